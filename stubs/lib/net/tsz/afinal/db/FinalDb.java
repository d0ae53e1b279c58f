// Stand-in for afinal's FinalDb (net.tsz.afinal, not served): stores plain bean objects in SQLite,
// one table per bean class, fields read and written by reflection.
package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {

    private static final String DEFAULT_DB_NAME = "afinal.db";
    private static final Map<String, FinalDb> INSTANCES = new HashMap<String, FinalDb>();
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new HashMap<Class<?>, Map<String, Field>>();

    private final SQLiteDatabase db;
    private final Set<Class<?>> checkedTables = new HashSet<Class<?>>();

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    public static FinalDb create(Context context) {
        return create(context, DEFAULT_DB_NAME);
    }

    public static synchronized FinalDb create(Context context, String dbName) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String path = app.getDatabasePath(dbName).getPath();
        FinalDb finalDb = INSTANCES.get(path);
        if (finalDb == null || !finalDb.db.isOpen()) {
            finalDb = new FinalDb(app.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            INSTANCES.put(path, finalDb);
        }
        return finalDb;
    }

    /** Inserts the bean; an auto-increment int id gets the new row id. */
    public void save(Object entity) {
        Class<?> clazz = entity.getClass();
        checkTable(clazz);
        ContentValues values = toValues(entity, hasAutoId(clazz));
        String nullColumn = hasAutoId(clazz) ? "id" : columns(clazz).keySet().iterator().next();
        long rowId = db.insertOrThrow(tableName(clazz), nullColumn, values);
        // Writing the new row id back into the bean is extra in this stub; afinal's save only
        // inserts, and afinal's saveBindId is the call that sets the id.
        if (hasAutoId(clazz)) {
            setValue(columns(clazz).get("id"), entity, (int) rowId);
        }
    }

    /** Updates the row with the bean's id; null fields are left as stored. */
    public void update(Object entity) {
        Class<?> clazz = entity.getClass();
        checkTable(clazz);
        Field idField = columns(clazz).get("id");
        if (idField == null) {
            throw new IllegalArgumentException(clazz.getName() + " has no id field");
        }
        Object id = getValue(idField, entity);
        if (id == null) {
            return;
        }
        ContentValues values = toValues(entity, true);
        if (values.size() > 0) {
            db.update(tableName(clazz), values, "id=?", new String[]{String.valueOf(toSql(id))});
        }
    }

    /** Updates the rows matching where (an SQL fragment, null for all); null fields are left as stored. */
    public void update(Object entity, String where) {
        Class<?> clazz = entity.getClass();
        checkTable(clazz);
        ContentValues values = toValues(entity, hasAutoId(clazz));
        if (values.size() > 0) {
            db.update(tableName(clazz), values, where, null);
        }
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, null, null, null);
    }

    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        return query(clazz, null, null, orderBy);
    }

    /** The rows matching where (an SQL fragment); its ? marks take args in order. */
    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String... args) {
        // Extra strings here fill the ? marks in where, whereas afinal's three-argument
        // findAllByWhere takes an order-by clause as its third string.
        return query(clazz, where, args, null);
    }

    public void deleteById(Class<?> clazz, Object id) {
        checkTable(clazz);
        db.delete(tableName(clazz), "id=?", new String[]{String.valueOf(toSql(id))});
    }

    /** Deletes the rows matching where (an SQL fragment, null for all); its ? marks take args in order. */
    public void deleteByWhere(Class<?> clazz, String where, String... args) {
        checkTable(clazz);
        db.delete(tableName(clazz), where, args);
    }

    private <T> List<T> query(Class<T> clazz, String where, String[] args, String orderBy) {
        checkTable(clazz);
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.query(tableName(clazz), null, where, args, null, null, orderBy);
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T bean = constructor.newInstance();
                for (Map.Entry<String, Field> e : columns(clazz).entrySet()) {
                    int index = cursor.getColumnIndex(e.getKey());
                    if (index >= 0 && !cursor.isNull(index)) {
                        setValue(e.getValue(), bean, read(cursor, index, e.getValue().getType()));
                    }
                }
                list.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot build " + clazz.getName(), e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private synchronized void checkTable(Class<?> clazz) {
        if (checkedTables.contains(clazz)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(clazz)).append("\" (");
        boolean first = true;
        for (Map.Entry<String, Field> e : columns(clazz).entrySet()) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append('"').append(e.getKey()).append("\" ");
            if (e.getKey().equals("id") && hasAutoId(clazz)) {
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                sql.append(sqlType(e.getValue().getType()));
            }
        }
        db.execSQL(sql.append(')').toString());
        checkedTables.add(clazz);
    }

    private ContentValues toValues(Object entity, boolean skipId) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Field> e : columns(entity.getClass()).entrySet()) {
            if (skipId && e.getKey().equals("id")) {
                continue;
            }
            Object value = toSql(getValue(e.getValue(), entity));
            if (value instanceof String) {
                values.put(e.getKey(), (String) value);
            } else if (value instanceof Long) {
                values.put(e.getKey(), (Long) value);
            } else if (value instanceof Double) {
                values.put(e.getKey(), (Double) value);
            }
        }
        return values;
    }

    private static Object toSql(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        } else if (value instanceof Integer || value instanceof Long) {
            return ((Number) value).longValue();
        } else if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        return value;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getDouble(index);
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    private static boolean hasAutoId(Class<?> clazz) {
        // Only a field named id counts as the key in this stub; afinal also accepts a field
        // annotated with @Id or one named _id.
        Field id = columns(clazz).get("id");
        return id != null && (id.getType() == int.class || id.getType() == Integer.class);
    }

    private static String tableName(Class<?> clazz) {
        return clazz.getName().replace('.', '_');
    }

    /** Column name to field for the class and its superclasses, supported types only. */
    private static synchronized Map<String, Field> columns(Class<?> clazz) {
        Map<String, Field> map = FIELDS.get(clazz);
        if (map == null) {
            map = new LinkedHashMap<String, Field>();
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()
                            || !isSupported(f.getType()) || map.containsKey(f.getName())) {
                        continue;
                    }
                    f.setAccessible(true);
                    map.put(f.getName(), f);
                }
            }
            FIELDS.put(clazz, map);
        }
        return map;
    }

    private static boolean isSupported(Class<?> t) {
        // Only these types become columns, so other fields are left out without notice; afinal
        // also maps date fields such as java.util.Date.
        return t == String.class || t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || t == float.class || t == Float.class
                || t == double.class || t == Double.class;
    }

    private static Object getValue(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void setValue(Field field, Object entity, Object value) {
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
