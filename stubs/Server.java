/*
 * Stand-in for the app's backend, which can't be had here; `java stubs/Server.java` from the root.
 * GET /update wraps stubs/update.json, the release record to edit; POST /report prints each batch.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class Server {
    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 18080), 0);
        server.createContext("/update", exchange -> {
            String release = Files.readString(Path.of("stubs", "update.json")).replace("\\", "\\\\")
                    .replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
            answer(exchange, "{\"status\":true,\"data\":{\"value\":\"" + release + "\"}}");
        });
        server.createContext("/report", exchange -> {
            System.out.println("report: " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer(exchange, "{\"status\":true}");
        });
        server.start();
        System.out.println("stand-in server on http://localhost:18080");
    }

    static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
