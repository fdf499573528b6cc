/*
 * Loads the catalog files into insertion-ordered maps keyed by flavor id and recipe id, then binds
 * to a port the system picks on loopback and sends every request under PATH to answer. answer
 * strips the PATH prefix, decodes the query, and either serves an image file or passes the request
 * to one JSON handler. The handlers that read or change the shared maps are synchronized on the
 * server object, and getDevices returns a copy. Every reply is built fresh from deep copies of the
 * catalog entries, so ratings change only the figures computed at the next get_all_recipes.php
 * call, never the stored catalog. send sets the type and length before writing the body, and stop
 * ends the server.
 */
package recipeapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the recipe API server behind AppConstants.BASE_URL, which cannot be had here: a
 * small HTTP server on loopback. It holds a catalog of flavors and recipes read at its start from
 * JSON files in the API's own format ("aFlavors" and "aRecipes" arrays), records registered
 * devices and received ratings, and computes each answer from that state:
 * register_device.php, get_all_flavors.php, get_all_recipes.php (each recipe's
 * finalAverageRating and finalTotalNumOfSubmission from its catalog figures and the ratings
 * received), rating.php?type=write, and images/NAME from its images folder. Images in the
 * answers are given as addresses on this server.
 */
public class RecipeApiServer {

    public static final String PATH = "/recipe_api/2015/";

    private final HttpServer server;
    private final File imagesDir;
    private final Map<String, JsonObject> flavors = new LinkedHashMap<String, JsonObject>();
    private final Map<Integer, JsonObject> recipes = new LinkedHashMap<Integer, JsonObject>();
    private final Map<Integer, List<Integer>> ratings = new HashMap<Integer, List<Integer>>();
    private final Map<String, String> devices = new LinkedHashMap<String, String>();

    /**
     * Reads the catalog files in order (a later entry with the same id replaces an earlier one)
     * and listens on a free loopback port.
     */
    public RecipeApiServer(File imagesDir, File... catalogFiles) throws IOException {
        this.imagesDir = imagesDir;
        for (File file : catalogFiles) {
            Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            JsonObject catalog = new JsonParser().parse(reader).getAsJsonObject();
            reader.close();
            if (catalog.has("aFlavors")) {
                for (JsonElement flavor : catalog.getAsJsonArray("aFlavors")) {
                    flavors.put(flavor.getAsJsonObject().get("id").getAsString(), flavor.getAsJsonObject());
                }
            }
            if (catalog.has("aRecipes")) {
                for (JsonElement recipe : catalog.getAsJsonArray("aRecipes")) {
                    recipes.put(recipe.getAsJsonObject().get("recipe_id").getAsInt(), recipe.getAsJsonObject());
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    /** The API's base URL on this server, ending in "/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    /** The device ids registered so far, by device token. */
    public synchronized Map<String, String> getDevices() {
        return new LinkedHashMap<String, String>(devices);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (name.startsWith("images/")) {
            File image = new File(imagesDir, name.substring("images/".length()));
            if (image.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
            } else {
                send(exchange, 404, "text/plain", "no such image".getBytes("UTF-8"));
            }
            return;
        }
        JsonObject reply;
        if (name.equals("register_device.php")) {
            reply = registerDevice(query.get("device_token"));
        } else if (name.equals("get_all_flavors.php")) {
            reply = allFlavors();
        } else if (name.equals("get_all_recipes.php")) {
            reply = allRecipes();
        } else if (name.equals("rating.php") && "write".equals(query.get("type"))) {
            reply = rate(query.get("reciepe_id"), query.get("rating"));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
        }
        send(exchange, 200, "application/json", new Gson().toJson(reply).getBytes("UTF-8"));
    }

    private synchronized JsonObject registerDevice(String deviceToken) {
        JsonObject reply = new JsonObject();
        if (deviceToken == null || deviceToken.isEmpty()) {
            reply.addProperty("success", "no");
            return reply;
        }
        if (!devices.containsKey(deviceToken)) {
            devices.put(deviceToken, String.valueOf(devices.size() + 1));
        }
        reply.addProperty("success", "yes");
        reply.addProperty("device_id", devices.get(deviceToken));
        return reply;
    }

    private synchronized JsonObject allFlavors() {
        JsonArray list = new JsonArray();
        for (JsonObject flavor : flavors.values()) {
            JsonObject copy = flavor.deepCopy();
            copy.addProperty("image", imageUrl(flavor.get("image").getAsString()));
            copy.addProperty("bottle", imageUrl(flavor.get("bottle").getAsString()));
            list.add(copy);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", "Yes");
        reply.add("aFlavors", list);
        return reply;
    }

    private synchronized JsonObject allRecipes() {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, JsonObject> entry : recipes.entrySet()) {
            JsonObject copy = entry.getValue().deepCopy();
            copy.addProperty("image", imageUrl(copy.get("image").getAsString()));
            // The catalog's figures count as earlier ratings; the received ones are added to them.
            int count = number(copy, "finalTotalNumOfSubmission").intValue();
            double sum = number(copy, "finalAverageRating") * count;
            List<Integer> received = ratings.get(entry.getKey());
            if (received != null) {
                for (int rating : received) {
                    sum += rating;
                    count++;
                }
            }
            copy.addProperty("finalAverageRating", count == 0 ? "null" : String.valueOf(sum / count));
            copy.addProperty("finalTotalNumOfSubmission", String.valueOf(count));
            list.add(copy);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", "yes");
        reply.add("aRecipes", list);
        return reply;
    }

    private synchronized JsonObject rate(String recipeId, String rating) {
        JsonObject reply = new JsonObject();
        try {
            int id = Integer.parseInt(recipeId);
            int stars = Integer.parseInt(rating);
            if (!recipes.containsKey(id) || stars < 1 || stars > 5) {
                throw new NumberFormatException(recipeId + " " + rating);
            }
            if (!ratings.containsKey(id)) {
                ratings.put(id, new ArrayList<Integer>());
            }
            ratings.get(id).add(stars);
            reply.addProperty("success", "yes");
        } catch (NumberFormatException e) {
            reply.addProperty("success", "no");
        }
        return reply;
    }

    /** The image's address on this server; a catalog address keeps only its file name. */
    private String imageUrl(String image) {
        return getBaseUrl() + "images/" + image.substring(image.lastIndexOf('/') + 1);
    }

    private static Double number(JsonObject object, String key) {
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull() || value.getAsString().equalsIgnoreCase("null")) {
            return 0.0;
        }
        return value.getAsDouble();
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
