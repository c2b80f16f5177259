/*
 * Converts between Java objects and JSON text with Gson, mostly through two shared instances that
 * use the yyyy-MM-dd HH:mm:ss date format; one drops null fields and one writes them. Helpers
 * cover objects with an extra field, typed and list results, raw key-value entries, and an
 * org.json object.
 */
package com.renrovex.mindlandmath.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class JSONManager
{
	public static Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	// gson that serializes null values
	public static Gson gsonNull = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").serializeNulls().create();

	public static String generateJSONFromObjectWithExternalField(Object object, String fieldName, String fieldValue)
	{
		// Throws if the object does not serialize to a JSON object, such as a list or a primitive;
		// an existing field with fieldName has its value replaced.
		JsonObject jsonObj = gson.toJsonTree(object).getAsJsonObject();

		jsonObj.addProperty(fieldName, fieldValue);

		String json = gson.toJson(jsonObj);
		return json;
	}

	public static String generateJSONFromObject(Object object)
	{
		String json = gson.toJson(object);
		return json;
	}

	public static String generateJSONwithNullFromObject(Object object)
	{
		String json = gsonNull.toJson(object);
		return json;
	}

	public static Object jsonConverterToObjectwithCustomDateFormat(String jsonObject, Type type, String format)
	{
		// A new Gson is built on every call because the date format varies per call.
		Gson customGson = new GsonBuilder().setDateFormat(format).create();
		return customGson.fromJson(jsonObject, type);
	}

	public static Object generateObjectFromJSONCore(String jsonObj, Type type)
	{
		Object newObject = gson.fromJson(jsonObj, type);
		return newObject;
	}

	/**
	 * Unchecked: the caller's T must match type, or a ClassCastException occurs where the result
	 * is assigned.
	 */
	public static <T> T generateObjectFromJSON(String jsonObj, Type type)
	{
		return gson.fromJson(jsonObj, type);
	}

	public static <T> List<T> convertJsonList(List<String> jsonlist, Type type)
	{
		// Each string is parsed on its own and the order is kept; an empty input gives an empty
		// list.
		List<T> objectList = new ArrayList<T>();

		for (String json : jsonlist)
		{
			objectList.add((T) generateObjectFromJSONCore(json, type));
		}

		return objectList;
	}

	public static Set<Map.Entry<String, JsonElement>> getElementsOfJson(String jsonString)
	{
		JsonParser parser = new JsonParser();
		// The text must hold a JSON object at the top level; malformed text or an array throws to
		// the caller.
		JsonObject jsonObj = parser.parse(jsonString).getAsJsonObject();
		Set<Map.Entry<String, JsonElement>> entries = jsonObj.entrySet();
		return entries;
	}

	public static ArrayList<String> getListOfType(String jString)
	{
		Type listType = new TypeToken<ArrayList<String>>()
		{
		}.getType();
		return gson.fromJson(jString, listType);
	}

	public static <T> List<T> toList(String jsonString, Class<T[]> clazz)
	{
		T[] arr = gson.fromJson(jsonString, clazz);
		// Arrays.asList returns a fixed-size list backed by the array, so add and remove throw.
		return Arrays.asList(arr);
	}

	public static JSONObject getJSONObject(String jsonObjectString)
	{
		try
		{
			// A parse failure only prints a message and yields null, so callers must check for
			// null.
			return new JSONObject(jsonObjectString);
		}
		catch (Exception e)
		{
			System.out.println("Hata");
		}
		return null;
	}
}
