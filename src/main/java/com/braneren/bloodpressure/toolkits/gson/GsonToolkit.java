/*
 * Builds Gson with the lenient boolean adapter and shares one default instance for fromJson and
 * toJson. Callers that need more settings can start from getBuilder(), which registers the adapter
 * on a fresh builder on every call.
 */
package com.braneren.bloodpressure.toolkits.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class GsonToolkit {

	private static Gson DEFAULT_INSTANCE = getBuilder().create();

	/**
	 * The adapter is registered for both the wrapper and the primitive so plain boolean fields
	 * also accept "1", "true" and 0/1.
	 */
	public static GsonBuilder getBuilder(){

		GsonBooleanTypeAdapter gsonBooleanTypeAdapter = new GsonBooleanTypeAdapter();

		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(Boolean.class, gsonBooleanTypeAdapter);
		builder.registerTypeAdapter(boolean.class, gsonBooleanTypeAdapter);

		return builder;
	}

	private static Gson getInstance(){

		// Recreates the default instance if the static field is null, so callers always receive a
		// Gson configured with the boolean adapter.
		if (DEFAULT_INSTANCE == null){ DEFAULT_INSTANCE = getBuilder().create(); }
		return DEFAULT_INSTANCE;
	}

	public static <T> T fromJson(String json, Class<T> classOfT) throws JsonSyntaxException {

		return getInstance().fromJson(json, classOfT);
	}

	public static String toJson(Object object){

		return getInstance().toJson(object);
	}

}
