package com.valneria.vkan.comm.uitl;

import com.google.gson.Gson;

/**
 * JSON to objects and back, with one shared Gson.
 */
public class GsonUtils {

	private static final Gson GSON = new Gson();

	/** Parses json into clazz; null for null or empty json. Bad json throws JsonSyntaxException. */
	public static <T> T toDomain(String json, Class<T> clazz) {
		if (json == null || json.length() == 0) {
			return null;
		}
		return GSON.fromJson(json, clazz);
	}

	public static String toJson(Object o) {
		return GSON.toJson(o);
	}
}
