// Stand-in for the app's member service, written for this project from the app's calls:
// a small HTTP server on 127.0.0.1 with its state in memory (Store), seeded from member-service.json.
// Areas: every class of this package with a static register(MemberService) adds its routes.
package memberservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;

public class MemberService {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public interface Handler {
        void handle(Request q) throws Exception;
    }

    private static class Route {
        String method;
        String[] parts;
        int vars;
        Handler handler;
    }

    private final List<Route> routes = new ArrayList<>();
    private volatile Store store = Store.load();
    private HttpServer server;
    private ExecutorService pool;
    /** The files the areas put into the store when they registered (seed images), kept across reset(). */
    private final Map<String, byte[]> seedFiles = new java.util.HashMap<>();

    public MemberService() {
        for (String area : areas()) {
            try {
                Method m = Class.forName("memberservice." + area, true, getClass().getClassLoader())
                        .getMethod("register", MemberService.class);
                if (Modifier.isStatic(m.getModifiers())) m.invoke(null, this);
            } catch (NoSuchMethodException | ClassNotFoundException ignored) {
                // not an area
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("area " + area + ": " + e.getCause(), e);
            }
        }
        route("GET", "files/{name}", q -> {
            byte[] data = q.store.files.get(q.var("name"));
            if (data == null) q.error(404, "No such file");
            else q.send(200, data, String.valueOf(java.net.URLConnection.guessContentTypeFromName(q.var("name"))));
        });
        seedFiles.putAll(store.files);
    }

