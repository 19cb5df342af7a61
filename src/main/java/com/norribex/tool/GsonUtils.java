/*
 * Wraps one shared Gson instance to turn objects into JSON and back. Parse failures are logged and
 * return null instead of throwing. handlePicMap separately orders a map of numbered picture
 * addresses.
 */
package com.norribex.tool;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * JSON 与对象互转。JSON 不合格式时记日志并返回 null。
 */
public class GsonUtils {
	private static final Gson gson = new Gson();

	public static String gsonString(Object object) {
		return gson.toJson(object);
	}

	public static <T> T gsonToBean(String json, Class<T> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (JsonParseException e) {
			LogUtil.e("GsonUtils", "gsonToBean " + e.getMessage());
			return null;
		}
	}

	public static <T> List<T> gsonToList(String json, Class<T> cls) {
		try {
			// TypeToken.getParameterized builds the List<cls> type at runtime, because a raw
			// List.class would lose the element type and Gson would fill the list with generic
			// maps.
			return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
		} catch (JsonParseException e) {
			LogUtil.e("GsonUtils", "gsonToList " + e.getMessage());
			return null;
		}
	}

	/** 字符串数组，如 ["a","b"] */
	public static List<String> gsonToList1(String json, Class<String> cls) {
		return gsonToList(json, cls);
	}

	/** 图片表 {"1":"url","2":"url"} 按数字键排序后的地址 */
	public static List<String> handlePicMap(Map<String, String> map) {
		List<String> list = new ArrayList<String>();
		if (map == null) {
			return list;
		}
		List<String> keys = new ArrayList<String>(map.keySet());
		Collections.sort(keys, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				// Keys are compared as integers, so "1", "2", "10" sort as 1, 2, 10 rather than
				// the string order 1, 10, 2; a key that is not a number throws
				// NumberFormatException here.
				return Integer.valueOf(a).compareTo(Integer.valueOf(b));
			}
		});
		for (String key : keys) {
			list.add(map.get(key));
		}
		return list;
	}
}
