// Stand-in for the app's backend server (y.service.example): the JDK's built-in HTTP server on
// 127.0.0.1:80 and, over TLS, 443, data in memory seeded from seed.json beside this file.
package com.torbetra.tucat.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The app's backend server: /api/v1/*, /oauth2/v1/sys/* and placeholder images under /img/.
 */
public class TucatServer {

    // a property, not a field: Robolectric may load this class once per sandbox, the port is one per JVM
    private static final String STARTED = "tucat.server.started";

    /** Starts the server once per JVM; its threads are daemons. */
    public static synchronized void start() {
        if (System.getProperty(STARTED) != null) {
            return;
        }
        try (InputStream in = TucatServer.class.getResourceAsStream("seed.json")) {
            String seed = new String(in.readAllBytes(), UTF_8);
            TucatStore store = new TucatStore(JsonParser.parseString(seed).getAsJsonObject());
            Map<String, byte[]> images = images(seed);
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
            server.createContext("/", exchange -> handle(store, images, exchange));
            // the same server over TLS on 443, with the key that the runs trust (javax.net.ssl.trustStore)
            HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
            tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
            tls.createContext("/", exchange -> handle(store, images, exchange));
            for (HttpServer one : new HttpServer[] {server, tls}) {
                one.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "tucat-server");
                    t.setDaemon(true);
                    return t;
                }));
                // the dispatcher thread takes the daemon flag of the thread that starts it
                Thread starter = new Thread(one::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
            }
            System.setProperty(STARTED, "true");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static SSLContext tlsContext() throws IOException {
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static void handle(TucatStore store, Map<String, byte[]> images, HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                byte[] png = images.get(path.substring(5, path.length() - 4));
                send(exchange, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
                return;
            }
            Params params = new Params(exchange);
            JsonElement answer;
            synchronized (store) {
                answer = store.answer(path, params);
            }
            String body = answer == null ? "{\"success\":false,\"msg\":\"not found\"}" : answer.toString();
            send(exchange, answer == null ? 404 : 200, "application/json; charset=utf-8", body.getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8", "{\"success\":false,\"msg\":\"server error\"}".getBytes(UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One solid-colour PNG per /img/NAME.png the seed names, each in its own hue. */
    private static Map<String, byte[]> images(String seed) throws IOException {
        Set<String> names = new LinkedHashSet<>();
        Matcher m = Pattern.compile("/img/(\\w+)\\.png").matcher(seed);
        while (m.find()) {
            names.add(m.group(1));
        }
        Map<String, byte[]> images = new HashMap<>();
        int i = 0;
        for (String name : names) {
            int[] pixels = new int[120 * 80];
            Arrays.fill(pixels, Color.HSBtoRGB((float) i++ / names.size(), 0.5f, 0.85f));
            BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, 120, 80, pixels, 0, 120);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            images.put(name, png.toByteArray());
        }
        return images;
    }

    /** The query-string and form-body params of one request, repeated keys kept in order. */
    static final class Params {

        final List<String[]> pairs = new ArrayList<>();

        Params(HttpExchange exchange) throws IOException {
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            if (type == null || type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
        }

        private void parse(String form) {
            if (form == null) {
                return;
            }
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                pairs.add(new String[] {URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8)});
            }
        }

        /** The first value of key, trimmed; "" when absent. */
        String get(String key) {
            for (String[] pair : pairs) {
                if (pair[0].equals(key)) {
                    return pair[1].trim();
                }
            }
            return "";
        }
    }
}
