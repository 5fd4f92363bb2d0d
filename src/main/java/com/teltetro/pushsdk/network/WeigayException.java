/*
 * Checked exception HttpManager throws for HTTP error statuses and wrapped I/O failures.
 */
package com.teltetro.pushsdk.network;

/**
 * HttpManager请求失败（连接错误或服务器返回错误码）。
 */
public class WeigayException extends Exception {
    private static final long serialVersionUID = 1L;

    public WeigayException(String message) {
        super(message);
    }

    public WeigayException(Throwable cause) {
        super(cause);
    }
}
