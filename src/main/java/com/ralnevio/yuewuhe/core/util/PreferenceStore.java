/*
 * Typed read and write access to one private SharedPreferences file named at init. Writes are
 * routed by runtime type, and non-primitive Serializable objects become a prefixed Base64 string.
 * Reads take the raw map entry and decode prefixed strings back into objects, so get, getObject
 * and the typed getters all see the same stored data. Typed getters convert between number types
 * and fall back to defaults when a key is missing or holds another type.
 */
package com.ralnevio.yuewuhe.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;

/**
 * SharedPreferences 的封装，一个实例对应一个配置文件。
 * <p>
 * 基本类型(String/Integer/Long/Float/Boolean)按原类型保存；其它对象(必须实现 java.io.Serializable)
 * 用 Java 序列化后转成 Base64 字符串保存，取出时反序列化回原来的对象类型。
 */
public class PreferenceStore {

	/**
	 * 序列化对象保存时加的前缀，用来区分普通字符串
	 */
	private static final String OBJECT_PREFIX = "@serializable:";

	private Context mContext;
	private String mName;
	private SharedPreferences mPreferences;

	public PreferenceStore(Context context, String name) {
		init(context, name);
	}

	/**
	 * 重新绑定 Context 和配置文件名
	 */
	public void init(Context context, String name) {
		// Rebinding replaces the file used by all later calls. The application context is
		// preferred when present.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		mName = name;
		mPreferences = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getName() {
		return mName;
	}

	public boolean contains(String key) {
		return mPreferences.contains(key);
	}

	// ---------------- 写入 ----------------

	/**
	 * 保存一个值：基本类型按原类型，null 删除该键，其它对象序列化保存
	 */
	public void put(String key, Object value) {
		// Each call uses its own editor for one key and commits asynchronously through apply.
		SharedPreferences.Editor editor = mPreferences.edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Double) {
			// Doubles have no preference type and are narrowed to float, so a stored 0.1 reads
			// back as 0.1f, about 0.10000000149 when widened.
			editor.putFloat(key, ((Double) value).floatValue());
		} else {
			// Any other type goes through encode, which throws IllegalArgumentException for
			// objects that are not Serializable.
			editor.putString(key, encode(value));
		}
		editor.apply();
	}

	/**
	 * 同 {@link #put(String, Object)}
	 */
	public void write(String key, Object value) {
		put(key, value);
	}

	/**
	 * 序列化保存一个对象(实体类需实现 Serializable)，null 删除该键
	 */
	public void saveObject(Object object, String key) {
		if (object == null) {
			remove(key);
			return;
		}
		mPreferences.edit().putString(key, encode(object)).apply();
	}

	public void remove(String key) {
		mPreferences.edit().remove(key).apply();
	}

	/**
	 * 清空这个配置文件
	 */
	public void clear() {
		mPreferences.edit().clear().apply();
	}

	// ---------------- 读取 ----------------

	/**
	 * 取出保存的值；序列化的对象会还原成原对象，没有时返回 null
	 */
	public Object get(String key) {
		// The raw map is read instead of a typed getter, so a value of any stored type comes back
		// without a ClassCastException.
		Map<String, ?> all = mPreferences.getAll();
		Object value = all.get(key);
		if (value instanceof String && ((String) value).startsWith(OBJECT_PREFIX)) {
			return decode((String) value);
		}
		return value;
	}

	/**
	 * 按类型取值，没有或类型不符时返回该类型的默认值(数字为0，布尔为false，其它为null)
	 */
	public Object get(String key, Class<?> clazz) {
		Object value = get(key);
		if (clazz == Integer.class || clazz == int.class) {
			// Any stored number converts, truncating where needed. A stored 2.7f requested as
			// Integer gives 2, and a missing key gives 0.
			return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : Integer.valueOf(0);
		} else if (clazz == Long.class || clazz == long.class) {
			return value instanceof Number ? Long.valueOf(((Number) value).longValue()) : Long.valueOf(0L);
		} else if (clazz == Float.class || clazz == float.class) {
			return value instanceof Number ? Float.valueOf(((Number) value).floatValue()) : Float.valueOf(0f);
		} else if (clazz == Boolean.class || clazz == boolean.class) {
			return value instanceof Boolean ? value : Boolean.FALSE;
		}
		// For other classes the value is returned only if it is already of that type, such as a
		// decoded object of the requested class.
		return clazz.isInstance(value) ? value : null;
	}

	/**
	 * 同 {@link #get(String, Class)}
	 */
	public Object getValue(String key, Class<?> clazz) {
		return get(key, clazz);
	}

	/**
	 * 取出序列化保存的对象，没有或无法还原时返回 null
	 */
	public Object getObject(String key) {
		Object value = get(key);
		// Stored primitives and plain strings are filtered out, leaving decoded objects, or null
		// when there is none or decoding failed.
		if (value instanceof String || value instanceof Number || value instanceof Boolean) {
			return null;
		}
		return value;
	}

	/**
	 * 同 {@link #getObject(String)}
	 */
	public Object readObject(String key) {
		return getObject(key);
	}

	public String getString(String key) {
		return getString(key, null);
	}

	public String getString(String key, String defValue) {
		Object value = mPreferences.getAll().get(key);
		// Serialized payloads are skipped, so the prefixed Base64 text is not returned as a
		// string.
		if (value instanceof String && !((String) value).startsWith(OBJECT_PREFIX)) {
			return (String) value;
		}
		return defValue;
	}

	public boolean getBoolean(String key, boolean defValue) {
		Object value = mPreferences.getAll().get(key);
		return value instanceof Boolean ? (Boolean) value : defValue;
	}

	/**
	 * 同 {@link #getBoolean(String, boolean)}
	 */
	public boolean readBoolean(String key, boolean defValue) {
		return getBoolean(key, defValue);
	}

	public int getInt(String key, int defValue) {
		Object value = mPreferences.getAll().get(key);
		// Any numeric entry, including a stored long or float, is narrowed to int.
		return value instanceof Number ? ((Number) value).intValue() : defValue;
	}

	// ---------------- 序列化 ----------------

	private static String encode(Object object) {
		if (!(object instanceof Serializable)) {
			throw new IllegalArgumentException(object.getClass().getName() + " is not Serializable");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.flush();
		} catch (IOException e) {
			throw new IllegalArgumentException("serialize " + object.getClass().getName() + " failed", e);
		} finally {
			closeQuietly(out);
		}
		// The prefix followed by single-line Base64 of the serialized bytes. NO_WRAP keeps line
		// breaks out of the stored string.
		return OBJECT_PREFIX + Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	private static Object decode(String text) {
		ObjectInputStream in = null;
		try {
			// Strips the prefix before Base64 decoding, mirroring encode.
			byte[] data = Base64.decode(text.substring(OBJECT_PREFIX.length()), Base64.NO_WRAP);
			in = new ObjectInputStream(new ByteArrayInputStream(data));
			return in.readObject();
		} catch (Exception e) {
			// 类结构变化(serialVersionUID 不同)或数据损坏时当作没有
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
