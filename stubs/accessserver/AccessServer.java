// Working replacement for the SDK's access server (Constants.externalSociawiBoxServer), an outside
// server that can't be had here. JDK only. It takes the SDK's POST "IpPrivada=<ip>&t=<hex
// HMAC-SHA1 of "<ip>;<UTC yyyyMMdd>" keyed with the API key>", finds the venue whose API key
// signed it, and answers the JSON array that the SDK reads.
//
// Run: java stubs/accessserver/AccessServer.java <port> <apiKey> <routerSerial> <macAddress> <link> [...]
// with one group of four a venue; it listens on the loopback address.
package accessserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AccessServer {

    /**
     * Starts the server on the loopback port (0 for a free one). Each venue is its API key mapped
     * to its router serial, MAC address and link.
     */
    public static HttpServer start(int port, Map<String, String[]> venues) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, venues));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Map<String, String[]> venues) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String reply = "[{\"cod_response\":\"401\"}]";
        String ip = form.get("IpPrivada");
        String signature = form.get("t");
        if ("POST".equals(exchange.getRequestMethod()) && ip != null && signature != null) {
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
            day.setTimeZone(TimeZone.getTimeZone("UTC"));
            String message = ip + ";" + day.format(new Date());
            for (Map.Entry<String, String[]> venue : venues.entrySet()) {
                if (signature.equalsIgnoreCase(hmacSha1Hex(message, venue.getKey()))) {
                    String[] v = venue.getValue();
                    reply = "[{\"cod_response\":\"200\",\"tRouterSerial\":" + quote(v[0])
                            + ",\"tMacAddres\":" + quote(v[1]) + ",\"tLink\":" + quote(v[2]) + "}]";
                    break;
                }
            }
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String hmacSha1Hex(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 5 || (args.length - 1) % 4 != 0) {
            System.err.println("usage: java AccessServer.java <port> <apiKey> <routerSerial> <macAddress> <link> [...]");
            System.exit(2);
        }
        Map<String, String[]> venues = new LinkedHashMap<>();
        for (int i = 1; i < args.length; i += 4) {
            venues.put(args[i], new String[] {args[i + 1], args[i + 2], args[i + 3]});
        }
        HttpServer server = start(Integer.parseInt(args[0]), venues);
        System.out.println("Access server on http://127.0.0.1:" + server.getAddress().getPort()
                + "/sdk_acces.php with " + venues.size() + " venue(s)");
    }
}
