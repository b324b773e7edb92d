/*
 * Builds the station database parking.db on the first call to createDatabase by running the asset
 * script stations.sql, then reads it through a read-only handle. Calls must go createDatabase,
 * openDatabase, fetchAllData, close; the handle opened by openDatabase is the one shared field
 * that fetchAllData and close use.
 */
package dva.parking;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.io.InputStream;

/**
 * The bundled station database: made on first use from the script assets/stations.sql.
 */
public class DatabaseHelper {
	private static final String DB_NAME = "parking.db";
	private static final String SCRIPT = "stations.sql";

	private final Context context;
	private SQLiteDatabase database;

	public DatabaseHelper(Context context) {
		this.context = context;
	}

	public void createDatabase() throws IOException {
		// Once the file exists the script is never run again, even if the script asset changes.
		if (context.getDatabasePath(DB_NAME).exists()) {
			return;
		}
		InputStream in = context.getAssets().open(SCRIPT);
		String script = new String(in.readAllBytes(), "UTF-8");
		in.close();
		SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		db.beginTransaction();
		try {
			// Splitting on every ';' means the script must hold no semicolon inside a string
			// literal or trigger body. Blank pieces, such as the text after the last ';', are
			// skipped.
			for (String statement : script.split(";")) {
				if (!statement.trim().isEmpty()) {
					db.execSQL(statement);
				}
			}
			// Without this mark, endTransaction rolls back every statement run so far.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	public SQLiteDatabase openDatabase() {
		database = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		return database;
	}

	/**
	 * Columns in the order loadMarkers reads them: _id, longitude, latitude, street, name, places,
	 * paid (0 is free), price, hours.
	 */
	public Cursor fetchAllData() {
		// Requires openDatabase to have run first, since it reads the database field.
		return database.query("stations", null, null, null, null, null, "_id");
	}

	public void close() {
		if (database != null) {
			database.close();
		}
	}
}
