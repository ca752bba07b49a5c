package com.fendavio.android.utils;

import java.lang.reflect.Method;

/**
 * Reflection helpers over bean properties.
 */
public class ClassUtil {

    /**
     * An independent copy made by a JSON round trip, so only the bean properties are copied.
     */
    public static <T> T clone(Object obj, Class<T> clazz) {
        return JsonUtil.jsonStringToObject(JsonUtil.objectToJsonString(obj), clazz);
    }

    /**
     * Calls the property's getter, e.g. "consumer" calls getConsumer().
     */
    public static Object getValue(Object obj, String property) throws Exception {
        return obj.getClass().getMethod("get" + capitalize(property)).invoke(obj);
    }

    /**
     * Calls the property's one-argument setter, e.g. "consumerModel" calls setConsumerModel(value).
     */
    public static void setValue(Object obj, String property, Object value) throws Exception {
        String name = "set" + capitalize(property);
        for (Method method : obj.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1) {
                method.invoke(obj, value);
                return;
            }
        }
        throw new NoSuchMethodException(obj.getClass().getName() + "." + name);
    }

    private static String capitalize(String property) {
        return Character.toUpperCase(property.charAt(0)) + property.substring(1);
    }
}
