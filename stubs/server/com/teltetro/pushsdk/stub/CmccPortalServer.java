/*
 * Stand-in for the CMCC Wi-Fi hotspot's web portal that the push SDK (CMCCConnector,
 * TeltetroService) talks to, on 127.0.0.1:18082. Plain HTTP stands for any outside site that a
 * device not yet logged in asks for (the probed http://m5.baidu.com): the portal answers it with a
 * page that sends the browser to its HTTPS login page. HTTPS (same port; certificate in
 * stubs/data/cmcc_portal.p12, which this JVM is made to trust) serves the login page, the login
 * (accounts in stubs/data/cmcc_accounts.txt) and the logout. The port looks at a connection's first
 * byte (0x16 starts a TLS handshake) and hands it to the HTTP or the HTTPS server inside.
 */
package com.teltetro.pushsdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class CmccPortalServer {
    private static final int PORT = Integer.getInteger("push.portal.port", 18082);
    private static final String BASE = "https://127.0.0.1:" + PORT;
    private static final char[] STORE_PASSWORD = "cmccportal".toCharArray();

    private static ServerSocket front;
    private static final ExecutorService pool = Executors.newCachedThreadPool(task -> {
        Thread t = new Thread(task, "cmcc-portal");
        t.setDaemon(true);
        return t;
    });
    private static final Map<String, String> accounts = new HashMap<>();
    /** login page tokens not yet used */
    private static final Set<String> loginTokens = ConcurrentHashMap.newKeySet();
    /** online sessions: WLANDIG -> user */
    private static final Map<String, String> online = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private CmccPortalServer() {
    }

    public static synchronized void start() throws Exception {
        // one server per JVM, also when another Robolectric sandbox (class loader) started it
        if (front != null || Boolean.getBoolean("cmcc.portal.running")) {
            return;
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = CmccPortalServer.class.getResourceAsStream("/stubs/cmcc_portal.p12")) {
            store.load(in, STORE_PASSWORD);
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                CmccPortalServer.class.getResourceAsStream("/stubs/cmcc_accounts.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null;) {
                String[] f = line.trim().split("\\s+");
                if (f.length == 2 && !line.startsWith("#")) {
                    accounts.put(f[0], f[1]);
                }
            }
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, STORE_PASSWORD);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);

        // Clients in this JVM trust the portal's certificate, as a device trusts the real portal's.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(clientContext);
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());

        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        for (HttpServer s : new HttpServer[] { http, https }) {
            s.setExecutor(pool);
            s.createContext("/", CmccPortalServer::handle);
            s.start();
        }
        front = new ServerSocket(PORT, 50, loopback);
        System.setProperty("cmcc.portal.running", "true");
        pool.execute(() -> {
            while (true) {
                try {
                    Socket client = front.accept();
                    pool.execute(() -> forward(client, http.getAddress().getPort(), https.getAddress().getPort()));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private static void forward(Socket client, int httpPort, int httpsPort) {
        try {
            InputStream in = client.getInputStream();
            int first = in.read();
            if (first == -1) {
                client.close();
                return;
            }
            Socket inner = new Socket(InetAddress.getByName("127.0.0.1"), first == 0x16 ? httpsPort : httpPort);
            inner.getOutputStream().write(first);
            pool.execute(() -> pipe(in, inner, client));
            pipe(inner.getInputStream(), client, inner);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static void pipe(InputStream from, Socket to, Socket other) {
        try {
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = from.read(buf)) != -1;) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // the other side closed
        } finally {
            try {
                to.close();
                other.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        boolean secure = ex instanceof HttpsExchange;
        String path = ex.getRequestURI().getPath();
        boolean post = "POST".equals(ex.getRequestMethod());
        Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String page;
        if (secure && path.equals("/login")) {
            page = post ? login(form) : loginPage();
        } else if (secure && path.equals("/logout")) {
            page = logout(post, form);
        } else {
            page = "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + BASE + "/login\"></head></html>";
        }
        byte[] body = page.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String loginPage() {
        String token = newToken();
        loginTokens.add(token);
        return "<html><body><form name=\"loginform\" method=\"post\" action=\"" + BASE + "/login\">"
                + "<input type=\"hidden\" name=\"wlanuserip\" value=\"127.0.0.1\">"
                + "<input type=\"hidden\" name=\"wlanacname\" value=\"0001.0351.350.00\">"
                + "<input type=\"hidden\" name=\"loginToken\" value=\"" + token + "\">"
                + "<input type=\"text\" name=\"USER\" value=\"\"><input type=\"password\" name=\"PWD\" value=\"\">"
                + "</form></body></html>";
    }

    private static String login(Map<String, String> form) {
        String user = form.get("USER");
        if (!loginTokens.remove(String.valueOf(form.get("loginToken")))) {
            return "cmcccs|login_fail|session expired";
        }
        if (user == null || !String.valueOf(form.get("PWD")).equals(accounts.get(user))) {
            return "cmcccs|login_fail|wrong user or password";
        }
        String digest = newToken();
        online.put(digest, user);
        return "<html><body>cmcccs|login_res|" + user
                + "<form name=\"logoutform\" method=\"post\" action=\"" + BASE + "/logout\">"
                + "<input type=\"hidden\" name=\"wlanuserip\" value=\"127.0.0.1\">"
                + "<input type=\"hidden\" name=\"wlanacname\" value=\"0001.0351.350.00\">"
                + "<input type=\"hidden\" name=\"WLANDIG\" value=\"" + digest + "\">"
                + "</form></body></html>";
    }

    private static String logout(boolean post, Map<String, String> form) {
        String digest = form.get("WLANDIG");
        if (post && "LOGOUT".equals(form.get("actiontype")) && digest != null && online.remove(digest) != null) {
            return "cmcccs|offline_res|ok";
        }
        return "cmcccs|offline_fail|not online";
    }

    private static String newToken() {
        byte[] b = new byte[18];
        random.nextBytes(b);
        return Base64.getEncoder().encodeToString(b); // may hold + and /, as the real digest
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
