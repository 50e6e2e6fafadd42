// Part of the local server that stands in for the app's servers (README, "Stand-ins"): see LocalServer.
package localserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One request to the local server: host, path, the query and form parameters, and the ways to answer.
 */
public class Request {
    private static final Gson GSON = new Gson();

    public final String method;
    public final String host;
    public final String path;
    public final Map<String, String> params = new HashMap<>();
    public final byte[] body;
    private final HttpExchange exchange;

    Request(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        URI uri = exchange.getRequestURI();
        String hostHeader = exchange.getRequestHeaders().getFirst("Host");
        this.host = uri.getHost() != null ? uri.getHost() : (hostHeader == null ? "" : hostHeader.replaceAll(":.*", ""));
        this.path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        parse(uri.getRawQuery());
        this.body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8));
        }
    }

    /**
     * A parameter, "" when absent.
     */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    /**
     * A request header, null when absent.
     */
    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /**
     * Sets a response header; call before the answer.
     */
    public void header(String name, String value) {
        exchange.getResponseHeaders().set(name, value);
    }

    public void text(String text) throws IOException {
        status(200, "text/plain; charset=utf-8", text);
    }

    public void json(Object value) throws IOException {
        status(200, "application/json; charset=utf-8", value instanceof String ? (String) value : GSON.toJson(value));
    }

    public void status(int code, String contentType, String text) throws IOException {
        bytes(code, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    public void bytes(int code, String contentType, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }

    /**
     * Sends the status line and headers for a body of the given length and returns the body's stream.
     */
    public OutputStream open(int code, String contentType, long length) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, length);
        return exchange.getResponseBody();
    }

    private void parse(String encoded) throws UnsupportedEncodingException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    /**
     * Fields sent with addEncoded may hold a raw '%'; such a value is kept as sent.
     */
    private static String decode(String s) throws UnsupportedEncodingException {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
