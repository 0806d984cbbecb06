// Replacement server for this app's backend, which cannot be had here (stubs/server; see ReplacementServer).
package com.norsanor.agencymanager.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.norsanor.agencymanager.server.Store.arr;
import static com.norsanor.agencymanager.server.Store.array;
import static com.norsanor.agencymanager.server.Store.d;
import static com.norsanor.agencymanager.server.Store.money;
import static com.norsanor.agencymanager.server.Store.now;
import static com.norsanor.agencymanager.server.Store.num;
import static com.norsanor.agencymanager.server.Store.obj;
import static com.norsanor.agencymanager.server.Store.s;

/**
 * Part of the replacement server for this app's backend (see {@link ReplacementServer}): stock
 * checks, shop promotions and red packets, orders and their life-cycle (created 0, paid 1,
 * accepted 2, shipped 3, delivered 4, finished 5, cancelled -2, closed -3), refunds and reviews.
 * An unpaid order closes 15 minutes after it was created.
 */
class OrderActions {

    private static final long PAY_WINDOW_SECONDS = 15 * 60;

    private final Store store;
    private final ShopActions shops;

    OrderActions(Store store, ShopActions shops) {
        this.store = store;
        this.shops = shops;
    }

    void register(Map<String, ReplacementServer.Action> actions) {
        actions.put("LookStoke", this::lookStoke);
        actions.put("shopYH", this::shopYH);
        actions.put("getHBNumber", this::getHBNumber);
        actions.put("SetUpOrder", this::setUpOrder);
        actions.put("createYYorder", this::setUpOrder);
        actions.put("getOrderDetail", this::getOrderDetail);
        actions.put("getDdListInfo", this::getDdListInfo);
        actions.put("getDdNumberInfo", this::getDdNumberInfo);
        actions.put("getDdDetailsInfo", this::getDdDetailsInfo);
        actions.put("cancleOrder", this::cancleOrder);
        actions.put("cfh", this::cfh);
        actions.put("sureOrder", this::sureOrder);
        actions.put("SSShop", this::ssShop);
        actions.put("SSShop1", this::ssShop);
        actions.put("submitPJ", this::submitPJ);
    }

    static String statusName(String status) {
        switch (status) {
            case "0": return "待支付";
            case "1": return "已支付";
            case "2": return "商家已接单";
            case "3": return "商家已发货";
            case "4": return "待确认收货";
            case "5": return "已完成";
            case "-2": return "已取消";
            default: return "订单关闭";
        }
    }

    static void log(JsonObject order, String name) {
        array(order, "statusLog").add(obj("name", name, "time", now()));
    }

    static void setStatus(JsonObject order, String status, String logName) {
        order.addProperty("status", status);
        log(order, logName);
    }

    /** The member's order, closed first if it was left unpaid past its deadline. */
    JsonObject order(ReplacementServer.Req q) {
        JsonObject order = store.own("orders", q.need("orderid"), q.member(), "订单");
        refresh(order);
        return order;
    }

    void refresh(JsonObject order) {
        if (s(order, "status").equals("0") && d(order, "endTime") < System.currentTimeMillis() / 1000) {
            release(order);
            setStatus(order, "-3", "超时未支付，订单已关闭");
        }
    }

    /** Puts the reserved stock back and frees the red packet. */
    private void release(JsonObject order) {
        for (JsonElement e : array(order, "items")) {
            stock(e.getAsJsonObject(), (int) d(e.getAsJsonObject(), "amount"));
        }
        JsonObject coupon = store.find("coupons", "id", s(order, "cpid"));
        if (coupon != null) {
            coupon.addProperty("status", "1");
        }
    }

    /** The stock row of an order item: its spec, else the goods. */
    private JsonObject stockRow(JsonObject goods, String specid) {
        if (specid.isEmpty() || specid.equals("0")) {
            return goods;
        }
        for (JsonElement e : array(goods, "specs")) {
            if (s(e.getAsJsonObject(), "specid").equals(specid)) {
                return e.getAsJsonObject();
            }
        }
        throw new ReplacementServer.Refusal(-1, "商品规格不存在");
    }

    private void stock(JsonObject item, int delta) {
        JsonObject goods = store.find("goods", "id", s(item, "goodsid"));
        if (goods != null) {
            JsonObject row = stockRow(goods, s(item, "specid"));
            row.addProperty("stockCount", String.valueOf((int) d(row, "stockCount") + delta));
        }
    }

    private static JsonArray goodsParam(ReplacementServer.Req q) {
        try {
            return JsonParser.parseString(q.need("goods")).getAsJsonArray();
        } catch (JsonSyntaxException | IllegalStateException e) {
            throw new ReplacementServer.Refusal(Store.BAD_PARAM, "商品参数不正确");
        }
    }