    /** The class names of this package (top-level classes only), from the directory or jar holding it. */
    private List<String> areas() {
        TreeSet<String> names = new TreeSet<>();
        try {
            URL self = getClass().getClassLoader().getResource("memberservice/MemberService.class");
            if ("file".equals(self.getProtocol())) {
                String[] files = new File(self.toURI()).getParentFile().list();
                if (files != null) names.addAll(Arrays.asList(files));
            } else if ("jar".equals(self.getProtocol())) {
                Enumeration<JarEntry> en = ((JarURLConnection) self.openConnection()).getJarFile().entries();
                while (en.hasMoreElements()) {
                    String n = en.nextElement().getName();
                    if (n.startsWith("memberservice/")) names.add(n.substring(14));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot list the areas: " + e, e);
        }
        List<String> out = new ArrayList<>();
        for (String n : names) if (n.endsWith(".class") && !n.contains("$")) out.add(n.substring(0, n.length() - 6));
        return out;
    }

    /** Adds a route. path: segments separated by "/", "{name}" matches any one segment; matched ignoring case. */
    public void route(String method, String path, Handler handler) {
        Route r = new Route();
        r.method = method;
        r.parts = path.replaceAll("^/+|/+$", "").split("/");
        for (String p : r.parts) if (p.startsWith("{")) r.vars++;
        r.handler = handler;
        for (Route o : routes) {
            if (o.method.equalsIgnoreCase(method) && String.join("/", o.parts).equalsIgnoreCase(String.join("/", r.parts))) {
                throw new IllegalStateException("route registered twice: " + method + " " + path);
            }
        }
        routes.add(r);
    }

    /** Wraps a handler so that it answers 401 unless the request carries a valid bearer token. */
    public static Handler auth(Handler h) {
        return q -> {
            if (q.member == null) q.unauthorized();
            else h.handle(q);
        };
    }

    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.createContext("/", this::dispatch);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
        server = null;
        pool = null;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Drops all state and reloads the seed. */
    public synchronized void reset() {
        store = Store.load();
        store.files.putAll(seedFiles);
    }

    public Store store() {
        return store;
    }

    // ---- test hooks ----

    /** The last SMS code made for this phone (the SMS gateway is not part of this server), or null. */
    public String lastCode(String phone) {
        return store.codes.get(phone);
    }

    /** Logs the member with this phone in as POST token does; the Authorization value, e.g. "Bearer ab12..". */
    public synchronized String tokenFor(String phone) {
        JsonObject m = store.find("Members", "PhoneNumber", phone);
        return m == null ? null : "Bearer " + store.newToken(m);
    }

    // ---- dispatch ----

    private void dispatch(HttpExchange ex) throws IOException {
        Request q = null;
        try {
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                q = new Request(ex, store, body);
                Route r = match(q);
                if (r == null) q.error(404, "No HTTP resource was found that matches the request URI '" + q.path + "'.");
                else r.handler.handle(q);
                if (!q.sent) q.empty();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (q != null && !q.sent) q.error(500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private Route match(Request q) {
        Route best = null;
        for (Route r : routes) {
            if (!r.method.equalsIgnoreCase(q.method) || r.parts.length != q.segments.size()) continue;
            boolean ok = true;
            for (int i = 0; i < r.parts.length && ok; i++) {
                ok = r.parts[i].startsWith("{") || r.parts[i].equalsIgnoreCase(q.segments.get(i));
            }
            if (ok && (best == null || r.vars < best.vars)) best = r;
        }
        if (best != null) {
            for (int i = 0; i < best.parts.length; i++) {
                String p = best.parts[i];
                if (p.startsWith("{")) q.vars.put(p.substring(1, p.length() - 1), q.segments.get(i));
            }
        }
        return best;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** One uploaded file of a multipart request. */
    public static class Part {
        public String name, filename, contentType;
        public byte[] data;
    }

    /** A request as handlers see it. Parameter names are matched ignoring case (rowId = rowid). */
    public static class Request {
        public final String method;
        /** The path without the leading "/", decoded. */
        public final String path;
        public final List<String> segments = new ArrayList<>();
        /** The {name} segments of the matched route. */
        public final Map<String, String> vars = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public final Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        /** Form fields, from a urlencoded or a multipart body. */
        public final Map<String, String> form = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public final List<Part> files = new ArrayList<>();
        /** The body when it is JSON, else null. */
        public JsonElement json;
        public final Headers headers;
        /** The member whom the bearer token names, or null. */
        public final JsonObject member;
        public final Store store;
        boolean sent;
        private final HttpExchange ex;

        Request(HttpExchange ex, Store store, byte[] body) throws IOException {
            this.ex = ex;
            this.store = store;
            method = ex.getRequestMethod();
            headers = ex.getRequestHeaders();
            path = decode(ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", ""));
            for (String s : ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "").split("/")) segments.add(decode(s));
            parsePairs(ex.getRequestURI().getRawQuery(), query);
            String contentType = String.valueOf(headers.getFirst("Content-Type")), type = contentType.toLowerCase();
            String text = new String(body, StandardCharsets.UTF_8);
            if (type.startsWith("application/x-www-form-urlencoded")) parsePairs(text, form);
            else if (type.startsWith("multipart/")) parseMultipart(body, contentType.replaceFirst("(?i).*boundary=\"?([^\";]+).*", "$1"));
            else if (type.contains("json") && !text.trim().isEmpty()) json = new JsonParser().parse(text);
            String auth = headers.getFirst("Authorization");
            String token = auth == null ? null : auth.replaceFirst("(?i)^bearer\\s+", "").trim();
            String id = token == null ? null : store.tokens.get(token);
            member = id == null ? null : store.member(id);
        }

        /** A query, form or route parameter (in that order), or null. */
        public String param(String name) {
            String v = query.get(name);
            if (v == null) v = form.get(name);
            return v != null ? v : vars.get(name);
        }

        public String var(String name) {
            return vars.get(name);
        }

        public String header(String name) {
            return headers.getFirst(name);
        }

        /** The member's Id, or null without a valid token. */
        public String memberId() {
            return Store.str(member, "Id");
        }

        /** 200 with the object (a JsonElement, or anything Gson writes) as JSON. */
        public void json(Object o) throws IOException {
            json(200, o);
        }

        /** The text "@/" at the start of a string value becomes this server's URL (seed image paths). */
        public void json(int status, Object o) throws IOException {
            String host = header("Host") != null ? header("Host") : "127.0.0.1:" + ex.getLocalAddress().getPort();
            String base = "http://" + host + "/";
            String text = (o instanceof JsonElement ? GSON.toJson((JsonElement) o) : GSON.toJson(o)).replace("\"@/", "\"" + base);
            send(status, text.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        /** 200 with an empty body (the app's JsonManager reads it as null). */
        public void empty() throws IOException {
            send(200, new byte[0], "application/json; charset=utf-8");
        }

        public void error(int status, String message) throws IOException {
            JsonObject o = new JsonObject();
            o.addProperty("Message", message);
            json(status, o);
        }

        public void unauthorized() throws IOException {
            error(401, "Authorization has been denied for this request.");
        }

        public void send(int status, byte[] data, String contentType) throws IOException {
            sent = true;
            ex.getResponseHeaders().set("Content-Type", contentType);
            ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
            if (data.length > 0) {
                OutputStream out = ex.getResponseBody();
                out.write(data);
                out.close();
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private static void parsePairs(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (Exception e) {
                    into.put(k, v);
                }
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, start);
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = head.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=\"")) {
                    Part p = new Part();
                    p.name = name;
                    p.filename = head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
                    p.contentType = head.matches("(?is).*content-type:.*") ? head.replaceFirst("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1") : null;
                    p.data = data;
                    files.add(p);
                } else {
                    form.put(name, new String(data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = from; i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    /** Starts the service on args[0] (default 8089) and prints its URL. */
    public static void main(String[] args) throws IOException {
        MemberService s = new MemberService();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(s.url());
    }
}
