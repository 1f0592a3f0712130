/*
 * Creates the clocks table when the database file at the given name is first opened;
 * SQLiteOpenHelper calls onCreate only then, and later opens reuse the stored table and its rows.
 */
package jzfd.fyzmsjjis.kbdwry.view.clock;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the alarm database and creates table "clocks"; the pages insert the default rows.
 */
public class MyDatabaseHelper extends SQLiteOpenHelper {

    // time "H:mm", create_time millis, repeat 每天/仅一次, isSwitchOn 1/0, ifVibrate 是/否
    public static final String CREATE_CLOCKS = "create table clocks ("
            + "id integer primary key autoincrement, "
            + "time text, "
            + "create_time text, "
            + "repeat text, "
            + "isSwitchOn integer, "
            + "ifVibrate text)";

    public MyDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                            int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CLOCKS);
    }

    /**
     * Does nothing, so opening with a version above the stored one keeps the existing clocks table
     * as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
