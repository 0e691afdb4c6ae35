// Stand-in for xUtils 2.x's HttpException (com.lidroid.xutils.exception): a failed request or an HTTP error status.
package com.lidroid.xutils.exception;

import java.io.IOException;

public class HttpException extends IOException {
    private int exceptionCode;

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int exceptionCode, String msg) {
        super("HTTP " + exceptionCode + " " + msg);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