    /** One goods entry: ok while the stock holds one more than the amount in the cart. */
    private JsonElement lookStoke(ReplacementServer.Req q) {
        q.member();
        for (JsonElement e : goodsParam(q)) {
            JsonObject item = e.getAsJsonObject();
            JsonObject row = stockRow(shops.goods(s(item, "goodsid")), s(item, "specid"));
            int available = row.has("specid") ? (int) d(row, "stockCount") : ShopActions.stockTotal(row);
            if (available < (int) d(item, "amount") + 1) {
                throw new ReplacementServer.Refusal(-1, "库存不足");
            }
        }
        return null;
    }

    /** The shop's best 满减 activity for this amount. */
    private JsonObject bestActivity(JsonObject shop, double money) {
        JsonObject best = null;
        for (JsonElement e : array(shop, "activities")) {
            JsonObject a = e.getAsJsonObject();
            if (s(a, "type").equals("5") && d(a, "achieve") <= money && (best == null || d(a, "reduce") > d(best, "reduce"))) {
                best = a;
            }
        }
        return best;
    }

    private JsonElement shopYH(ReplacementServer.Req q) {
        q.member();
        JsonObject shop = shops.shop(q.need("shopid"));
        JsonObject a = bestActivity(shop, num(q.p("order_money")));
        if (a == null) {
            throw new ReplacementServer.Refusal(-10201602, "没有可用的优惠");
        }
        return obj("id", s(a, "id"), "shopid", s(shop, "id"), "reduce", s(a, "reduce"), "type", s(a, "type"), "type_name", s(a, "type_name"));
    }

