/*
 * Stand-in for the servers this project reads and that can't be had here: the VOD API
 * (/vod/api/v2.0.1/...), the show settings the video-link library asks for, and the two video
 * sites the library reads over HTTP (a Rapidvideo-like embed page and Dailymotion-like metadata).
 * Every answer is computed from the request and the data file stub-data.json; "{host}" in that
 * file stands for this server's own address. Posted forms are kept in posted().
 *
 * Run alone: java -cp <classpath> stubs.StubServer [port]   (point the code at it with -Dvod.host)
 */
package stubs;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@SuppressWarnings("unchecked")
public final class StubServer {
    static final String API = "/vod/api/v2.0.1/";
    static final int PAGE_SIZE = 10;
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);
    /** An 8x8 grey PNG, the placeholder every thumbnail and poster address gives. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGOYsGQdVsQwtCQADgl4gYyqfGwAAAAASUVORK5CYII=");

    private final HttpServer server;
    private final Map<String, Object> data;
    private final List<Map<String, String>> posted = Collections.synchronizedList(new ArrayList<>());

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String text = read(StubServer.class.getResourceAsStream("/stub-data.json"));
        data = (Map<String, Object>) JSON.fromJson(text.replace("{host}", "http://127.0.0.1:" + server.getAddress().getPort()));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the port (0: any free one) and sets -Dvod.host to it. */
    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer(port);
        System.setProperty("vod.host", stub.host());
        return stub;
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stub server at " + stub.host() + "  (run the programs with -Dvod.host=" + stub.host() + ")");
    }

    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Every form posted so far, each with its "path". */
    public List<Map<String, String>> posted() {
        return posted;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        Object body;
        try {
            if ("POST".equals(ex.getRequestMethod())) {
                Map<String, String> form = params(read(ex.getRequestBody()));
                form.put("path", path.substring(path.lastIndexOf('/') + 1));
                posted.add(form);
                System.out.println("stub server: posted " + form);
                body = "success";
            } else if (path.startsWith("/thumb/")) {
                send(ex, 200, "image/png", PNG);
                return;
            } else if (path.startsWith("/e/")) {
                body = rapidvideo(path.substring(3), q.getOrDefault("q", "p"));
            } else if (path.startsWith("/player/metadata/video/")) {
                body = dailymotion(path.substring("/player/metadata/video/".length()));
            } else if (path.startsWith(API)) {
                body = api(path.substring(API.length()), q);
            } else {
                body = null;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = null;
        }
        if (body == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (body instanceof String) {
            send(ex, 200, "text/html; charset=utf-8", ((String) body).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json; charset=utf-8", JSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object api(String endpoint, Map<String, String> q) {
        List<Map<String, Object>> contents = (List<Map<String, Object>>) data.get("contents");
        switch (endpoint) {
            case "isShow.php":
                return data.get("show");
            case "getNotifications.php":
                return newest((List<Map<String, Object>>) data.get("notifications"), "create_dt");
            case "getMainDatas.php": {
                Map<String, Object> main = new LinkedHashMap<>();
                List<Map<String, Object>> notis = newest((List<Map<String, Object>>) data.get("notifications"), "create_dt");
                main.put("recentNotification", notis.isEmpty() ? new LinkedHashMap<>() : notis.get(0));
                main.put("recentMovies", recent(contents, "MOVIE"));
                main.put("recentDramas", recent(contents, "DRAMA_KR_ING"));
                main.put("recentEntertainment", recent(contents, "ENTERTAINMENT"));
                main.put("recentNews", recent(contents, "NEWS"));
                main.put("recentEtcDramas", recent(contents, "DRAMA_ETC"));
                return main;
            }
            case "getRecentlyList.php":
                // DRAMA_NEW, DRAMA_ETC_NEW and ENTERTAINMENT_NEW are the newest of their category.
                String type = q.getOrDefault("contentsType", "").replace("_NEW", "");
                return recent(contents, "DRAMA".equals(type) ? "DRAMA_KR_ING" : type);
            case "getSeriesList.php": {
                // contentsName is a series title, or an episode's subject that stands for its series.
                String name = q.getOrDefault("contentsName", "");
                Object title = contents.stream().filter(c -> name.equals(c.get("wr_subject")))
                        .map(c -> c.get("title")).findFirst().orElse(name);
                return newest(contents.stream().filter(c -> title.equals(c.get("title")))
                        .filter(c -> !Boolean.TRUE.equals(c.get("recommend")))
                        .collect(Collectors.toList()), "wr_datetime");
            }
            case "getLinkList.php": {
                // Without an id (-1) the newest episode of the named series is meant.
                int id = Integer.parseInt(q.getOrDefault("contentsId", "-1"));
                String name = q.getOrDefault("contentsName", "");
                for (Map<String, Object> c : newest(contents, "wr_datetime")) {
                    if (id == -1 ? c.containsKey("links") && name.equals(c.get("title")) : ((Number) c.get("wr_id")).intValue() == id) {
                        Map<String, Object> video = new LinkedHashMap<>();
                        video.put("content", c);
                        video.put("links", c.getOrDefault("links", new ArrayList<>()));
                        return video;
                    }
                }
                return null;
            }
            case "getContentsList.php":
                return contentsList(contents, q);
            default:
                return null;
        }
    }

    /** One page of a category, filtered by search, tag, title and ca_name, in RECENT, ASC or DESC order. */
    private Object contentsList(List<Map<String, Object>> contents, Map<String, String> q) {
        String type = q.getOrDefault("contentsType", "");
        List<Map<String, Object>> ofType = contents.stream().filter(c -> type.equals(c.get("type"))).collect(Collectors.toList());
        List<Map<String, Object>> rows = ofType.stream().filter(c -> !Boolean.TRUE.equals(c.get("recommend")))
                .filter(c -> matches(c, "wr_subject", q.get("search"), true))
                .filter(c -> matches(c, "tag", q.get("tag"), true))
                .filter(c -> matches(c, "title", q.get("title"), false))
                .filter(c -> matches(c, "ca_name", q.get("ca_name"), false))
                .collect(Collectors.toList());
        String sort = q.getOrDefault("sort", "RECENT");
        Comparator<Map<String, Object>> byName = Comparator.comparing(c -> String.valueOf(c.get("wr_subject")));
        if ("ASC".equals(sort)) rows.sort(byName);
        else if ("DESC".equals(sort)) rows.sort(byName.reversed());
        else rows = newest(rows, "wr_datetime");
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("contents", rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
        vo.put("recommends", ofType.stream().filter(c -> Boolean.TRUE.equals(c.get("recommend"))).collect(Collectors.toList()));
        vo.put("titles", ofType.stream().map(c -> c.get("title")).filter(t -> t != null).distinct().collect(Collectors.toList()));
        return vo;
    }

    private static boolean matches(Map<String, Object> c, String key, String wanted, boolean part) {
        if (wanted == null || wanted.isEmpty()) return true;
        String value = String.valueOf(c.get(key));
        return part ? value.contains(wanted) : value.equals(wanted);
    }

    private static List<Map<String, Object>> recent(List<Map<String, Object>> contents, String type) {
        List<Map<String, Object>> rows = newest(contents.stream().filter(c -> type.equals(c.get("type")))
                .filter(c -> !Boolean.TRUE.equals(c.get("recommend"))).collect(Collectors.toList()), "wr_datetime");
        return rows.subList(0, Math.min(rows.size(), PAGE_SIZE));
    }

    private static List<Map<String, Object>> newest(List<Map<String, Object>> rows, String dateKey) {
        List<Map<String, Object>> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing((Map<String, Object> c) -> String.valueOf(c.get(dateKey))).reversed());
        return sorted;
    }

    /**
     * The embed page of a video: at quality "p" its sources with their heights, or, for a video
     * without listed sources, links to one page per quality; at a quality, that quality's video, or
     * not found for a quality without a source.
     */
    private Object rapidvideo(String id, String quality) {
        Map<String, Object> video = (Map<String, Object>) ((Map<String, Object>) data.get("rapidvideo")).get(id);
        if (video == null) return null;
        Map<String, String> sources = (Map<String, String>) video.get("sources");
        StringBuilder page = new StringBuilder("<html><body>");
        if (!"p".equals(quality)) {
            String src = sources.get(quality.replace("p", ""));
            if (src == null) return null;
            page.append("<video id=\"player\" src=\"").append(src).append("\" type=\"video/mp4\"></video>");
        } else if (Boolean.TRUE.equals(video.get("listed"))) {
            page.append("<video id=\"player\">");
            sources.forEach((res, src) -> page.append("<source src=\"").append(src)
                    .append("\" type=\"video/mp4\" title=\"").append(res).append("p\" data-res=\"").append(res).append("\" />"));
            page.append("</video>");
        } else {
            sources.keySet().forEach(res -> page.append("<a href=\"").append(host()).append("/e/").append(id)
                    .append("?q=").append(res).append("p\">").append(res).append("p</a>"));
        }
        return page.append("</body></html>").toString();
    }

    /** A video's metadata: its streams per height under metadata.qualities. */
    private Object dailymotion(String id) {
        Object qualities = ((Map<String, Object>) data.get("dailymotion")).get(id);
        if (qualities == null) return null;
        Map<String, Object> metadata = new LinkedHashMap<>();
        metadata.put("id", id);
        metadata.put("qualities", qualities);
        return Collections.singletonMap("metadata", metadata);
    }

    private static Map<String, String> params(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
