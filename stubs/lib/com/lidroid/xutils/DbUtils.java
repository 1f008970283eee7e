/*
 * Replaces xUtils 2's DbUtils (com.lidroid.xutils): keeps plain entity objects in an SQLite
 * database (android.database.sqlite). One table per entity class, named after the class with '.'
 * turned into '_', one column per instance field of a simple type (String, numbers, boolean).
 * A field named "id" or "_id" of type int/long is the autoincrement key, filled in by save().
 * Unlike xUtils, findAll creates the table when it is missing and then answers an empty list.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {

	public static class DaoConfig {
		private final Context context;
		private String dbName = "xUtils.db";
		private int dbVersion = 1;

		public DaoConfig(Context context) {
			this.context = context;
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}
	}

	private static final HashMap<String, DbUtils> daoMap = new HashMap<String, DbUtils>();

	private final SQLiteDatabase database;
	private final Set<Class<?>> createdTables = new HashSet<Class<?>>();

	private DbUtils(DaoConfig config) {
		Context context = config.context.getApplicationContext() != null
				? config.context.getApplicationContext() : config.context;
		database = context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
		// A version change only stores the new number here. xUtils, when no upgrade listener is
		// set, first drops every table.
		if (database.getVersion() != config.dbVersion) {
			database.setVersion(config.dbVersion);
		}
	}

	/** One instance per database name, as in xUtils. */
	public static synchronized DbUtils create(DaoConfig config) {
		DbUtils dao = daoMap.get(config.dbName);
		if (dao == null || !dao.database.isOpen()) {
			dao = new DbUtils(config);
			daoMap.put(config.dbName, dao);
		}
		return dao;
	}

	public synchronized <T> List<T> findAll(Class<T> entityType) {
		createTableIfNotExist(entityType);
		List<T> result = new ArrayList<T>();
		List<Field> fields = columnsOf(entityType);
		Field id = idOf(entityType);
		// Rows come back sorted by id here, while xUtils' findAll adds no ORDER BY.
		Cursor cursor = database.query(quote(tableName(entityType)), null, null, null, null, null,
				id != null ? quote(id.getName()) : null);
		try {
			while (cursor.moveToNext()) {
				T entity = entityType.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0 && !cursor.isNull(index)) {
						field.set(entity, readColumn(cursor, index, field.getType()));
					}
				}
				result.add(entity);
			}
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return result;
	}

	public synchronized void save(Object entity) {
		Class<?> entityType = entity.getClass();
		createTableIfNotExist(entityType);
		Field id = idOf(entityType);
		ContentValues values = new ContentValues();
		for (Field field : columnsOf(entityType)) {
			if (field.equals(id)) {
				continue;
			}
			putColumn(values, field.getName(), get(field, entity));
		}
		long rowId = database.insertOrThrow(quote(tableName(entityType)), null, values);
		// Filling in the id happens on every save here. In xUtils, save leaves the id unset and
		// saveBindingId fills it.
		if (id != null) {
			set(id, entity, id.getType() == long.class || id.getType() == Long.class
					? (Object) Long.valueOf(rowId) : (Object) Integer.valueOf((int) rowId));
		}
	}

	/** Deletes the entity's row: by its id, or by all its column values when it has none. */
	public synchronized void delete(Object entity) {
		Class<?> entityType = entity.getClass();
		// A missing table is created here. xUtils' delete returns at once when the table does not
		// exist.
		createTableIfNotExist(entityType);
		Field id = idOf(entityType);
		List<Field> keys = new ArrayList<Field>();
		if (id != null) {
			keys.add(id);
		} else {
			keys.addAll(columnsOf(entityType));
		}
		StringBuilder where = new StringBuilder();
		Object[] args = new Object[keys.size()];
		for (int i = 0; i < keys.size(); i++) {
			where.append(i == 0 ? "" : " AND ").append(quote(keys.get(i).getName())).append(" IS ?");
			Object value = get(keys.get(i), entity);
			args[i] = value instanceof Boolean ? (Object) (((Boolean) value) ? 1 : 0) : value;
		}
		database.execSQL("DELETE FROM " + quote(tableName(entityType)) + " WHERE " + where, args);
	}

	public synchronized void deleteAll(List<?> entities) {
		if (entities == null) {
			return;
		}
		database.beginTransaction();
		try {
			for (Object entity : entities) {
				delete(entity);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	private void createTableIfNotExist(Class<?> entityType) {
		if (createdTables.contains(entityType)) {
			return;
		}
		Field id = idOf(entityType);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
				.append(quote(tableName(entityType))).append(" (");
		boolean first = true;
		for (Field field : columnsOf(entityType)) {
			sql.append(first ? "" : ", ").append(quote(field.getName())).append(' ');
			sql.append(field.equals(id) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : columnType(field.getType()));
			first = false;
		}
		sql.append(')');
		database.execSQL(sql.toString());
		createdTables.add(entityType);
	}

	private static String tableName(Class<?> entityType) {
		return entityType.getName().replace('.', '_');
	}

	private static String quote(String name) {
		return "\"" + name + "\"";
	}

	/** Instance fields of a storable type, from the class and its superclasses. */
	private static List<Field> columnsOf(Class<?> entityType) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> type = entityType; type != null && type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				// Fields of other types, such as Date or byte[], are left out here, while xUtils
				// also stores those.
				if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
						|| columnType(field.getType()) == null) {
					continue;
				}
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static Field idOf(Class<?> entityType) {
		for (Field field : columnsOf(entityType)) {
			Class<?> type = field.getType();
			if ((field.getName().equals("id") || field.getName().equals("_id"))
					&& (type == int.class || type == Integer.class || type == long.class || type == Long.class)) {
				return field;
			}
		}
		return null;
	}

	private static String columnType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == byte.class || type == Byte.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		return null;
	}

	private static void putColumn(ContentValues values, String name, Object value) {
		if (value == null) {
			values.putNull(name);
		} else if (value instanceof String) {
			values.put(name, (String) value);
		} else if (value instanceof Boolean) {
			values.put(name, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Float || value instanceof Double) {
			values.put(name, ((Number) value).doubleValue());
		} else {
			values.put(name, ((Number) value).longValue());
		}
	}

	private static Object readColumn(Cursor cursor, int index, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(index);
		}
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		}
		if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		}
		if (type == short.class || type == Short.class) {
			return cursor.getShort(index);
		}
		if (type == byte.class || type == Byte.class) {
			return (byte) cursor.getInt(index);
		}
		if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		}
		if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		}
		return cursor.getDouble(index);
	}

	private static Object get(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static void set(Field field, Object entity, Object value) {
		try {
			field.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
