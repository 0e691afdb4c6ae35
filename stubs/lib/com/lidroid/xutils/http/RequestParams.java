// Stand-in for xUtils 2.x's RequestParams (com.lidroid.xutils.http): form fields for a POST.
package com.lidroid.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final Map<String, String> bodyParams = new LinkedHashMap<>();

    // A null value is skipped.
    public void addBodyParameter(String name, String value) {
        if (name != null && value != null) bodyParams.put(name, value);
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }
}
