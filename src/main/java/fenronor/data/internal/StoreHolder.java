/*
 * Keeps a StoreQuery and an SQLiteOpenHelper together as two public, mutable fields.
 */
package fenronor.data.internal;

import android.database.sqlite.SQLiteOpenHelper;

public final class StoreHolder {
    public StoreQuery query;
    public SQLiteOpenHelper helper;
}
