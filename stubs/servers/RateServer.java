// Stands in for the exchange-rate server (GET <base>convert.php?mainCurrency=X&allCurrencies=A|B|...), which can't be reached from here.
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers convert.php with one line of JSON {"date":"...","rates":[{"key":"A_B","rate":"..."}]}: for every ordered pair
 * of the asked codes (allCurrencies and mainCurrency) that its table holds, the key A_B with the number of B one A is worth,
 * as ExchangeRateUtils.getRate(ctx, A, B) reads it. The rates are computed from the table file (code and value of one unit
 * in a common unit, "date" line for the date). Run: java stubs/servers/RateServer.java [port] [rate-table]
 */
public class RateServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8087;
        File table = new File(args.length > 1 ? args[1] : "stubs/servers/rates.txt");
        HttpServer server = start(port, table);
        System.out.println("Rate server on http://127.0.0.1:" + server.getAddress().getPort() + "/ (table " + table + ")");
    }

    /** Starts the server on 127.0.0.1 (port 0: a free port, read it from getAddress()); stop it with stop(0). */
    public static HttpServer start(int port, final File table) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, table));
        server.start();
        return server;
    }

    static void answer(HttpExchange exchange, File table) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) query.put(part.substring(0, eq), part.substring(eq + 1));
        }
        String main = query.get("mainCurrency");
        String all = query.get("allCurrencies");
        if (!exchange.getRequestURI().getPath().endsWith("/convert.php") || main == null || all == null) {
            send(exchange, 404, "unknown request");
            return;
        }
        Map<String, BigDecimal> values = new LinkedHashMap<>();
        String date = "";
        for (String line : Files.readAllLines(table.toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length < 2 || fields[0].startsWith("#")) continue;
            if (fields[0].equals("date")) date = fields[1];
            else values.put(fields[0].toUpperCase(), new BigDecimal(fields[1]));
        }
        List<String> codes = new ArrayList<>();
        for (String code : (all + "|" + main).split("\\|")) {
            if (values.containsKey(code) && !codes.contains(code)) codes.add(code);
        }
        StringBuilder json = new StringBuilder("{\"date\":\"" + date + "\",\"rates\":[");
        for (String from : codes) {
            for (String to : codes) {
                if (from.equals(to)) continue;
                BigDecimal rate = values.get(from).divide(values.get(to), 6, RoundingMode.HALF_EVEN);
                if (json.charAt(json.length() - 1) == '}') json.append(',');
                json.append("{\"key\":\"").append(from).append('_').append(to).append("\",\"rate\":\"").append(rate.toPlainString()).append("\"}");
            }
        }
        send(exchange, 200, json.append("]}").toString());
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = (body + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
