// Stand-in for the usage tracker's server (HmConst.url, property hm.url): on 127.0.0.1:18081 it
// takes each behaviour record (a GET whose query string is the record), answers 200 "ok" and keeps
// the record's fields, URL-decoded, for tests to read.
package com.belratix.phonehm.stubs;

import com.bravitor.travel.stubs.Ports;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TrackerServer {
    private static final int PORT = Integer.getInteger("hm.port", 18081);

    private static final List<Map<String, String>> RECORDS = new CopyOnWriteArrayList<Map<String, String>>();
    private static HttpServer server;

    /** Starts the server unless it is running. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        Ports.free(PORT);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String query = ex.getRequestURI().getRawQuery();
                if (query != null && query.length() > 0) {
                    RECORDS.add(parse(query));
                }
                byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        Ports.hold(PORT, TrackerServer::stop);
    }

    /** Stops the server if it is running; what it received is kept. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The records received so far, oldest first, each as field name to value. */
    public static List<Map<String, String>> records() {
        return new ArrayList<Map<String, String>>(RECORDS);
    }

    static Map<String, String> parse(String query) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }
}
