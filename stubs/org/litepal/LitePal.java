// Stand-in for LitePal (org.litepal.LitePal): one SQLite file, a table per entity class.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {

    private static Context appContext;
    private static SQLiteOpenHelper helper;
    private static final Set<String> readyTables = new HashSet<>();

    public static synchronized void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (helper != null) {
            helper.close();
            helper = null;
        }
        readyTables.clear();
    }

    /** All rows of the class's table, as a mutable list. */
    public static synchronized <T> List<T> findAll(Class<T> cls) {
        List<T> result = new ArrayList<>();
        SQLiteDatabase db = database();
        String table = cls.getSimpleName();
        if (!tableExists(db, table)) {
            return result;
        }
        try (Cursor c = db.query(table, null, null, null, null, null, "id")) {
            List<Field> fields = columns(cls);
            Constructor<T> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T row = ctor.newInstance();
                for (Field f : fields) {
                    int col = c.getColumnIndex(isId(f) ? "id" : f.getName());
                    if (col >= 0 && !c.isNull(col)) {
                        setValue(f, row, read(c, col, f.getType()));
                    }
                }
                result.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + cls.getName(), e);
        }
        return result;
    }

    /** Inserts the entity's row and sets its id field; returns the row id, -1 on failure. */
    public static synchronized long save(LitePalSupport entity) {
        SQLiteDatabase db = database();
        Class<?> cls = entity.getClass();
        String table = cls.getSimpleName();
        List<Field> fields = columns(cls);
        ensureTable(db, table, fields);
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field f : fields) {
                if (isId(f)) {
                    idField = f;
                    continue;
                }
                Object v = f.get(entity);
                if (v == null) {
                    values.putNull(f.getName());
                } else if (v instanceof Boolean) {
                    values.put(f.getName(), (Boolean) v ? 1 : 0);
                } else if (v instanceof Double) {
                    values.put(f.getName(), (Double) v);
                } else if (v instanceof Number) {
                    values.put(f.getName(), ((Number) v).longValue());
                } else {
                    values.put(f.getName(), v.toString());
                }
            }
            long id = db.insert(table, null, values);
            if (id > 0 && idField != null) {
                setValue(idField, entity, id);
            }
            return id;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("cannot read " + cls.getName(), e);
        }
    }

    private static SQLiteDatabase database() {
        if (appContext == null) {
            throw new IllegalStateException("LitePal.initialize(context) was not called");
        }
        if (helper == null) {
            // The file name and version are fixed and onUpgrade does nothing. LitePal takes the
            // name, version and mapped classes from litepal.xml and builds or upgrades the tables
            // from them, while here a table only appears on its first save, through ensureTable.
            helper = new SQLiteOpenHelper(appContext, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // tables are made on first save
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** The class's own declared non-static fields of simple types (subclasses of LitePalSupport only). */
    private static List<Field> columns(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = cls; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static boolean isId(Field f) {
        return f.getName().equalsIgnoreCase("id") && (f.getType() == long.class || f.getType() == Long.class
                || f.getType() == int.class || f.getType() == Integer.class);
    }

    /**
     * Only String, int, long, boolean, double and their boxed forms get a column, so columns()
     * skips fields of other types such as float, short, char or Date, which LitePal stores too.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == double.class || t == Double.class) return "REAL";
        return null;
    }

    private static boolean tableExists(SQLiteDatabase db, String table) {
        try (Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table})) {
            return c.moveToFirst();
        }
    }

    private static void ensureTable(SQLiteDatabase db, String table, List<Field> fields) {
        if (readyTables.contains(table)) {
            return;
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> have = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                have.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
            }
        }
        for (Field f : fields) {
            if (!isId(f) && !have.contains(f.getName().toLowerCase())) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + f.getName() + " " + sqlType(f.getType()));
            }
        }
        readyTables.add(table);
    }

    private static Object read(Cursor c, int col, Class<?> t) {
        if (t == String.class) return c.getString(col);
        if (t == int.class || t == Integer.class) return c.getInt(col);
        if (t == long.class || t == Long.class) return c.getLong(col);
        if (t == boolean.class || t == Boolean.class) return c.getInt(col) != 0;
        return c.getDouble(col);
    }

    private static void setValue(Field f, Object target, Object value) throws IllegalAccessException {
        if (value instanceof Long && (f.getType() == int.class || f.getType() == Integer.class)) {
            value = ((Long) value).intValue();
        }
        f.set(target, value);
    }
}
