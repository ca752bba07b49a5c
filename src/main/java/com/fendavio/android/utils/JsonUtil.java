package com.fendavio.android.utils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.type.TypeFactory;

import hoq.core.ActionResult;

import java.util.List;

/**
 * <p>
 * Util for json construct</p>
 *
 */
public class JsonUtil {

    static ObjectMapper objectMapper;

    static {
        objectMapper = new ObjectMapper();
        objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        SimpleModule module = new SimpleModule();
        module.addSerializer(String.class, new StringUnicodeSerializer());
        objectMapper.registerModule(module);
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    }

    /**
     * modle object to JSON string
     *
     * @param obj the object
     * @return the result with json string format.
     */
    public static String objectToJsonString(Object obj) {
        return objectToJsonString(obj, false);
    }

    /**
     * Zip the model object to JSON string
     *
     * @param obj the object
     * @return the result with gziped json string format.
     */
    public static String objectToZipJsonString(Object obj) {
        return objectToJsonString(obj, true);
    }

    /**
     * modle object to JSON string
     *
     * @param obj the object
     * @param wantZip If want ZIP
     * @return the result with json string format.
     */
    private static String objectToJsonString(Object obj, boolean wantZip) {
        String json;
        try {
            json = objectMapper.writeValueAsString(obj);
            if (wantZip) {
                json = StringUtil.gzip(json);
            }
        } catch (Exception ex) {
            LogUtil.error(JsonUtil.class.getName() + " >>> " + ex);
            json = "";
        }
        return json;
    }

    /**
     * modle JSON string to object
     *
     * @param <T> the map type
     * @param jsonString the json string format
     * @param mapTo The class for map
     * @return the mapped object, or null on failure.
     */
    public static <T> T jsonStringToObject(String jsonString, Class<T> mapTo) {
        return jsonStringToObject(jsonString, mapTo, false);
    }

    /**
     * Unzip JSON string to object
     *
     * @param <T> the map type
     * @param jsonString the gziped json string format
     * @param mapTo The class for map
     * @return the mapped object, or null on failure.
     */
    public static <T> T zipJsonStringToObject(String jsonString, Class<T> mapTo) {
        return jsonStringToObject(jsonString, mapTo, true);
    }

    /**
     * modle JSON string to object
     *
     * @param <T> the map type
     * @param jsonString the json string format
     * @param mapTo The class for map
     * @param wantUnzip If want UNZIP
     * @return the mapped object, or null on failure.
     */
    private static <T> T jsonStringToObject(String jsonString, Class<T> mapTo, boolean wantUnzip) {
        T result;
        try {
            String json = wantUnzip ? StringUtil.gunzip(jsonString) : jsonString;
            result = objectMapper.readValue(json, mapTo);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Model JSON string to object ListC
     *
     * @param <T> the map type
     * @param jsonString the json string format
     * @param mapTo The class for map
     * @return the mapped object list, or null on failure.
     */
    public static <T> List<T> jsonStringToObjectList(String jsonString, Class<T> mapTo) {
        return jsonStringToObjectList(jsonString, mapTo, false);
    }

    /**
     * Unzip Model JSON string to object ListC
     *
     * @param <T> the map type
     * @param jsonString the gziped json string format
     * @param mapTo The class for map
     * @return the mapped object list, or null on failure.
     */
    public static <T> List<T> zipJsonStringToObjectList(String jsonString, Class<T> mapTo) {
        return jsonStringToObjectList(jsonString, mapTo, true);
    }

    /**
     * @param jsonString the json string format
     * @param mapTo The class for map
     * @param wantUnzip If want to UNZIP
     * @param <T> the map type
     * @return the mapped object list, or null on failure.
     */
    private static <T> List<T> jsonStringToObjectList(String jsonString, Class<T> mapTo, boolean wantUnzip) {
        List<T> result;
        try {
            String json = wantUnzip ? StringUtil.gunzip(jsonString) : jsonString;
            result = objectMapper.readValue(json, TypeFactory.defaultInstance().constructCollectionType(List.class, mapTo));
        } catch (Exception ex) {
            LogUtil.error(JsonUtil.class.getName() + " >>> " + ex);
            result = null;
        }
        return result;
    }

    /**
     * 测试
     *
     * @param args test args.
     */
    public static void main(String[] args) {
        ActionResult r = ActionResult.success("123243dsgrthfdbdhythtgfyjuuy");
        String s = objectToZipJsonString(r);
        System.out.println(">>>> " + s);
    }

}