    private List<JsonObject> usableCoupons(JsonObject member) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        String today = now().substring(0, 10);
        for (JsonObject c : store.where("coupons", "mid", s(member, "id"))) {
            if (s(c, "status").equals("1") && s(c, "expireTime").compareTo(today) >= 0) {
                rows.add(c);
            }
        }
        return rows;
    }

    /** The member's red packets; status "1" where this amount reaches the packet's threshold. */
    private JsonElement getHBNumber(ReplacementServer.Req q) {
        double money = num(q.p("money"));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : usableCoupons(q.member())) {
            rows.add(obj("type", s(c, "type"), "achieve", s(c, "achieve"), "reduce", s(c, "reduce"), "id", s(c, "id"), "name", s(c, "name"),
                    "time", s(c, "expireTime"), "status", d(c, "achieve") <= money ? "1" : "0"));
        }
        if (rows.isEmpty()) {
            throw new ReplacementServer.Refusal(-10202502, "没有可用的红包");
        }
        return arr(rows);
    }

    /**
     * SetUpOrder and createYYorder (with tillTime): prices come from the server's goods, stock is
     * reserved, the activity (actid) and red packet (cpid) are applied when they hold.
     */
    private JsonElement setUpOrder(ReplacementServer.Req q) {
        JsonObject m = q.member();
        JsonObject shop = shops.shop(q.need("shopid"));
        JsonObject address = store.own("addresses", q.need("addressid"), m, "收货地址");
        List<JsonObject> items = new ArrayList<JsonObject>();
        double original = 0;
        for (JsonElement e : goodsParam(q)) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject goods = shops.goods(s(entry, "goodsid"));
            int amount = (int) d(entry, "amount");
            if (!s(goods, "shopid").equals(s(shop, "id")) || amount <= 0) {
                throw new ReplacementServer.Refusal(Store.BAD_PARAM, "商品参数不正确");
            }
            String specid = s(entry, "specid").isEmpty() ? "0" : s(entry, "specid");
            JsonObject row = stockRow(goods, specid);
            if ((int) d(row, "stockCount") < amount) {
                throw new ReplacementServer.Refusal(-1, s(goods, "name") + "库存不足");
            }
            items.add(obj("goodsid", s(goods, "id"), "specid", specid, "name", s(goods, "name"), "spec", row == goods ? "" : s(row, "spec"),
                    "price", s(row, "price").isEmpty() ? s(goods, "price") : s(row, "price"), "amount", String.valueOf(amount), "src", ShopActions.src(goods)));
            original += num(s(items.get(items.size() - 1), "price")) * amount;
        }
        if (items.isEmpty()) {
            throw new ReplacementServer.Refusal(Store.BAD_PARAM, "请选择商品");
        }
        double delivery = d(shop, "distributionPrice");
        List<JsonObject> discounts = new ArrayList<JsonObject>();
        discounts.add(obj("shopactivityid", "", "type", "0", "type_name", "配送费", "price", money(delivery)));
        double actual = original + delivery;
        if (!q.p("actid").isEmpty() && !q.p("actid").equals("0")) {
            JsonObject a = bestActivity(shop, original);
            if (a == null || !s(a, "id").equals(q.p("actid"))) {
                throw new ReplacementServer.Refusal(-1, "优惠活动不可用");
            }
            discounts.add(obj("shopactivityid", s(a, "id"), "type", s(a, "type"), "type_name", "满减优惠", "price", s(a, "reduce")));
            actual -= d(a, "reduce");
        }
        JsonObject coupon = null;
        // the checkout screens send "id" (their marker for "no red packet") or "0" when none is chosen
        if (!q.p("cpid").isEmpty() && !q.p("cpid").equals("0") && !q.p("cpid").equals("id")) {
            for (JsonObject c : usableCoupons(m)) {
                coupon = s(c, "id").equals(q.p("cpid")) && d(c, "achieve") <= original ? c : coupon;
            }
            if (coupon == null) {
                throw new ReplacementServer.Refusal(-1, "红包不可用");
            }
            coupon.addProperty("status", "2");
            discounts.add(obj("shopactivityid", s(coupon, "id"), "type", "6", "type_name", "代金券", "price", s(coupon, "reduce")));
            actual -= d(coupon, "reduce");
        }
        for (JsonObject item : items) {
            stock(item, -(int) d(item, "amount"));
        }
        long nowSeconds = System.currentTimeMillis() / 1000;
        JsonObject order = store.insert("orders", obj("mid", s(m, "id"), "shopid", s(shop, "id"), "type", q.p("type").equals("1") ? "1" : "0",
                "items", arr(items), "originalPrice", money(original), "distributionPrice", money(delivery), "discounts", arr(discounts),
                "actid", q.p("actid"), "cpid", coupon == null ? "" : s(coupon, "id"), "actualPrice", money(Math.max(0.01, actual)),
                "remark", q.p("remark"), "address", address.deepCopy(), "status", "0", "issueStatus", 0, "issueInfo", new JsonArray(),
                "statusLog", new JsonArray(), "paySource", "", "payType", "pay", "createTime", now(), "endTime", String.valueOf(nowSeconds + PAY_WINDOW_SECONDS),
                "expectTime", q.p("tillTime").isEmpty() ? s(shop, "deliverTime") + "分钟" : q.p("tillTime"), "cancelReason", "",
                "commentStatus", "0", "deviceid", q.p("deviceid")));
        order.addProperty("ordersn", String.format("%d%06d", nowSeconds, (int) num(s(order, "id"))));
        log(order, "订单已提交");
        q.message = "下单成功";
        return obj("orderid", s(order, "id"));
    }

    private JsonObject shopOf(JsonObject order) {
        JsonObject shop = shops.shop(s(order, "shopid"));
        return obj("headPic", s(shop, "headPic"), "name", s(shop, "name"), "tel", s(shop, "tel"));
    }

    private static int goodsCount(JsonObject order) {
        int count = 0;
        for (JsonElement e : array(order, "items")) {
            count += (int) d(e.getAsJsonObject(), "amount");
        }
        return count;
    }

    private static JsonArray newestFirst(JsonArray log) {
        List<JsonElement> rows = new ArrayList<JsonElement>();
        for (JsonElement e : log) {
            rows.add(e);
        }
        Collections.reverse(rows);
        return arr(rows);
    }

    /** Fields the detail replies share. */
    private JsonObject orderBase(JsonObject order) {
        return obj("orderid", s(order, "id"), "ordersn", s(order, "ordersn"), "shopid", s(order, "shopid"), "type", s(order, "type"),
                "status", s(order, "status"), "status_name", statusName(s(order, "status")), "issue", refundable(order) ? "1" : "0",
                "issueInfo", array(order, "issueInfo"), "createTime", s(order, "createTime"), "endTime", s(order, "endTime"),
                "expectTime", s(order, "expectTime"), "remark", s(order, "remark"), "paySource", s(order, "paySource"),
                "cancelReason", s(order, "cancelReason"), "commentStatus", s(order, "commentStatus"),
                "goodsCount", String.valueOf(goodsCount(order)), "goodsCates", String.valueOf(array(order, "items").size()),
                "actualPrice", s(order, "actualPrice"), "distributionPrice", s(order, "distributionPrice"), "shop", shopOf(order));
    }

    /** A delivered order the buyer has not confirmed, with no refund under way: the detail offers 申诉 (SSShop). */
    private static boolean refundable(JsonObject order) {
        return s(order, "status").equals("4") && d(order, "issueStatus") == 0;
    }

    private JsonElement getOrderDetail(ReplacementServer.Req q) {
        JsonObject order = order(q);
        JsonObject reply = orderBase(order);
        List<JsonObject> goods = new ArrayList<JsonObject>();
        for (JsonElement e : array(order, "items")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("new_price", s(item, "price"));
            goods.add(item);
        }
        JsonObject a = order.getAsJsonObject("address");
        reply.add("address", obj("name", s(a, "name"), "address", s(a, "address"), "id", s(a, "id"), "gender", s(a, "gender"),
                "mobile", s(a, "mobile"), "locaddress", s(a, "locaddress"), "longtitude", s(a, "longtitude"), "latitude", s(a, "latitude")));
        reply.addProperty("issueStatus", s(order, "issueStatus"));
        reply.addProperty("payType", s(order, "payType"));
        reply.add("goods", arr(goods));
        reply.add("discount", array(order, "discounts"));
        reply.addProperty("originalPrice", s(order, "originalPrice"));
        return reply;
    }

    private JsonElement getDdDetailsInfo(ReplacementServer.Req q) {
        JsonObject order = order(q);
        JsonObject reply = orderBase(order);
        reply.add("status_info", newestFirst(array(order, "statusLog")));
        reply.addProperty("startPrice", s(shops.shop(s(order, "shopid")), "startPrice"));
        // the shop's delivery record, once it ships the order by express
        reply.addProperty("hasExpress", order.has("express") ? "1" : "0");
        reply.add("express", order.get("express"));
        reply.add("goods", array(order, "items"));
        reply.add("discount", array(order, "discounts"));
        JsonObject a = order.getAsJsonObject("address");
        reply.add("address", obj("name", s(a, "name"), "mobile", s(a, "mobile"), "address", s(a, "address"), "locaddress", s(a, "locaddress")));
        return reply;
    }

    /** Tab 1 to pay, 2 to ship, 3 to receive, 4 to review, 5 after-sale, else all. */
    private static boolean inTab(JsonObject order, String tab) {
        String status = s(order, "status");
        switch (tab) {
            case "1": return status.equals("0");
            case "2": return status.equals("1") || status.equals("2");
            case "3": return status.equals("3") || status.equals("4");
            case "4": return status.equals("5") && s(order, "commentStatus").equals("0");
            case "5": return d(order, "issueStatus") > 0;
            default: return true;
        }
    }

    private List<JsonObject> myOrders(JsonObject member) {
        List<JsonObject> orders = store.where("orders", "mid", s(member, "id"));
        for (JsonObject order : orders) {
            refresh(order);
        }
        Collections.reverse(orders);
        return orders;
    }

    private JsonElement getDdListInfo(ReplacementServer.Req q) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject order : myOrders(q.member())) {
            if (inTab(order, q.p("status"))) {
                JsonObject shop = shops.shop(s(order, "shopid"));
                List<JsonObject> images = new ArrayList<JsonObject>();
                for (JsonElement e : array(order, "items")) {
                    images.add(obj("src", s(e.getAsJsonObject(), "src")));
                }
                rows.add(obj("orderid", s(order, "id"), "shopid", s(shop, "id"), "shopname", s(shop, "name"), "shoppic", s(shop, "headPic"),
                        "smartTime", s(order, "createTime"), "status", s(order, "status"), "status_now", statusName(s(order, "status")),
                        "commentStatus", s(order, "commentStatus"), "actualPrice", s(order, "actualPrice"),
                        "goodscount", String.valueOf(goodsCount(order)), "type", s(order, "type"), "issueStatus", (int) d(order, "issueStatus"),
                        "distributionPrice", s(order, "distributionPrice"), "startPrice", s(shop, "startPrice"), "imglist", arr(images)));
            }
        }
        return arr(Store.page(rows, q.page(), 15));
    }

    private JsonElement getDdNumberInfo(ReplacementServer.Req q) {
        int[] counts = new int[6];
        for (JsonObject order : myOrders(q.member())) {
            for (int tab = 1; tab <= 5; tab++) {
                counts[tab] += inTab(order, String.valueOf(tab)) ? 1 : 0;
            }
        }
        return obj("payment", String.valueOf(counts[1]), "delivery", String.valueOf(counts[2]), "receive", String.valueOf(counts[3]),
                "comment", String.valueOf(counts[4]), "issue", String.valueOf(counts[5]));
    }

    private JsonElement cancleOrder(ReplacementServer.Req q) {
        return cancel(order(q), q, "-2");
    }

    /** Cancels the order, by its buyer (-2) or refused by its shop (-3): unpaid ones are closed; paid ones not yet shipped are refunded to the buyer's balance. */
    JsonElement cancel(JsonObject order, ReplacementServer.Req q, String closed) {
        String status = s(order, "status");
        if (status.equals("1") || status.equals("2")) {
            JsonObject m = store.find("members", "id", s(order, "mid"));
            m.addProperty("blance", money(d(m, "blance") + d(order, "actualPrice")));
            WalletActions.bill(store, m, "4", "100", d(order, "actualPrice"), 1, s(order, "id"), "取消订单退款");
            store.message(s(m, "id"), "bills", "退款到账", "订单" + s(order, "ordersn") + "已取消，" + s(order, "actualPrice") + "元已退回余额");
        } else if (!status.equals("0")) {
            throw new ReplacementServer.Refusal(-1, "当前订单状态不能取消");
        }
        release(order);
        order.addProperty("cancelReason", q.p("reason"));
        setStatus(order, closed, "订单已取消");
        q.message = "订单已取消";
        return null;
    }

    /** Reminds the shop's owner to ship. */
    private JsonElement cfh(ReplacementServer.Req q) {
        JsonObject order = order(q);
        if (!s(order, "status").equals("1") && !s(order, "status").equals("2")) {
            throw new ReplacementServer.Refusal(-1, "当前订单状态不能催发货");
        }
        String owner = s(shops.shop(s(order, "shopid")), "mid");
        if (!owner.isEmpty()) {
            store.message(owner, "order", "催发货", "订单" + s(order, "ordersn") + "的买家提醒您尽快发货");
        }
        q.message = "已提醒商家发货";
        return null;
    }

    /** Confirms receipt; the shop's owner is credited with the order's amount. */
    private JsonElement sureOrder(ReplacementServer.Req q) {
        JsonObject order = order(q);
        if (!s(order, "status").equals("3") && !s(order, "status").equals("4")) {
            throw new ReplacementServer.Refusal(-1, "当前订单状态不能确认收货");
        }
        order.addProperty("completeTime", now());
        setStatus(order, "5", "订单已完成");
        JsonObject owner = store.find("members", "id", s(shops.shop(s(order, "shopid")), "mid"));
        if (owner != null) {
            owner.addProperty("blance", money(d(owner, "blance") + d(order, "actualPrice")));
            WalletActions.bill(store, owner, "5", "100", d(order, "actualPrice"), 1, s(order, "id"), "订单收入");
        }
        q.message = "确认收货成功";
        return null;
    }

    /** Refund request (with pictures for SSShop): the shop reviews it next. */
    private JsonElement ssShop(ReplacementServer.Req q) {
        JsonObject order = order(q);
        double amount = num(q.p("money"));
        if (d(order, "status") < 1 || d(order, "issueStatus") > 0) {
            throw new ReplacementServer.Refusal(-1, "当前订单不能申请退款");
        }
        if (amount <= 0 || amount > d(order, "actualPrice")) {
            throw new ReplacementServer.Refusal(Store.BAD_PARAM, "退款金额不正确");
        }
        List<JsonPrimitive> pics = new ArrayList<JsonPrimitive>();
        for (String url : q.saveFiles()) {
            pics.add(new JsonPrimitive(url));
        }
        order.add("issue", obj("money", money(amount), "goodsStatus", q.p("goodsStatus"), "remark", q.p("remark"), "images", arr(pics)));
        order.addProperty("issueStatus", 1);
        array(order, "issueInfo").add(obj("name", "退款申请已提交，等待商家审核", "time", now()));
        q.message = "申请已提交";
        return null;
    }

    private JsonElement submitPJ(ReplacementServer.Req q) {
        JsonObject order = order(q);
        if (!s(order, "status").equals("5") || !s(order, "commentStatus").equals("0")) {
            throw new ReplacementServer.Refusal(-1, "当前订单不能评价");
        }
        for (String key : new String[]{"goodsScore", "serviceScore", "deliverScore"}) {
            if (num(q.p(key)) < 1 || num(q.p(key)) > 5) {
                throw new ReplacementServer.Refusal(Store.BAD_PARAM, "请评分");
            }
        }
        store.insert("comments", obj("oid", s(order, "id"), "shopid", s(order, "shopid"), "mid", s(order, "mid"),
                "goodsScore", q.p("goodsScore"), "serviceScore", q.p("serviceScore"), "deliverScore", q.p("deliverScore"),
                "comment", q.p("comment"), "type", q.p("type"), "src", "", "createTime", now()));
        order.addProperty("commentStatus", "1");
        q.message = "评价成功";
        return null;
    }
}
