package com.velbevo.xfb.Bean;

/**
 * Wraps a request DTO; sent as the plain JSON {"request": dto} in requestData.
 */
public class BaseRequestBean<T> {
    private T request;

    public BaseRequestBean(T request) {
        this.request = request;
    }

    public T getRequest() {
        return this.request;
    }

    public void setRequest(T request) {
        this.request = request;
    }
}
