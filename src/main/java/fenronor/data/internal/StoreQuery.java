package fenronor.data.internal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.List;

/**
 * A query whose one parameter is the user id; each row's first column is a JSON text.
 */
public final class StoreQuery {
    private final String sql;

    public StoreQuery(String sql) {
        this.sql = sql;
    }

    public List<String> queryRows(int userId, SQLiteDatabase db) {
        List<String> rows = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, new String[] {String.valueOf(userId)});
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0));
        }
        cursor.close();
        return rows;
    }
}
