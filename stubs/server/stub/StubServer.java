// Stand-in for the app's server and the card-balance site, reached through the HTTP proxy setting.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Answers by path whatever the host; the POSTs it keeps are in received().
public class StubServer {
    private static final String API = "/ServiceApi/service/";
    private static final String JSON = "application/json; charset=UTF-8", TEXT = "text/plain; charset=UTF-8";

    private final File dir;
    private final List<JsonObject> services = new ArrayList<JsonObject>();
    private final Map<String, String[]> cards = new HashMap<String, String[]>(); // 卡号 -> {余额, 时间}
    private final JsonObject version;
    private final String downloadPath;
    private final List<String> received = new ArrayList<String>();
    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    private StubServer(int port, File dir) throws IOException {
        this.dir = dir;
        for (JsonElement e : JsonParser.parseString(read("services.json")).getAsJsonArray()) {
            services.add(e.getAsJsonObject());
        }
        Collections.sort(services, (a, b) -> Integer.compare(a.get("id").getAsInt(), b.get("id").getAsInt()));
        for (String line : read("cards.txt").split("\n")) {
            String[] p = line.trim().split("\\s+", 3); // 卡号 余额 时间
            if (p.length == 3 && !p[0].startsWith("#")) cards.put(p[0], new String[]{p[1], p[2]});
        }
        version = JsonParser.parseString(read("version.json")).getAsJsonObject();
        downloadPath = URI.create(version.get("downloadUrl").getAsString()).getPath();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(pool);
        server.createContext("/", ex -> {
            try {
                serve(ex);
            } catch (IllegalArgumentException e) { // 参数缺失或不是数字
                send(ex, 400, TEXT, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, TEXT, "error".getBytes());
            } finally {
                ex.close();
            }
        });
        server.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port, new File(System.getProperty("stub.data", "stubs/server/data")));
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public List<String> received() {
        synchronized (received) {
            return new ArrayList<String>(received);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("StubServer listening on 127.0.0.1:" + port);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        boolean get = "GET".equals(method), post = "POST".equals(method);
        Map<String, String> p = params(get ? ex.getRequestURI().getRawQuery()
                : new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        String name = path.substring(path.lastIndexOf('/') + 1);
        String common = path.equals(API + "common/" + name) ? name : ""; // common 下的接口名
        String type = TEXT, body;
        if (get && path.equals(API + "network/getServiceList")) {
            int pageNo = Integer.parseInt(p.get("pageNo")), pageSize = Integer.parseInt(p.get("pageSize"));
            int code = Integer.parseInt(p.get("code"));
            if (pageNo < 0 || pageSize < 1) throw new IllegalArgumentException("bad page");
            String kind = p.get("typeCode");
            JsonArray out = new JsonArray();
            int skip = pageNo * pageSize;
            for (JsonObject s : services) {
                if (s.get("areaCode").getAsInt() != code) continue;
                if (kind != null && !kind.isEmpty() && !kind.equals(s.get("typeCode").getAsString())) continue;
                if (skip-- > 0) continue;
                if (out.size() == pageSize) break;
                out.add(s);
            }
            body = out.toString();
            type = JSON;
        } else if (get && (common.equals("checkVersion") || common.equals("canUpgrade"))) {
            int asked = Integer.parseInt(p.get("versionCode"));
            Integer.parseInt(p.get("appType"));
            if (version.get("versionCode").getAsInt() <= asked) {
                body = ""; // 已是最新版本：空响应
            } else if (name.equals("canUpgrade")) {
                body = "1";
            } else {
                JsonObject v = new JsonObject();
                v.add("description", version.get("description"));
                v.add("downloadUrl", version.get("downloadUrl"));
                body = v.toString();
                type = JSON;
            }
        } else if (post && common.matches("commitOpinion|saveCrashLog|saveDeviceInfo")) {
            String need = name.equals("commitOpinion") ? "opinion" : name.equals("saveCrashLog") ? "log" : null;
            if (need != null && (p.get(need) == null || p.get(need).isEmpty())) {
                throw new IllegalArgumentException("missing " + need);
            }
            StringBuilder sb = new StringBuilder(name);
            if (name.equals("commitOpinion")) {
                String c = p.get("contactInfo");
                sb.append(" opinion=").append(p.get("opinion")).append(" contactInfo=").append(c == null ? "" : c);
            } else {
                for (Map.Entry<String, String> e : p.entrySet()) {
                    sb.append(' ').append(e.getKey()).append('=').append(e.getValue());
                }
            }
            synchronized (received) {
                received.add(sb.toString());
            }
            System.out.println("StubServer received: " + sb);
            body = "";
        } else if (post && path.equals("/net/query.do")) {
            String no = p.get("card_no");
            if (no == null) throw new IllegalArgumentException("missing card_no");
            String[] c = cards.get(no.trim());
            body = "<html><head><meta charset=\"UTF-8\"><title>卡余额查询</title></head><body>\n"
                    + "<center><strong>卡余额查询</strong></center>\n" + (c != null
                    ? "<center><strong>查询结果</strong></center>\n<center><strong>截至" + c[1] + "，卡号" + no.trim()
                    + "余额为" + c[0] + "元</strong></center>\n"
                    : "<center>卡号不存在</center>\n") + "</body></html>\n";
            type = "text/html; charset=UTF-8";
        } else if (get && (path.equals("/00/92/69/60b1OOOPIC86.jpg") || path.equals(downloadPath))) {
            File f = new File(dir, path.equals(downloadPath) ? name : "ad.jpg");
            send(ex, 200, name.endsWith(".jpg") ? "image/jpeg" : "application/vnd.android.package-archive",
                    Files.readAllBytes(f.toPath()));
            return;
        } else {
            send(ex, 404, TEXT, "not found".getBytes());
            return;
        }
        send(ex, 200, type, body.getBytes(StandardCharsets.UTF_8));
    }

    // a=1&b=2，UTF-8 url 编码
    private static Map<String, String> params(String s) throws IOException {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (String kv : s == null ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                    URLDecoder.decode(i < 0 ? "" : kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }
}
