/*
 * Wraps one shared Gson for converting between JSON and objects, and returns null up front for
 * null or empty input instead of calling Gson. Two more methods reformat JSON for display through
 * the indenting Gson from chuck's JsonConvertor.
 */
package com.galdarel.android.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

public class GsonUtils {

    /**
     * Holder idiom: the Gson is built on the first call to gson(), and class initialisation makes
     * that creation happen once even across threads.
     */
    private static class GsonHolder {
        private static Gson instance = new Gson();
    }

    private static Gson gson() {
        return GsonHolder.instance;
    }

    public static <T> T fromJsonClass(String json, Class<T> classOfT) throws com.google.gson.JsonIOException, com.google.gson.JsonSyntaxException {
        // TextUtils.isEmpty treats null and "" alike, so both give null rather than a Gson error.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        return gson().fromJson(json, classOfT);
    }

    public static <T> T fromJsonType(String json, Type typeOfT) {
        if (TextUtils.isEmpty(json))
            return null;

        return gson().fromJson(json, typeOfT);
    }

    public static <T> T fromJsonReader(com.google.gson.stream.JsonReader reader, Type typeOfT) throws com.google.gson.JsonIOException, com.google.gson.JsonSyntaxException {
        // A null reader or type returns null, but malformed JSON still throws from Gson.
        if (reader == null)
            return null;

        if (typeOfT == null)
            return null;

        return gson().fromJson(reader, typeOfT);
    }

    public static <T> T fromReaderClass(java.io.Reader reader, Class<T> classOfT) throws com.google.gson.JsonSyntaxException, com.google.gson.JsonIOException {
        if (reader == null)
            return null;

        if (classOfT == null)
            return null;

        return gson().fromJson(reader, classOfT);
    }

    public static <T> T fromReaderType(java.io.Reader reader, Type typeOfT) throws com.google.gson.JsonIOException, com.google.gson.JsonSyntaxException {
        if (reader == null)
            return null;

        if (typeOfT == null)
            return null;

        return gson().fromJson(reader, typeOfT);
    }

    public static String toJson(Object src) {
        // null gives null here, where Gson itself would produce the text "null".
        if (src == null) {
            return null;
        } else {
            return gson().toJson(src);
        }
    }

    public static String toJsonWithType(Object src, Type typeOfSrc) {
        if (src == null || typeOfSrc == null) {
            return null;
        } else {
            return gson().toJson(src, typeOfSrc);
        }
    }

    public static String prettyJson(String json) {
        try {
            JsonParser jp = new JsonParser();
            // Parsing into a JsonElement first makes the output independent of any model class.
            JsonElement je = jp.parse(json);
            Gson gson = com.readystatesoftware.chuck.internal.support.JsonConvertor.getInstance();
            return gson.toJson(je);
        } catch (Exception e) {
            // Text that fails to parse is returned unchanged.
            return json;
        }
    }

    public static String toPrettyJson(Object object) {
        try {
            JsonParser jp = new JsonParser();
            JsonElement je = jp.parse(toJson(object));
            Gson gson = com.readystatesoftware.chuck.internal.support.JsonConvertor.getInstance();
            return gson.toJson(je);
        } catch (Exception e) {
            // On failure the exception message is returned in place of JSON, and both are plain
            // strings to the caller.
            return e.getMessage();
        }
    }
}
