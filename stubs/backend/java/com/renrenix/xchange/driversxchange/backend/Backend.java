/*
 * Replacement for the app's backend, which cannot be had here: one small HTTP server on this machine
 * (the JDK's com.sun.net.httpserver) that answers the app's paths from an in-memory Store loaded from
 * seed.json. Each reply is computed from the store and the request. The paths live in the *Paths
 * classes beside this one, one per part of the app. The tests and LaunchApp start it in-process.
 */
package com.renrenix.xchange.driversxchange.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Backend implements AutoCloseable {
    /** One path of the API: gets the request, returns what is sent back as JSON (a Map or a List). */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** A parsed request: the path's segments after the first, the query and form fields, uploaded files. */
    public static class Request {
        public String method;
        public List<String> segments;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** The n-th path segment after the route's name ("driverprofile/7" -> segment(0) is "7"), or "". */
        public String segment(int n) {
            return n < segments.size() ? segments.get(n) : "";
        }
    }

    public final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> served = new HashMap<>();
    private final HttpServer server;
    private final Gson gson = new GsonBuilder().serializeNulls().create();

    public Backend(int port) throws IOException {
        store = Store.seeded();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0); // before the parts register: they call serve() and url()
        LoginPaths.register(this);
        FeedPaths.register(this);
        ProfilePaths.register(this);
        NetworkPaths.register(this);
        KycPaths.register(this);
        EmployerPaths.register(this);
        server.createContext("/", this::exchange);
        server.start();
    }

    public void route(String name, Route route) {
        routes.put(name, route);
    }

    /** Keeps bytes to serve under files/NAME and returns their URL. */
    public String serve(String name, byte[] data) {
        served.put(name, data);
        return url() + "files/" + name;
    }

    /** The base URL of this server, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void exchange(HttpExchange ex) throws IOException {
        byte[] body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            Request request = parse(ex);
            String name = request.segments.isEmpty() ? "" : request.segments.get(0);
            request.segments = request.segments.subList(Math.min(1, request.segments.size()), request.segments.size());
            if (name.equals("files") && served.containsKey(request.segment(0))) {
                body = served.get(request.segment(0));
                type = "application/octet-stream";
            } else if (routes.containsKey(name)) {
                Object reply;
                synchronized (store) {
                    reply = routes.get(name).handle(request);
                }
                body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                body = gson.toJson(Map.of("error", true, "message", "No such path: " + name)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = gson.toJson(Map.of("error", true, "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request parse(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        r.segments = new java.util.ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) r.segments.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
        }
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] data;
        try (InputStream in = ex.getRequestBody()) {
            data = in.readAllBytes();
        }
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.startsWith("multipart/form-data")) {
            multipart(data, contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (data.length > 0) {
            form(new String(data, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] data, String boundary, Request r) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(data, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2; // past CRLF
            int next = indexOf(data, delimiter, partStart);
            if (next < 0) break;
            byte[] part = Arrays.copyOfRange(data, partStart, next - 2); // before CRLF
            int headerEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (headerEnd >= 0) {
                String headers = new String(part, 0, headerEnd, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(part, headerEnd + 4, part.length);
                String name = attribute(headers, "name");
                String fileName = attribute(headers, "filename");
                if (fileName != null) {
                    r.files.put(name, content);
                    r.fileNames.put(name, fileName);
                } else if (name != null) {
                    r.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        String marker = " " + key + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) marker = ";" + key + "=\"";
        i = headers.indexOf(marker);
        if (i < 0) return null;
        int from = i + marker.length();
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** A reply map: key, value, key, value, ... */
    public static Map<String, Object> reply(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    public static Map<String, Object> error(String message) {
        return reply("error", true, "message", message);
    }
}
