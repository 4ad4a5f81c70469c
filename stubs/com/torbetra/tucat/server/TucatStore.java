// Stand-in for the app's backend server: its data (seeded from seed.json) and the answer of each route.
package com.torbetra.tucat.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The server's data in memory and the JSON answer of each route; callers hold its lock.
 */
final class TucatStore {

    private static final String API = "/api/v1/";
    private static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

    private final Random random = new Random();
    private final JsonArray topics;
    private final JsonArray attractions;
    private final JsonArray adverts;
    private final JsonArray extensions;
    private final Map<String, JsonObject> tickets = new LinkedHashMap<>();
    // per mobile: nickname, real_name, idcard, vouchers, credits, suggestions, code, token
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    // by id, oldest first; user_id is the owner's mobile
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, JsonObject> reviews = new LinkedHashMap<>();
    // orders their owner has not listed yet
    private final Set<String> unseen = new HashSet<>();
    private int nextOrderId = 1;

    TucatStore(JsonObject seed) {
        topics = seed.getAsJsonArray("topics");
        attractions = seed.getAsJsonArray("attractions");
        adverts = seed.getAsJsonArray("adverts");
        extensions = seed.getAsJsonArray("extensions");
        JsonObject defaults = seed.getAsJsonObject("ticket_defaults");
        for (JsonElement e : seed.getAsJsonArray("tickets")) {
            JsonObject ticket = defaults.deepCopy();
            e.getAsJsonObject().entrySet().forEach(f -> ticket.add(f.getKey(), f.getValue()));
            tickets.put(str(ticket, "id"), ticket);
        }
        seed.getAsJsonObject("users").entrySet().forEach(u -> users.put(u.getKey(), u.getValue().getAsJsonObject()));
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            nextOrderId = Math.max(nextOrderId, Integer.parseInt(str(o, "id")) + 1);
            addOrder(str(o, "id"), str(o, "mobile"), tickets.get(str(o, "ticket_id")), Integer.parseInt(str(o, "quantity")),
                    str(o, "travel_date"), new JsonArray(), str(o, "status"), str(o, "created_at"));
        }
    }

    /** The answer to path, or null for an unknown route. */
    JsonElement answer(String path, TucatServer.Params p) {
        if (path.equals("/oauth2/v1/sys/send_mobile_valcode")) {
            return sendCode(p.get("mobile"));
        }
        if (path.equals("/oauth2/v1/sys/login")) {
            return login(p.get("mobile"), p.get("code"));
        }
        if (!path.startsWith(API)) {
            return null;
        }
        String mobile = p.get("mobile");
        switch (path.substring(API.length())) {
        case "topics":
            return topics(city(p), p.get("crowd"));
        case "attractions_in_topic":
            return attractionsInTopic(city(p), p.get("id"));
        case "tickets":
            return tickets(p.get("id"));
        case "around":
            return around(p.get("id"));
        case "typehead":
            return typehead(p.get("keyword"), intOf(p.get("page"), 1));
        case "adverts":
            return adverts;
        case "content_extensions":
            JsonObject ext = ok();
            ext.add("extensions", extensions);
            return ext;
        case "events":
            return events(mobile);
        case "register":
            return register(p);
        case "orders":
            return ordersOf(mobile);
        case "detail_order":
            return detailOrder(order(p));
        case "cancel_order":
            return change(order(p), "unpaid", "canceled", "订单已取消");
        case "refund_order":
            return refund(p);
        case "review_order":
            return review(p);
        case "reviews_of_order":
            JsonObject review = order(p) == null ? null : reviews.get(p.get("id"));
            return review == null ? fail("msg", "暂无评价") : review;
        case "set_info":
            return save(p, "nickname");
        case "update_idcard":
            return save(p, "real_name", "idcard");
        case "suggest":
            return suggest(mobile, p.get("content"));
        case "credits":
            return list(mobile, "credits");
        case "vouchers":
            return list(mobile, "vouchers");
        default:
            return null;
        }
    }

    // ---- sign-in

    private JsonObject sendCode(String mobile) {
        if (mobile.isEmpty()) {
            return fail("msg", "请填写手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        user(mobile).addProperty("code", code);
        System.out.println("[SMS] " + mobile + " 验证码：" + code);
        return ok();
    }

    private JsonObject login(String mobile, String code) {
        JsonObject user = users.get(mobile);
        if (user == null || code.isEmpty() || !code.equals(str(user, "code"))) {
            return fail("msg", "验证码错误");
        }
        String token = hex(32);
        user.addProperty("token", token);
        JsonObject out = ok();
        out.addProperty("token", token);
        return out;
    }

    // ---- attractions

    private static String city(TucatServer.Params p) {
        String city = p.get("city");
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    private JsonArray topics(String city, String crowd) {
        JsonArray out = new JsonArray();
        for (JsonElement e : topics) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "city").equals(city) && (crowd.isEmpty() || str(t, "crowd").equals(crowd))) {
                JsonObject topic = new JsonObject();
                topic.addProperty("id", str(t, "id"));
                topic.addProperty("name", str(t, "name"));
                out.add(topic);
            }
        }
        return out;
    }

    private JsonArray attractionsInTopic(String city, String topicId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : attractions) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "attraction_region").equals(city) && str(a, "topic_id").equals(topicId)) {
                out.add(view(a));
            }
        }
        return out;
    }

    private JsonObject tickets(String attractionId) {
        JsonObject out = new JsonObject();
        JsonObject a = attraction(attractionId);
        if (a != null) {
            out.add("attraction", view(a));
        }
        JsonArray list = new JsonArray();
        ticketsOf(attractionId).forEach(list::add);
        out.add("tickets", list);
        return out;
    }

    /** The other attractions of the same city, nearest first. */
    private JsonObject around(String attractionId) {
        JsonObject a = attraction(attractionId);
        if (a == null) {
            return fail("msg", "景区不存在");
        }
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement e : attractions) {
            JsonObject b = e.getAsJsonObject();
            if (b != a && str(b, "attraction_region").equals(str(a, "attraction_region"))) {
                near.add(b);
            }
        }
        near.sort(Comparator.comparingDouble(b -> distance(a, b)));
        JsonArray list = new JsonArray();
        near.forEach(b -> list.add(view(b)));
        JsonObject out = ok();
        out.add("attractions", list);
        return out;
    }

    private JsonObject typehead(String keyword, int page) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : attractions) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "attraction_name").contains(keyword) || str(a, "short_name").contains(keyword)) {
                hits.add(a);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = Math.max(page - 1, 0) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, hits.size()); i++) {
            list.add(view(hits.get(i)));
        }
        JsonObject out = new JsonObject();
        out.add("attractions", list);
        return out;
    }

    private JsonObject attraction(String id) {
        for (JsonElement e : attractions) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> ticketsOf(String attractionId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : tickets.values()) {
            if (str(t, "attraction_id").equals(attractionId)) {
                list.add(t);
            }
        }
        return list;
    }

    /** The attraction as answered: its seed fields plus lowest_price from its tickets. */
    private JsonObject view(JsonObject a) {
        JsonObject v = a.deepCopy();
        ticketsOf(str(a, "id")).stream().mapToDouble(t -> t.get("market_price").getAsDouble()).min()
                .ifPresent(low -> v.addProperty("lowest_price", new BigDecimal(low).stripTrailingZeros().toPlainString()));
        return v;
    }

    private static double distance(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(a.get("lat").getAsDouble());
        double lat2 = Math.toRadians(b.get("lat").getAsDouble());
        double dLon = Math.toRadians(b.get("lon").getAsDouble() - a.get("lon").getAsDouble());
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    // ---- orders

    private JsonObject events(String mobile) {
        boolean order = false;
        for (JsonObject o : orders.values()) {
            if (str(o, "user_id").equals(mobile) && unseen.contains(str(o, "id"))) {
                order = true;
            }
        }
        boolean voucher = false;
        for (JsonElement v : list(mobile, "vouchers")) {
            voucher |= str(v.getAsJsonObject(), "status").equals("fresh");
        }
        JsonObject out = ok();
        out.addProperty("order", order);
        out.addProperty("voucher", voucher);
        return out;
    }

    private JsonObject register(TucatServer.Params p) {
        String mobile = p.get("mobile");
        JsonObject ticket = tickets.get(p.get("ticket_id"));
        int quantity = intOf(p.get("quantity"), 0);
        LocalDate travelDate;
        try {
            travelDate = LocalDate.parse(p.get("travel_date"));
        } catch (DateTimeParseException e) {
            travelDate = null;
        }
        if (mobile.isEmpty()) {
            return fail("message", "请填写手机号");
        }
        if (ticket == null) {
            return fail("message", "门票不存在");
        }
        if (quantity < 1) {
            return fail("message", "购买数量有误");
        }
        if (travelDate == null || travelDate.isBefore(LocalDate.now())) {
            return fail("message", "游玩日期有误");
        }
        // users[][idcard], users[][name], users[][mobile]: a key seen again starts the next visitor
        JsonArray visitors = new JsonArray();
        JsonObject visitor = null;
        for (String[] pair : p.pairs) {
            if (pair[0].startsWith("users[][") && pair[0].endsWith("]")) {
                String key = pair[0].substring(8, pair[0].length() - 1);
                if (visitor == null || visitor.has(key)) {
                    visitor = new JsonObject();
                    visitors.add(visitor);
                }
                visitor.addProperty(key, pair[1]);
            }
        }
        String id = String.valueOf(nextOrderId++);
        JsonObject order = addOrder(id, mobile, ticket, quantity, travelDate.toString(), visitors, "unpaid", now());
        unseen.add(id);
        JsonObject out = ok();
        out.add("order", order);
        if ("1".equals(str(ticket, "paymode"))) {
            // Each pay field is made up here: prepayid is built from the clock and the order id,
            // not issued by WeChat Pay for a placed order, and sign is 32 random uppercase hex
            // digits, not the signature over the other fields that WeChat Pay checks, so these
            // params cannot start a real payment; WXApiStub answers every PayReq with a user
            // cancel in any case.
            JsonObject pay = new JsonObject();
            pay.addProperty("appid", "wx7a3c0b1d2e4f5a6b");
            pay.addProperty("partnerid", "1900000109");
            pay.addProperty("prepayid", "wx" + System.currentTimeMillis() + id);
            pay.addProperty("package", "Sign=WXPay");
            pay.addProperty("noncestr", hex(32));
            pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.addProperty("sign", hex(32).toUpperCase());
            out.add("pay_params", pay);
        }
        return out;
    }

    private JsonObject addOrder(String id, String mobile, JsonObject ticket, int quantity, String travelDate,
            JsonArray visitors, String status, String createdAt) {
        // the ticket as the Record the app reads back: every value a string
        JsonObject record = new JsonObject();
        ticket.entrySet().forEach(e -> record.addProperty(e.getKey(), e.getValue().getAsString()));
        String fee = String.valueOf(Math.round(ticket.get("market_price").getAsDouble() * quantity));
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("channel_order_id", digits(8));
        o.addProperty("tm_order_id", "TM" + digits(12));
        o.addProperty("ota_code", str(ticket, "ota_code"));
        o.addProperty("status", status);
        o.addProperty("ticket_code", digits(12));
        o.addProperty("quantity", String.valueOf(quantity));
        o.addProperty("user_id", mobile);
        o.addProperty("paymode", str(ticket, "paymode"));
        o.addProperty("total_fee", fee);
        o.addProperty("wechat_fee", fee);
        o.addProperty("travel_date", travelDate);
        o.addProperty("attraction_id", str(ticket, "attraction_id"));
        o.addProperty("created_at", createdAt);
        o.addProperty("updated_at", createdAt);
        o.addProperty("ticket_detail_record", record.toString());
        o.addProperty("used_quantity", "used".equals(status) || "reviewed".equals(status) ? String.valueOf(quantity) : "0");
        o.addProperty("refund_quantity", "0");
        o.add("users", visitors);
        orders.put(id, o);
        return o;
    }

    /** The order named by the id param if it belongs to the mobile param, else null. */
    private JsonObject order(TucatServer.Params p) {
        JsonObject o = orders.get(p.get("id"));
        return o != null && str(o, "user_id").equals(p.get("mobile")) ? o : null;
    }

    private JsonArray ordersOf(String mobile) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            if (str(o, "user_id").equals(mobile)) {
                mine.add(0, o);
                unseen.remove(str(o, "id"));
            }
        }
        JsonArray out = new JsonArray();
        mine.forEach(out::add);
        return out;
    }

    private static JsonObject detailOrder(JsonObject order) {
        if (order == null) {
            return fail("msg", "订单不存在");
        }
        JsonObject out = ok();
        out.add("order", order);
        return out;
    }

    /** Moves order from status from to status to. */
    private static JsonObject change(JsonObject order, String from, String to, String done) {
        if (order == null) {
            return fail("msg", "订单不存在");
        }
        if (!str(order, "status").equals(from)) {
            return fail("msg", "订单当前状态不能办理");
        }
        order.addProperty("status", to);
        order.addProperty("updated_at", now());
        JsonObject out = ok();
        out.addProperty("msg", done);
        return out;
    }

    private JsonObject refund(TucatServer.Params p) {
        JsonObject order = order(p);
        JsonObject out = change(order, "paid", "refunding", "退款申请已提交");
        if (out.get("success").getAsBoolean()) {
            order.addProperty("refund_quantity", p.get("refund_quantity"));
        }
        return out;
    }

    private JsonObject review(TucatServer.Params p) {
        JsonObject order = order(p);
        JsonObject out = change(order, "used", "reviewed", "发布成功");
        if (out.get("success").getAsBoolean()) {
            JsonObject review = new JsonObject();
            review.addProperty("comment", p.get("comment"));
            review.addProperty("score", intOf(p.get("score"), 0));
            review.addProperty("created_at", str(order, "updated_at"));
            reviews.put(str(order, "id"), review);
        }
        return out;
    }

    // ---- user

    private JsonObject user(String mobile) {
        return users.computeIfAbsent(mobile, m -> new JsonObject());
    }

    private JsonArray list(String mobile, String key) {
        JsonObject user = users.get(mobile);
        return user != null && user.has(key) ? user.getAsJsonArray(key) : new JsonArray();
    }

    /** Stores the named params on the mobile param's user. */
    private JsonObject save(TucatServer.Params p, String... keys) {
        for (String key : keys) {
            if (p.get(key).isEmpty() || p.get("mobile").isEmpty()) {
                return fail("msg", "缺少参数 " + key);
            }
        }
        for (String key : keys) {
            user(p.get("mobile")).addProperty(key, p.get(key));
        }
        return ok();
    }

    private JsonObject suggest(String mobile, String content) {
        if (mobile.isEmpty() || content.isEmpty()) {
            return fail("msg", "请填写反馈内容");
        }
        JsonObject user = user(mobile);
        if (!user.has("suggestions")) {
            user.add("suggestions", new JsonArray());
        }
        JsonObject suggestion = new JsonObject();
        suggestion.addProperty("content", content);
        suggestion.addProperty("created_at", now());
        user.getAsJsonArray("suggestions").add(suggestion);
        return ok();
    }

    // ---- helpers

    private static JsonObject ok() {
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        return out;
    }

    private static JsonObject fail(String key, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("success", false);
        out.addProperty(key, msg);
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intOf(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String now() {
        return ZonedDateTime.now(ZoneId.of("Asia/Shanghai")).format(STAMP);
    }

    private String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    private String hex(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(Character.forDigit(random.nextInt(16), 16));
        }
        return b.toString();
    }
}
