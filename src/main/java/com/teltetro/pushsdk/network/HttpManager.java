/*
 * Sends one HTTP or HTTPS request through HttpURLConnection and returns the whole response body as
 * text. Parameters go into the query string for any method other than POST, and into a
 * form-encoded UTF-8 body for POST. Responses with status 400 or above, and any IOException, are
 * raised as WeigayException. The connection is always disconnected in the finally block.
 */
package com.teltetro.pushsdk.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的HTTP(S)请求：GET把参数放在地址后，POST放在请求体里，返回应答文本。
 */
public class HttpManager {
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 15 * 1000;

    /**
     * @param cookie、referer、userAgent 为空时不发送该请求头
     * @param charset 应答的编码，为空时用UTF-8
     */
    public static String openUrl(String url, String method, HttpParameters params, String cookie, String referer,
            String userAgent, String charset) throws WeigayException {
        String query = params == null ? "" : params.encodeUrl();
        boolean post = "POST".equals(method);
        if (!post && query.length() > 0) {
            url = url + (url.indexOf('?') == -1 ? "?" : "&") + query;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            // Any method other than POST is sent as GET.
            conn.setRequestMethod(post ? "POST" : "GET");
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }
            if (referer != null) {
                conn.setRequestProperty("Referer", referer);
            }
            if (userAgent != null) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            // setDoOutput must be called before getOutputStream, and the body must be written
            // before getResponseCode sends the request.
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            // Error statuses throw before the body is read, so the caller gets the code and the
            // URL but not the error page.
            if (code >= 400) {
                throw new WeigayException("HTTP " + code + " " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // The whole body is buffered in memory before decoding, so multibyte characters split
            // across reads decode correctly.
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return new String(bytes.toByteArray(), charset == null ? "UTF-8" : charset);
        } catch (IOException e) {
            throw new WeigayException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
