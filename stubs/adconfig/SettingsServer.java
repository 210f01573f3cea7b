/*
 * Stand-in for the ad settings server that AdsManager.fetchSettings reads. It answers
 * GET /setting/fan/time_seting.php?app_id=ID with {"time_min":…,"time_max":…} from its settings
 * file (lines ID.time_min=… and ID.time_max=…, in milliseconds; a field the file lacks is left
 * out), and 404 for an app_id that the file does not name. The app's URL stays as it is: the
 * JVM's http.proxyHost and http.proxyPort point it at this server.
 *
 * Start: java stubs/adconfig/SettingsServer.java PORT SETTINGS_FILE
 */
package adconfig;

import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.StringJoiner;

public class SettingsServer {

    public static HttpServer start(int port, String settingsFile) throws IOException {
        final Properties settings = new Properties();
        try (Reader reader = new FileReader(settingsFile)) {
            settings.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/setting/fan/time_seting.php", exchange -> {
            String appId = "";
            String query = exchange.getRequestURI().getQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("app_id=")) {
                    appId = pair.substring("app_id=".length());
                }
            }
            StringJoiner json = new StringJoiner(",", "{", "}");
            boolean known = false;
            for (String field : new String[]{"time_min", "time_max"}) {
                String value = settings.getProperty(appId + "." + field);
                if (value != null) {
                    json.add("\"" + field + "\":" + value.trim());
                    known = true;
                }
            }
            byte[] body = (known ? json.toString() : "unknown app_id").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(known ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("Ad settings server on 127.0.0.1:" + server.getAddress().getPort());
    }
}
