/*
 * Holds request parameters in insertion order and joins them into key=value pairs separated by &.
 * A repeated key keeps its first position but takes the newest value, and values are not encoded
 * here.
 */
package com.teltetro.pushsdk.network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数，按加入顺序保存；同名参数后加的覆盖先加的。
 * 值按原样发送，含特殊字符的值由调用者先做URL编码。
 */
public class HttpParameters {
    private LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    public void add(String key, String value) {
        // Example: adding a=1, b=2, then a=3 gives a=3&b=2.
        params.put(key, value);
    }

    public String getValue(String key) {
        return params.get(key);
    }

    public int size() {
        return params.size();
    }

    /** key1=value1&key2=value2 */
    public String encodeUrl() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // With no parameters the result is an empty string, which HttpManager treats as having
            // no query.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
