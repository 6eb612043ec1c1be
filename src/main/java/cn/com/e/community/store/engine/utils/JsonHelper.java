/*
 * Turns arbitrary Java objects into JSON text by walking them recursively with reflection and
 * writing into one JSONStringer. toJson starts writeValue, which dispatches on the runtime class.
 * Null and JSONObject.NULL become JSON null; Boolean, Number, String and Character are written
 * directly; arrays, collections and maps go to their helpers, which call writeValue again for each
 * element. Any other object becomes a JSON object built from its getters. Most exceptions are
 * printed and swallowed rather than thrown, so the caller gets whatever text was produced.
 * toJsonObject is separate and only copies a flat string map.
 */
package cn.com.e.community.store.engine.utils;

import android.text.TextUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 基于反射的JSON序列化工具
 */
public final class JsonHelper {
	private static String TAG = "JSONHelper";

	/**
	 * 将java对象转为jsonString字符串
	 * 
	 * @param o
	 * @return
	 */
	public static String toJson(Object o) {
		String jsonString;
		JSONStringer json = new JSONStringer();
		writeValue(json, o);
		jsonString = json.toString();
		// Drops a leading U+FEFF byte-order mark if present; isEmpty also guards against a null
		// string.
		if (!TextUtils.isEmpty(jsonString) && jsonString.startsWith("\uFEFF")) {
			return jsonString.substring(1);
		}
		return jsonString;
	}

	/**
	 * 将列表转为jsonString字符串
	 */
	public static String listToJson(List<?> list) {
		// Lists take the same path as any object and reach writeCollection through writeValue's
		// Collection check.
		return toJson(list);
	}

