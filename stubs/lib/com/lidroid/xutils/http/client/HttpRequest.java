// Stand-in for xUtils 2.x's HttpRequest (com.lidroid.xutils.http.client): the method enum (POST is the one used).
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod { POST }
}
