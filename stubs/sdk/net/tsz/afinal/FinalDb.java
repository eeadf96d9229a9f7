// Stand-in for afinal's net.tsz.afinal.FinalDb: stores objects in SQLite (one table per class,
// one column per String, number or boolean field; "id" is the key) and deletes them by id.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class FinalDb {
	private final Context context;

	private FinalDb(Context context) {
		// A new FinalDb is made on every create call, whereas afinal reuses one per database name.
		// The database is also opened and closed on each save or delete.
		this.context = context.getApplicationContext();
	}

	public static FinalDb create(Context context) {
		return new FinalDb(context);
	}

	private SQLiteDatabase open() {
		return context.openOrCreateDatabase("afinal.db", Context.MODE_PRIVATE, null);
	}

	public void save(Object entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : columns(entity.getClass())) {
				Object v = f.get(entity);
				if (v == null) {
					values.putNull(f.getName());
				} else if (v instanceof Boolean) {
					values.put(f.getName(), (Boolean) v ? 1 : 0);
				} else if (v instanceof Float || v instanceof Double) {
					values.put(f.getName(), ((Number) v).doubleValue());
				} else if (v instanceof Number) {
					values.put(f.getName(), ((Number) v).longValue());
				} else {
					values.put(f.getName(), v.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		try (SQLiteDatabase db = open()) {
			db.insertOrThrow(table(db, entity.getClass()), null, values);
		}
	}

	public void deleteById(Class<?> clazz, Object id) {
		try (SQLiteDatabase db = open()) {
			db.delete(table(db, clazz), "\"id\"=?", new String[] { String.valueOf(id) });
		}
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				Class<?> t = f.getType();
				int m = f.getModifiers();
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()
						&& (t.isPrimitive() && t != char.class || t == String.class
								|| Number.class.isAssignableFrom(t) || t == Boolean.class)) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	/** creates the class's table when missing and returns its name */
	private static String table(SQLiteDatabase db, Class<?> clazz) {
		String name = clazz.getName().replace('.', '_').replace('$', '_');
		List<String> cols = new ArrayList<String>();
		boolean hasId = false;
		for (Field f : columns(clazz)) {
			hasId |= f.getName().equals("id");
			cols.add("\"" + f.getName() + "\"" + (f.getName().equals("id") ? " PRIMARY KEY" : ""));
		}
		if (!hasId) {
			// A class with no "id" field gets this autoincrement key in this stub, whereas afinal
			// throws a DbException when an entity has no id field.
			cols.add(0, "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
		}
		db.execSQL("CREATE TABLE IF NOT EXISTS \"" + name + "\" (" + TextUtils.join(", ", cols) + ")");
		return name;
	}
}