	/**
	 * 将Map对象转化为JSONObject对象, 出错时返回null
	 * 
	 * @param map
	 * @return
	 */
	public static JSONObject toJsonObject(Map<String, String> map) {
		Set<Map.Entry<String, String>> entrys;
		JSONObject jsonObj = null;
		try {
			// A null map, a null key or any put failure lands in the catch and yields null instead
			// of a partial object.
			jsonObj = new JSONObject();
			entrys = map.entrySet();
			for (Map.Entry<String, String> entry : entrys) {
				jsonObj.put(entry.getKey(), entry.getValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj = null;
		}
		return jsonObj;
	}

	/**
	 * 将对象转为字符串: 将不同类型的值以字符串的形式写入
	 * 
	 * @param stringer
	 * @param value
	 */
	private static void writeValue(JSONStringer stringer, Object value) {
		/* 如果是JSONObject null对象 , 写入null */
		if (null != value && JSONObject.NULL.equals(value)
				|| null == value) {
			// Covers both a real null and JSONObject.NULL, writing the JSON literal null for
			// either.
			try {
				stringer.value(null);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else {
			/* 非null对象 , 开始逐一判断对象的具体类型 */
			Class clazz = value.getClass();
			/*
			 * 如果是Boolean, Byte, Short, Integer, Long, Float, Double, Number,
			 * String, Character对象, 则直接输出它的值
			 */
			boolean isJavaObject = (null != clazz
					&& (boolean.class.isAssignableFrom(clazz) || Boolean.class
							.isAssignableFrom(clazz))
					|| null != clazz
					&& (byte.class.isAssignableFrom(clazz)
							|| short.class.isAssignableFrom(clazz)
							|| int.class.isAssignableFrom(clazz)
							|| long.class.isAssignableFrom(clazz)
							|| float.class.isAssignableFrom(clazz)
							|| double.class.isAssignableFrom(clazz) || Number.class
							.isAssignableFrom(clazz))
					|| null != clazz
					&& (String.class.isAssignableFrom(clazz)
							|| char.class.isAssignableFrom(clazz) || Character.class
								.isAssignableFrom(clazz)));
			/*
			 * 若既不是jdk对象, 也不是数组、集合或Map类型, 则通过反射逐一写入字段;
			 * 否则分别进行如下处理:
			 * 
			 * 1. 如果是clazz是数组类型, 则遍历数组, 并递归处理数组中的每一条记录
			 * 
			 * 2. 如果是clazz是集合类型, 则遍历集合对象, 并通过类型转换转为假定的集合对象,
			 * 再递归处理该对象中的每一条记录
			 * 
			 * 3. 如果是clazz是Map类型, 则遍历Map, 并通过类型转换转为假定的Map,
			 * 再递归处理对象中的每一条记录
			 */
			if (!isJavaObject && !isArrayType(clazz)
					&& !isCollectionType(clazz) && !isMapType(clazz)) {
				// Reached for any value that is not Boolean, Number, String, Character, an array,
				// a Collection or a Map, for example a plain bean or an enum.
				try {
					stringer.object();
					/*
					 * 获取java对象的类, 获取类对象的方法数组,
					 */
					clazz = value.getClass();
					// Declared methods and fields cover only the runtime class itself, so fields
					// declared in superclasses are never written.
					Method[] methods = clazz.getDeclaredMethods();
					/* 获取java对象的字段数组 */
					Field[] fields = clazz.getDeclaredFields();
					Field field;
					int len = fields.length;
					String fieldType;
					String methodName;
					Object fieldValue;
					for (int i = 0; i < len; i++) {
						try {
							field = fields[i];
							fieldType = field.getType().getSimpleName();
							/* 拼接方法名字符串 */
							methodName = field.getName();
							if (null == methodName || "".equals(methodName)) {
								methodName = null;
							} else {
								// Builds the getter name by capitalising the first letter; field
								// "userName" gives "getUserName". A boolean field "active" gives
								// "getActive", so a field exposed only through isActive is
								// skipped. A fixed locale keeps the upper-casing independent of
								// the device language.
								methodName = new StringBuilder().append("get")
										.append(methodName.substring(0, 1).toUpperCase(Locale.CHINESE))
										.append(methodName.substring(1))
										.toString();
							}
							/* 如果拼接出来的方法名并不存在于方法数组中, 则跳过该字段 */
							if (!hasMethod(methods, methodName)) {
								// A skipped field is simply absent from the output, not written as
								// null.
								continue;
							}
							/* 通过反射调用拼接出来的方法, 从而获取实例对象的字段值 */
							fieldValue = clazz.getMethod(methodName).invoke(value);
							/* 如果是Date类型, 则转为指定日期格式的字符串 */
							if ("Date".equals(fieldType)) {
								// Output uses the pattern year-month-day hour:minute:second with a
								// 24-hour clock, in the device's default time zone.
								fieldValue = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss", Locale.US)
										.format((Date) fieldValue);
							}
							/*
							 * 将其属性名称作为键名(key), 字段值作为键值(value)写入
							 */
							stringer.key(field.getName());
							/* 输出字段值的具体内容 */
							writeValue(stringer, fieldValue);
						} catch (Exception e) {
							// A failure drops only the current field; the loop moves on to the
							// next one.
							continue;
						}
					}
					stringer.endObject();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (isArrayType(clazz)) { /* 数组类型 */
				// Arrays go first because an array class is neither a Collection nor a Map.
				writeArray(stringer, value);
			} else if (isCollectionType(clazz)) { /* 集合类型 */
				writeCollection(stringer, (Collection<?>) value);
			} else if (isMapType(clazz)) { /* Map类型 */
				writeMap(stringer, (Map<?, ?>) value);
			} else {
				try {
					/* java api类型 */
					stringer.value(value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 将Collection集合对象的内容以字符串的形式写入
	 * 
	 * @param stringer
	 * @param col
	 */
	private static void writeCollection(JSONStringer stringer,
			Collection<?> col) {
		try {
			// Elements are written in the collection's iteration order; null elements become JSON
			// null.
			stringer.array();
			/* 遍历并序列化集合中的每一个对象 */
			for (Object obj : col) {
				writeValue(stringer, obj);
			}
			stringer.endArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将Map集合对象的内容以字符串的形式写入
	 * 
	 * @param stringer
	 * @param map
	 */
	@SuppressWarnings("unused")
	private static void writeMap(JSONStringer stringer, Map<?, ?> map) {
		try {
			stringer.object();
			Set<?> set = map.entrySet();
			@SuppressWarnings("unchecked")
			Iterator<? extends Entry<?, ?>> i = (Iterator<? extends Entry<?, ?>>) set
					.iterator();
			Entry<?, ?> entry;
			while (i.hasNext()) {
				entry = i.next();
				/*
				 * 以entry中的key做为json对象key , entry中的value做为json对象的值写入
				 */
				stringer.key(String.valueOf(entry.getKey()));
				Object obj = entry.getValue();
				writeValue(stringer, obj);
			}
			stringer.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否为pojo中复合类型(数组)类型
	 * 
	 * @param clazz
	 * @return
	 */
	private static boolean isArrayType(Class<?> clazz) {
		return clazz != null && clazz.isArray();
	}

	/**
	 * 判断是否为pojo中复合类型(集合)类型
	 * 
	 * @param clazz
	 * @return
	 */
	private static boolean isCollectionType(Class<?> clazz) {
		// Any List, Set or Queue implementation matches.
		return clazz != null && Collection.class.isAssignableFrom(clazz);
	}

	/**
	 * 判断是否为pojo中复合类型(Map)类型
	 * 
	 * @param clazz
	 * @return
	 */
	private static boolean isMapType(Class<?> clazz) {
		return clazz != null && Map.class.isAssignableFrom(clazz);
	}

	/**
	 * 判断字段的方法数组中是否存在指定方法名
	 * 
	 * @param methods
	 * @param methodName
	 * @return
	 */
	private static boolean hasMethod(Method[] methods, String methodName) {
		boolean flag = false;
		for (Method method : methods) {
			// Compares by name only, so an overload with parameters also counts as present.
			// getMethod then looks for the no-argument form and throws if only the overload
			// exists.
			if (methodName.equals(method.getName())) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * 将数组的内容以字符串的形式写入
	 * 
	 * @param stringer
	 * @param obj
	 */
	private static void writeArray(JSONStringer stringer, Object obj) {
		try {
			stringer.array();
			Object object;
			// Array.get boxes primitives, so int[]{1, 2} is written as [1,2] through the Number
			// branch.
			for (int i = 0; i < Array.getLength(obj); i++) {
				object = Array.get(obj, i);
				writeValue(stringer, object);
			}
			stringer.endArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
