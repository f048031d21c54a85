/*
 * Stand-in for the two web services that the app asks and that can't be reached here: the
 * forecast API (IWeather) and the geocoding API (ICity). One small HTTP server on 127.0.0.1; its
 * answers are computed from each request: the place of places.csv nearest the coordinates gives
 * the weather, the name and the country, and the plus code of the coordinates is shortened
 * against that place. A request without readable coordinates gets status 400.
 * start() points the app at it through the system properties "weather.url" and "maps.url".
 */
package stubs;

import com.google.gson.Gson;
import com.google.openlocationcode.OpenLocationCode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiStubs {
    private static final Gson GSON = new Gson();

    /** Runs on its own, on the port given (8080 if none), until stopped. */
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("weather.url=" + System.getProperty("weather.url"));
        System.out.println("maps.url=" + System.getProperty("maps.url"));
    }

    /** Starts the server on the port (0: a free one) and sets the app's two base URLs to it. */
    public static HttpServer start(int port) throws IOException {
        List<String[]> places = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs", "places.csv"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#")) {
                places.add(line.split(","));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // <base>/forecast/<key>/<lat>,<lng>
        server.createContext("/forecast/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            double[] at = latLng(path.substring(path.lastIndexOf('/') + 1));
            String[] place = nearest(places, at);
            Map<String, Object> now = new HashMap<>();
            now.put("icon", place[6]);
            now.put("temperature", Double.valueOf(place[7]));
            // Unlike the forecast API, which needs a valid key and sends many fields, this ignores
            // the key segment and replies with only icon and temperature under "currently".
            reply(exchange, place, Collections.singletonMap("currently", now));
        });
        // <base>/maps/api/geocode/json?latlng=<lat>,<lng>&language=<en|ru>&key=<key>
        server.createContext("/maps/api/geocode/json", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            double[] at = latLng(query.get("latlng"));
            String[] place = nearest(places, at);
            Map<String, String> plusCode = new HashMap<>();
            if (place != null) {
                int ru = "ru".equals(query.get("language")) ? 1 : 0;
                OpenLocationCode code = new OpenLocationCode(at[0], at[1]);
                String shortCode;
                try {
                    shortCode = code.shorten(Double.parseDouble(place[0]), Double.parseDouble(place[1])).getCode();
                } catch (IllegalArgumentException tooFar) {
                    shortCode = code.getCode();
                }
                plusCode.put("compound_code", shortCode + " " + place[2 + ru] + ", " + place[4 + ru]);
                plusCode.put("global_code", code.getCode());
            }
            // Unlike the geocoding API, whose reply also holds "status" and a "results" list, only
            // "plus_code" is sent, and the key parameter is never checked.
            reply(exchange, place, Collections.singletonMap("plus_code", plusCode));
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("weather.url", base + "/forecast/");
        System.setProperty("maps.url", base + "/maps/api/");
        return server;
    }

    /** "lat,lng" as two numbers, or null when it can't be read. */
    private static double[] latLng(String text) {
        try {
            String[] parts = text.split(",");
            return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (RuntimeException unreadable) {
            return null;
        }
    }

    private static String[] nearest(List<String[]> places, double[] at) {
        if (at == null) {
            return null;
        }
        String[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (String[] place : places) {
            double dLat = Double.parseDouble(place[0]) - at[0];
            double dLng = Double.parseDouble(place[1]) - at[1];
            double distance = dLat * dLat + dLng * dLng;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = place;
            }
        }
        return best;
    }

    /** The JSON body, or status 400 when no place was found for the request. */
    private static void reply(HttpExchange exchange, String[] place, Object body) throws IOException {
        byte[] bytes = (place == null ? "{\"error\": \"bad latlng\"}" : GSON.toJson(body))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(place == null ? 400 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
