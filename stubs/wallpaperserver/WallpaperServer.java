/*
 * Stand-in for the wallpaper server: a small HTTP server on this machine that serves the image
 * files of a folder and, at /wallpapers.json, the list built from them:
 * [{"name", "imageUrl", "thumbUrl"}]. The app reads that list from the URL in its string resource
 * wallpapers_url. Alone: java -cp target/classes wallpaperserver.WallpaperServer FOLDER PORT
 */
package wallpaperserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class WallpaperServer {
    private final File folder;
    private final HttpServer server;

    public WallpaperServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        String type;
        if (name.equals("wallpapers.json")) {
            body = list("http://" + exchange.getRequestHeaders().getFirst("Host") + "/")
                    .getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else {
            File file = new File(folder, name);
            if (!isImage(name) || name.contains("/") || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = Files.readAllBytes(file.toPath());
            type = name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String list(String baseUrl) throws IOException {
        String[] names = folder.list();
        Arrays.sort(names);
        StringBuilder json = new StringBuilder("[");
        for (String name : names) {
            if (!isImage(name)) {
                continue;
            }
            String url = quote(baseUrl + URLEncoder.encode(name, "UTF-8").replace("+", "%20"));
            json.append(json.length() > 1 ? "," : "")
                    .append("{\"name\":").append(quote(name))
                    .append(",\"imageUrl\":").append(url)
                    .append(",\"thumbUrl\":").append(url).append('}');
        }
        return json.append(']').toString();
    }

    private static boolean isImage(String name) {
        return name.toLowerCase().matches(".+\\.(png|jpe?g)");
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    public static void main(String[] args) throws IOException {
        new WallpaperServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " at http://127.0.0.1:" + args[1] + "/wallpapers.json");
    }
}
