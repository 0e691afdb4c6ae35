/*
 * Thin wrappers over fastjson's JSON class that parse a JSON array into typed objects and
 * serialise any object back to JSON text.
 */
package com.velbevo.xfb.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/** fastjson helpers. */
public class FastJsonUtils {

    public static <T> List<T> getList(String json, Class<T> cls) {
        return JSON.parseArray(json, cls);
    }

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }
}
