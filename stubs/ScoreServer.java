/*
 * Stand-in for the game's score server (scores.example). It is not the real server: a small
 * program for this machine that the game reaches as its HTTP proxy, so the game keeps its URLs.
 * Start it with `java stubs/ScoreServer.java PORT` and run the game with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 *
 * /backend/scoresubmission.asp records the entry in its query (game, series, name, score, email,
 * country); /backend/topscores.asp answers the ten best entries of the query's game and series,
 * highest score first, one "name score" a line. Entries live while the program runs.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
    static final List<Map<String, String>> entries = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/backend/scoresubmission.asp", ScoreServer::submit);
        server.createContext("/backend/topscores.asp", ScoreServer::top);
        server.start();
        System.out.println("score server stand-in listening on " + args[0]);
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    static void submit(HttpExchange exchange) throws IOException {
        Map<String, String> entry = query(exchange);
        int code = 200;
        try {
            Integer.parseInt(entry.get("score"));
            synchronized (entries) {
                entries.add(entry);
            }
            System.out.println("recorded " + entry);
        } catch (NumberFormatException e) {
            code = 400;
        }
        answer(exchange, code, "");
    }

    static void top(HttpExchange exchange) throws IOException {
        Map<String, String> wanted = query(exchange);
        List<Map<String, String>> list = new ArrayList<>();
        synchronized (entries) {
            for (Map<String, String> entry : entries) {
                if (String.valueOf(entry.get("game")).equals(wanted.get("game"))
                        && String.valueOf(entry.get("series")).equals(wanted.get("series"))) {
                    list.add(entry);
                }
            }
        }
        list.sort((a, b) -> Integer.parseInt(b.get("score")) - Integer.parseInt(a.get("score")));
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < list.size() && i < 10; i++) {
            body.append(list.get(i).get("name")).append(' ').append(list.get(i).get("score")).append('\n');
        }
        answer(exchange, 200, body.toString());
    }

    static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
