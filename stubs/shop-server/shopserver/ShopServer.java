/*
 * Stand-in for the shop's REST server, which can't be had here: every endpoint of the app's
 * rest/API.java under /api/, with its state in memory while it runs (users, tokens, addresses,
 * orders, complaints, equipment applications) and the product catalogue read from products.json.
 * login and register are open; every other call needs "Authorization: Bearer <token>" from login
 * and sees only the calling user's rows. Replies are the JSON shapes the app's models read.
 *
 * Start it from the project's root (Gson is the only library it needs):
 *   java -cp ~/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar \
 *       stubs/shop-server/shopserver/ShopServer.java [port, default 8080]
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ShopServer {

    private static final String[] ADDRESS_FIELDS = {"city", "street", "apartment", "cap", "comment", "long", "lat"};
    private static final String[] EQUIPMENT_FIELDS = {"name", "nipt", "city", "email", "phone_number", "shenim", "adreess", "perfaqesues", "nr_persona"};

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final JsonArray products;
    private final Map<String, JsonObject> usersByEmail = new HashMap<>();
    private final Map<String, JsonObject> usersByToken = new HashMap<>();
    private final List<JsonObject> addresses = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> complains = new ArrayList<>();
    private final List<JsonObject> equipments = new ArrayList<>();
    private int lastId = 0;

    public ShopServer(int port, Path productsFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(productsFile, StandardCharsets.UTF_8)) {
            products = JsonParser.parseReader(reader).getAsJsonArray();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ShopServer shop = new ShopServer(port, Paths.get("stubs/shop-server/products.json"));
        System.out.println("Shop server at http://127.0.0.1:" + shop.getPort() + "/api/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/api/".length()).split("/");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = type != null && type.startsWith("application/x-www-form-urlencoded")
                ? parseForm(body) : new HashMap<String, String>();

        JsonObject reply;
        int status = 200;
        JsonObject user = caller(exchange);
        if (path[0].equals("login")) {
            reply = login(form);
        } else if (path[0].equals("register")) {
            reply = register(form);
        } else if (user == null) {
            status = 401;
            reply = message(true, "Unauthenticated.");
        } else {
            int userId = user.get("id").getAsInt();
            String id = path.length > 1 ? path[1] : "";
            switch (path[0]) {
                case "get_products":
                    reply = data(products);
                    break;
                case "get_current_user_address":
                    reply = data(rowsOf(addresses, userId));
                    break;
                case "get_current_user_orders":
                    reply = data(rowsOf(orders, userId));
                    break;
                case "get_current_user_complains":
                    reply = data(rowsOf(complains, userId));
                    break;
                case "get_current_user_equipments":
                    reply = data(rowsOf(equipments, userId));
                    break;
                case "add_new_address":
                    addresses.add(fill(newRow(userId), form, ADDRESS_FIELDS));
                    reply = message(false, "Adresa u shtua");
                    break;
                case "edit_address":
                    reply = editAddress(userId, id, form);
                    break;
                case "delete_address":
                    reply = deleteAddress(userId, id);
                    break;
                case "make_order":
                    reply = makeOrder(userId, JsonParser.parseString(body).getAsJsonObject());
                    break;
                case "complain":
                    JsonObject complain = newRow(userId);
                    complain.addProperty("suggestion", form.get("suggestion"));
                    complains.add(complain);
                    reply = message(false, "Ankesa u dërgua");
                    break;
                case "request_equipments":
                    JsonObject equipment = fill(newRow(userId), form, EQUIPMENT_FIELDS);
                    equipment.addProperty("status", "pending");
                    equipments.add(equipment);
                    reply = message(false, "Aplikimi u dërgua");
                    break;
                default:
                    status = 404;
                    reply = message(true, "Not found.");
            }
        }

        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject register(Map<String, String> form) {
        String email = form.get("email");
        if (isEmpty(email) || isEmpty(form.get("password")) || isEmpty(form.get("name"))) {
            return message(true, "Plotësoni emrin, email-in dhe fjalëkalimin");
        }
        if (usersByEmail.containsKey(email)) {
            return message(true, "Ky email është i regjistruar");
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", ++lastId);
        for (String field : new String[]{"name", "email", "password", "phone_number"}) {
            user.addProperty(field, form.get(field));
        }
        user.addProperty("remember_token", UUID.randomUUID().toString());
        usersByEmail.put(email, user);
        return message(false, "Regjistrimi u krye");
    }

    private static boolean isEmpty(String field) {
        return field == null || field.isEmpty();
    }

    private JsonObject login(Map<String, String> form) {
        JsonObject user = usersByEmail.get(form.get("email"));
        if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
            return message(true, "Email ose fjalëkalim i gabuar");
        }
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, user);
        JsonObject reply = message(false, "Mirë se erdhët");
        reply.addProperty("token", token);
        for (String field : new String[]{"id", "name", "email", "phone_number", "remember_token"}) {
            reply.add(field, user.get(field));
        }
        return reply;
    }

    private JsonObject editAddress(int userId, String id, Map<String, String> form) {
        JsonObject address = find(addresses, userId, id);
        if (address == null) {
            return message(true, "Adresa nuk u gjet");
        }
        fill(address, form, ADDRESS_FIELDS);
        return message(false, "Adresa u modifikua");
    }

    private JsonObject deleteAddress(int userId, String id) {
        JsonObject address = find(addresses, userId, id);
        if (address == null) {
            return message(true, "Adresa nuk u gjet");
        }
        addresses.remove(address);
        return message(false, "Adresa u fshi");
    }

    /**
     * Stores the order with its header fields and lines; its total is the sum of price times
     * quantity over the lines, and it starts as "pending".
     */
    private JsonObject makeOrder(int userId, JsonObject request) {
        JsonObject header = request.getAsJsonObject("order");
        JsonArray lines = request.getAsJsonArray("order_details");
        if (header == null || lines == null || lines.size() == 0) {
            return message(true, "Porosia është bosh");
        }
        if (find(addresses, userId, header.get("id_address").getAsString()) == null) {
            return message(true, "Adresa nuk u gjet");
        }
        int total = 0;
        for (JsonElement line : lines) {
            total += line.getAsJsonObject().get("price").getAsInt() * line.getAsJsonObject().get("quantity").getAsInt();
        }
        JsonObject order = newRow(userId);
        for (Map.Entry<String, JsonElement> field : header.entrySet()) {
            order.add(field.getKey(), field.getValue());
        }
        order.add("order_details", lines);
        order.addProperty("price_total", total);
        order.addProperty("status", "pending");
        orders.add(order);
        return message(false, "Porosia u dërgua");
    }

    private JsonObject caller(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.toLowerCase().startsWith("bearer ")) {
            return null;
        }
        return usersByToken.get(authorization.substring("bearer ".length()).trim());
    }

    private JsonObject newRow(int userId) {
        JsonObject row = new JsonObject();
        row.addProperty("id", ++lastId);
        row.addProperty("user_id", userId);
        return row;
    }

    private static JsonObject fill(JsonObject row, Map<String, String> form, String[] fields) {
        for (String field : fields) {
            row.addProperty(field, form.get(field));
        }
        return row;
    }

    private static JsonObject find(List<JsonObject> rows, int userId, String id) {
        for (JsonObject row : rows) {
            if (row.get("user_id").getAsInt() == userId && row.get("id").getAsString().equals(id)) {
                return row;
            }
        }
        return null;
    }

    private static JsonArray rowsOf(List<JsonObject> rows, int userId) {
        JsonArray mine = new JsonArray();
        for (JsonObject row : rows) {
            if (row.get("user_id").getAsInt() == userId) {
                mine.add(row);
            }
        }
        return mine;
    }

    private static JsonObject data(JsonArray rows) {
        JsonObject reply = message(false, "");
        reply.add("data", rows);
        return reply;
    }

    private static JsonObject message(boolean error, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", error);
        reply.addProperty("message", message);
        return reply;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
