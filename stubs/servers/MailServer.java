// Stands in for the password-mail server (POST Mail, Pass as a form to sifre_gonder2.php; first answer line "1" sent, "-1" failed), which can't be reached from here.
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Takes a POST form with the fields Mail and Pass. When Mail is a well-formed address, it appends the mail it would send
 * (To, Subject, the password) to the outbox file and answers "1"; otherwise (no POST, no or malformed address, no Pass)
 * it answers "-1". Run: java stubs/servers/MailServer.java [port] [outbox-file]
 */
public class MailServer {
    static final Pattern ADDRESS = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        File outbox = new File(args.length > 1 ? args[1] : "outbox.txt");
        HttpServer server = start(port, outbox);
        System.out.println("Mail server on http://127.0.0.1:" + server.getAddress().getPort() + "/sifre_gonder2.php (outbox " + outbox + ")");
    }

    /** Starts the server on 127.0.0.1 (port 0: a free port, read it from getAddress()); stop it with stop(0). */
    public static HttpServer start(int port, final File outbox) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, outbox));
        server.start();
        return server;
    }

    static void answer(HttpExchange exchange, File outbox) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        if ("POST".equals(exchange.getRequestMethod())) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String charset = type != null && type.contains("charset=") ? type.substring(type.indexOf("charset=") + 8).trim() : "UTF-8";
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            try (InputStream in = exchange.getRequestBody()) {
                while ((read = in.read(buffer)) != -1) body.write(buffer, 0, read);
            }
            for (String part : new String(body.toByteArray(), StandardCharsets.ISO_8859_1).split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) form.put(URLDecoder.decode(part.substring(0, eq), charset), URLDecoder.decode(part.substring(eq + 1), charset));
            }
        }
        String mail = form.get("Mail");
        String pass = form.get("Pass");
        if (mail == null || pass == null || !ADDRESS.matcher(mail).matches()) {
            send(exchange, "-1");
            return;
        }
        synchronized (MailServer.class) {
            File parent = outbox.getAbsoluteFile().getParentFile();
            if (parent != null) parent.mkdirs();
            try (Writer out = new OutputStreamWriter(new java.io.FileOutputStream(outbox, true), StandardCharsets.UTF_8)) {
                out.write("To: " + mail + "\nSubject: HesapTut password\n\nYour HesapTut password: " + pass + "\n\n");
            }
        }
        send(exchange, "1");
    }

    static void send(HttpExchange exchange, String line) throws IOException {
        byte[] bytes = (line + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
