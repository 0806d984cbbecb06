// Replacement server for this app's backend, which cannot be had here (stubs/server; see ReplacementServer).
package com.norsanor.agencymanager.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.norsanor.agencymanager.server.PartnerActions.renamed;
import static com.norsanor.agencymanager.server.Store.arr;
import static com.norsanor.agencymanager.server.Store.array;
import static com.norsanor.agencymanager.server.Store.d;
import static com.norsanor.agencymanager.server.Store.money;
import static com.norsanor.agencymanager.server.Store.now;
import static com.norsanor.agencymanager.server.Store.num;
import static com.norsanor.agencymanager.server.Store.obj;
import static com.norsanor.agencymanager.server.Store.s;

/**
 * Part of the replacement server for this app's backend (see {@link ReplacementServer}): the
 * older partner generation's shops and goods (nearby shops, search, a shop's page, goods and
 * comments), the merchant's own shop, goods categories, goods and the platform's goods library,
 * and orders: placing (through the current generation's ordering), paying from the balance or
 * by a channel (which stays unpaid), the buyer's and the shop's order lists, the shop's steps
 * (accepted 2, delivering 3, delivered 4) or refusal (-3, refunded) and the buyer's confirmation. Same shop, goods,
 * order and comment tables as the current generation.
 */
class MerchantActions {

    /**
     * Shared table store that every handler here reads and writes; shops, goods, categories,
     * comments and orders live in the same tables the current generation's handlers use.
     */
    private final Store store;
    private final ShopActions shops;
    private final OrderActions orders;
    /**
     * The one action map shared with the other action classes: register() adds this class's names
     * to it and also reads entries the other classes put there.
     */
    private final Map<String, ReplacementServer.Action> actions;

    MerchantActions(Store store, ShopActions shops, OrderActions orders, Map<String, ReplacementServer.Action> actions) {
        this.store = store;
        this.shops = shops;
        this.orders = orders;
        this.actions = actions;
    }

    /**
     * Binds each partner-app action name to its handler, often several names to one handler. For
     * example, SHOP_DETAIL and shop.getStoreDetail both go to shopGoods, and GOODS, ADDGOODS and
     * post.addGoods all create goods.
     */
    void register() {
        actions.put("FJSHOP", this::nearbyShops);
        actions.put("shop.searchShop", this::searchShops);
        actions.put("shop.searchShopGoods", this::searchShopGoods);
        actions.put("HOT_SEARCH", q -> hotSearch());
        actions.put("SJGOODSLIST", this::shopPage);
        actions.put("SHOP_DETAIL", this::shopGoods);
        actions.put("shop.getStoreDetail", this::shopGoods);
        actions.put("STOREORDERLIST", q -> comments(q, shops.shop(q.need("shopid"))));
        actions.put("shop.getPLlist", this::myComments);
        actions.put("shop.storeCallBack", this::replyComment);
        actions.put("SUBMIT", this::submitShop);
        actions.put("STOREMESSAGE", q -> storeRow(myShop(q), "", ""));
        actions.put("CLASSIFYLIST", this::classifyList);
        actions.put("STORESORT", this::classifyList);
        actions.put("ADDCLASSIFY", this::addClassify);
        actions.put("GOODS", q -> saveGoods(q, null));
        actions.put("ADDGOODS", q -> saveGoods(q, null));
        actions.put("post.addGoods", q -> saveGoods(q, null));
        // For an edit, ownGoods refuses ids that are not goods of the caller's shop before
        // saveGoods touches anything.
        actions.put("post.modifyGoods", q -> saveGoods(q, ownGoods(q, q.need("id"))));
        actions.put("GOODSLIST", this::goodsByClassify);
        actions.put("GOODSTYPE", this::goodsByClassify);
        actions.put("GOODSLISTALL", q -> myGoods(q, null));
        // "-1" restricts the list to goods taken off sale; GOODSLISTALL passes null and gets every
        // status.
        actions.put("shop.getSJShopGoods", q -> myGoods(q, "-1"));
        actions.put("GOOD_DETAIL", q -> goodItem(ownGoods(q, q.need("id"))));
        actions.put("shop.getGoodsType", this::platformTypes);
        actions.put("shop.getImgByType", this::libraryGoods);
        actions.put("shop.addGoodsToStore", this::addGoodsToStore);
        actions.put("shop.changeState", this::changeState);
        actions.put("shop.deleteGood", q -> {
            // ownGoods runs first, so only goods of the caller's own shop can be removed.
            store.table("goods").remove(ownGoods(q, q.need("id")));
            q.message = "删除成功";
            return null;
        });
        actions.put("shop.submitOrder", this::submitOrder);
        actions.put("CREATEORDER", this::submitOrder);
        actions.put("ORDERDETAIL", q -> orderRow(visibleOrder(q)));
        actions.put("shop.getOrderDetail", q -> orderRow(visibleOrder(q)));
        actions.put("shop.getOrderList", this::orderList);
        actions.put("shop.getSJOrderList", this::shopOrderList);
        actions.put("shop.setOrderState", this::setOrderState);
        // The wrapped handlers are fetched from the map now, once, not on each request. The
        // entries registered under sureOrder, submitPJ and cancleOrder before this call are the
        // ones these names use.
        actions.put("shop.sureOrder", renamed(actions.get("sureOrder"), "id", "orderid"));
        actions.put("shop.submitComment", renamed(actions.get("submitPJ"), "score", "goodsScore", "serviceScore", "deliverScore"));
        ReplacementServer.Action cancel = renamed(actions.get("cancleOrder"), "id", "orderid");
        // type 202: the shop refuses a paid order (CancelOrderActivity from the merchant's order detail)
        actions.put("CANCELORDER", q -> q.p("type").equals("202") ? orders.cancel(shopOrder(q), q, "-3") : cancel.run(q));
        // source "2" picks alipay; every other value, including an empty one, picks wx.
        actions.put("BUYGOODS", q -> payByChannel(q, q.need("source").equals("2") ? "alipay" : "wx"));
        actions.put("shop.payMoney", q -> PartnerActions.payModel(payByChannel(q, q.need("source").equals("2") ? "alipay" : "wx")));
        // shop.payMoneyByYl always uses the upacp channel, whatever source says.
        actions.put("shop.payMoneyByYl", q -> PartnerActions.payModel(payByChannel(q, "upacp")));
        actions.put("shop.payMoneyByYe", this::payByBalance);
    }

    /**
     * A row with no status (shop or goods) counts as "1", so it is treated as open or on sale.
     */
    private static String status(JsonObject row) {
        return s(row, "status").isEmpty() ? "1" : s(row, "status");
    }

    /** A shop as the partner app reads it, with its distance from (lat, lon). */
    private JsonObject storeRow(JsonObject shop, String lat, String lon) {
        // metres gives two texts: the distance, read from index 0, and its display text, read from
        // index 1. The stored key "longtitude" is read here.
        String[] distance = PartnerActions.metres(lat, lon, s(shop, "latitude"), s(shop, "longtitude"));
        // obj takes alternating keys and values. "auth" is always "1". The stored "longtitude" is
        // sent out as "lontitude". shopTime joins start and end with "-", so a shop opening 8:00
        // and closing 22:00 shows "8:00-22:00".
        return obj("id", s(shop, "id"), "catid", s(shop, "catid"), "catName", s(store.find("shopcates", "id", s(shop, "catid")), "name"),
                "name", s(shop, "name"), "remark", s(shop, "remark"), "headPic", s(shop, "headPic"), "auth", "1", "address", s(shop, "address"),
                "locaddress", s(shop, "locaddress"), "shopTime", s(shop, "start") + "-" + s(shop, "end"), "startPrice", s(shop, "startPrice"),
                "distributionPrice", s(shop, "distributionPrice"), "createTime", s(shop, "createTime"), "updateTime", s(shop, "updateTime"),
                "mid", s(shop, "mid"), "shopkeeperid", s(shop, "mid"), "status", status(shop), "orderCount", String.valueOf(shops.sales(shop)),
                "commentCount", String.valueOf(store.where("comments", "shopid", s(shop, "id")).size()),
                "distributionTime", s(shop, "deliverTime"), "rank", shops.rank(shop, "goodsScore", "serviceScore", "deliverScore"),
                "goodsRank", shops.rank(shop, "goodsScore"), "serviceRank", shops.rank(shop, "serviceScore"), "tel", s(shop, "tel"),
                "latitude", s(shop, "latitude"), "lontitude", s(shop, "longtitude"), "license", s(shop, "license"),
                "distance", distance[0], "distanceInfo", distance[1]);
    }

    /**
     * Shops with status "1" or no status; a closed shop ("-1") is left out of the nearby list and
     * of search.
     */
    private List<JsonObject> openShops() {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject shop : store.table("shops")) {
            if (status(shop).equals("1")) {
                rows.add(shop);
            }
        }
        return rows;
    }

    /** sort 0 as listed, 1 nearest, 2 most orders, 3 lowest start price, 4 fastest delivery, 5 best rated; cat filters. */
    private JsonElement nearbyShops(ReplacementServer.Req q) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject shop : openShops()) {
            if (q.p("cat").isEmpty() || s(shop, "catid").equals(q.p("cat"))) {
                rows.add(storeRow(shop, q.p("lat"), q.p("lon")));
            }
        }
        // Indexed by the sort value, so keys[1] is "distance" … keys[5] is "rank"; index 0 is
        // never used because sort 0 skips sorting.
        String[] keys = {"", "distance", "orderCount", "startPrice", "distributionTime", "rank"};
        // Pulls any sort value into 0..5: "9" becomes 5 and "-2" becomes 0, which leaves the rows
        // in table order.
        int sort = Math.max(0, Math.min(5, (int) num(q.p("sort"))));
        if (sort > 0) {
            final String key = keys[sort];
            // Order count and rank sort descending by negating the key. With ranks 4.8 and 4.5,
            // the values -4.8 and -4.5 put 4.8 first. Collections.sort is stable, so ties keep
            // table order.
            final int sign = sort == 2 || sort == 5 ? -1 : 1;
            Collections.sort(rows, Comparator.comparingDouble(row -> sign * d(row, key)));
        }
        // Pages of 15 rows; q.page() chooses which page.
        return arr(Store.page(rows, q.page(), 15));
    }

    /** Goods on sale whose name holds the key (all of them for an empty key); the keyword is logged. */
    private List<JsonObject> matching(String key, String shopid) {
        // Only a non-empty keyword goes to searchLog, which hotSearch counts.
        if (!key.isEmpty()) {
            store.insert("searchLog", obj("keyword", key, "createTime", now()));
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : store.where("goods", "shopid", shopid)) {
            // contains("") is true for every name, so an empty key keeps all goods on sale of the
            // shop.
            if (status(g).equals("1") && s(g, "name").contains(key)) {
                rows.add(g);
            }
        }
        return rows;
    }

    /** Open shops whose name or goods hold the key, nearest first, each with its matching goods. */
    private JsonElement searchShops(ReplacementServer.Req q) {
        String key = q.p("key");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject shop : openShops()) {
            List<JsonObject> goods = new ArrayList<JsonObject>();
            // Calls matching with an empty key so that the keyword is not logged once per shop;
            // the key filter is applied on the next line and the keyword is logged once below.
            for (JsonObject g : matching("", s(shop, "id"))) {
                if (s(g, "name").contains(key)) {
                    goods.add(obj("id", s(g, "id"), "name", s(g, "name"), "price", s(g, "price"), "headPic", ShopActions.src(g)));
                }
            }
            // A shop is listed when its own name or any of its goods on sale holds the key. With
            // an empty key every open shop is listed, each with all its goods on sale.
            if (!goods.isEmpty() || s(shop, "name").contains(key)) {
                JsonObject row = storeRow(shop, q.p("lat"), q.p("lon"));
                row.add("goods", arr(goods));
                rows.add(row);
            }
        }
        if (!key.isEmpty()) {
            store.insert("searchLog", obj("keyword", key, "createTime", now()));
        }
        // Ascending by the numeric distance, nearest first; this replaces the order of the loop
        // above.
        Collections.sort(rows, Comparator.comparingDouble(row -> d(row, "distance")));
        return arr(Store.page(rows, q.page(), 15));
    }

    private JsonElement searchShopGoods(ReplacementServer.Req q) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        // shops.shop resolves the shopid; here matching logs the key, unlike in searchShops.
        for (JsonObject g : matching(q.p("key"), s(shops.shop(q.need("shopid")), "id"))) {
            rows.add(goodItem(g));
        }
        return arr(Store.page(rows, q.page(), 15));
    }

    /** The ten keywords searched most often. */
    private JsonElement hotSearch() {
        // Insertion-ordered, so among keywords with equal counts the one first searched comes
        // first after the stable sort below.
        final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (JsonObject log : store.table("searchLog")) {
            counts.merge(s(log, "keyword"), 1, Integer::sum);
        }
        List<String> words = new ArrayList<String>(counts.keySet());
        // Negated counts sort descending. With counts a=3, b=5, c=3, the order is b, a, c.
        Collections.sort(words, Comparator.comparingInt(word -> -counts.get(word)));
        JsonArray top = new JsonArray();
        // At most ten words, fewer when fewer distinct keywords were logged; an empty log gives an
        // empty array.
        for (String word : words.subList(0, Math.min(10, words.size()))) {
            top.add(word);
        }
        return top;
    }

    /** Goods as the partner app reads them (GoodItem). */
    private JsonObject goodItem(JsonObject g) {
        // The one picture from ShopActions.src fills headPic and both thumbnails t0 and t1. "num"
        // is always 0 and a missing sort reads "0".
        String src = ShopActions.src(g);
        return obj("id", s(g, "id"), "shopid", s(g, "shopid"), "shopcatid", s(g, "goodscateid"),
                "mid", s(store.find("shops", "id", s(g, "shopid")), "mid"), "name", s(g, "name"), "headPic", src,
                "headThumbs", obj("t0", src, "t1", src), "price", s(g, "price"), "saleCount", s(g, "saleCount"), "status", status(g),
                "stockCount", String.valueOf(ShopActions.stockTotal(g)), "commentCount", String.valueOf(shops.goodsComments(g)),
                "score", s(g, "score"), "createTime", s(g, "createTime"), "updateTime", s(g, "updateTime"), "remark", s(g, "remark"),
                "description", s(g, "description"), "sort", s(g, "sort").isEmpty() ? "0" : s(g, "sort"),
                "cat_name", s(store.find("goodscates", "id", s(g, "goodscateid")), "name"), "num", 0, "spec", s(g, "spec"),
                "natures", array(g, "natures"));
    }

    private JsonArray categories(JsonObject shop) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        // Categories are flat: every one reports upid "0" and no children.
        for (JsonObject c : store.where("goodscates", "shopid", s(shop, "id"))) {
            rows.add(obj("id", s(c, "id"), "name", s(c, "name"), "sort", s(c, "sort").isEmpty() ? "0" : s(c, "sort"), "upid", "0",
                    "childs", new JsonArray()));
        }
        return arr(rows);
    }

    /** A shop with its goods categories and (showgoods "1") its goods on sale. */
    private JsonElement shopPage(ReplacementServer.Req q) {
        JsonObject shop = shops.shop(q.need("id"));
        List<JsonObject> goods = new ArrayList<JsonObject>();
        // Without showgoods "1" the page carries an empty goods_list, but still the shop and its
        // categories.
        if (q.p("showgoods").equals("1")) {
            for (JsonObject g : matching("", s(shop, "id"))) {
                goods.add(goodItem(g));
            }
        }
        // Empty coordinates are passed, so the shop row's distance is computed from no position of
        // the caller.
        return obj("shop", storeRow(shop, "", ""), "cat_list", categories(shop), "goods_list", arr(goods));
    }

    /** A shop's goods on sale of one category (catid, all when empty); sort 1 best selling, 2 cheapest, 3 dearest. */
    private JsonElement shopGoods(ReplacementServer.Req q) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : matching("", s(shops.shop(q.need("shopid")), "id"))) {
            // catid "" or "0" means every category; otherwise only goods filed under that shop
            // category.
            if (q.p("catid").isEmpty() || q.p("catid").equals("0") || s(g, "goodscateid").equals(q.p("catid"))) {
                rows.add(goodItem(g));
            }
        }
        String sort = q.p("sort");
        if (!sort.isEmpty() && !sort.equals("0")) {
            // sort "1" orders by saleCount; every other non-empty value but "0" orders by price.
            final String key = sort.equals("1") ? "saleCount" : "price";
            // Only "2" is ascending. For example, "3" gives key price with sign -1, dearest first,
            // and "1" gives best selling first.
            final int sign = sort.equals("2") ? 1 : -1;
            Collections.sort(rows, Comparator.comparingDouble(row -> sign * d(row, key)));
        }
        // A missing, zero or negative pagesize falls back to 15 rows per page.
        int size = (int) num(q.p("pagesize"));
        return arr(Store.page(rows, q.page(), size > 0 ? size : 15));
    }

    private static JsonObject person(String name, String mobile) {
        return obj("name", name, "mobile", mobile);
    }

    /** A comment with the scores of its goods and the shop's replies (STOREORDERLIST, CommentModel). */
    private JsonObject comment(JsonObject c, JsonObject shop) {
        // The comment's order supplies the item names and the ordersn; the author's nickname and
        // mobile make the member shown.
        JsonObject order = store.find("orders", "id", s(c, "oid"));
        JsonObject author = store.find("members", "id", s(c, "mid"));
        JsonObject member = person(s(author, "nickname"), s(author, "mobile"));
        List<JsonObject> goods = new ArrayList<JsonObject>();
        JsonArray items = array(order, "items");
        // One entry per order item, each carrying the comment's goodsScore. A comment 7 on an
        // order of two items gives ids "7-1" and "7-2".
        for (int i = 0; i < items.size(); i++) {
            goods.add(obj("id", s(c, "id") + "-" + (i + 1), "score", s(c, "goodsScore"), "createTime", s(c, "createTime"),
                    "goods_name", s(items.get(i).getAsJsonObject(), "name"), "member", member));
        }
        List<JsonObject> replies = new ArrayList<JsonObject>();
        // Replies are shown as written by the shop itself, under the shop's name and tel, with
        // type "2" and an empty score.
        for (JsonObject r : store.where("commentReplies", "pid", s(c, "id"))) {
            replies.add(obj("id", s(r, "id"), "comment", s(r, "comment"), "score", "", "type", "2", "createTime", s(r, "createTime"),
                    "shop_name", s(shop, "name"), "ordersn", s(order, "ordersn"), "member", person(s(shop, "name"), s(shop, "tel"))));
        }
        // "score" is the dish score, as shop.submitComment takes it
        return obj("id", s(c, "id"), "oid", s(c, "oid"), "comment", s(c, "comment"), "score", s(c, "goodsScore"),
                "serviceScore", s(c, "serviceScore"), "createTime", s(c, "createTime"), "type", s(c, "type"), "shop_name", s(shop, "name"),
                "ordersn", s(order, "ordersn"), "member", member, "goodsComment", arr(goods), "childs", arr(replies));
    }

    /** The shop's comments, newest first; hc "1" only those with a text. */
    private JsonElement comments(ReplacementServer.Req q, JsonObject shop) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : store.where("comments", "shopid", s(shop, "id"))) {
            // hc "1" drops comments with an empty text; any other value keeps all of them.
            if (!q.p("hc").equals("1") || !s(c, "comment").isEmpty()) {
                rows.add(comment(c, shop));
            }
        }
        // Reversed before paging, so rows later in the table come first and page 1 holds them.
        Collections.reverse(rows);
        return arr(Store.page(rows, q.page(), 15));
    }

    /** The member's own comments ("我的评价"), newest first, each with its shop's replies. */
    private JsonElement myComments(ReplacementServer.Req q) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        // Comments are matched by their author; each carries the replies of the shop it was
        // written on.
        for (JsonObject c : store.where("comments", "mid", s(q.member(), "id"))) {
            rows.add(comment(c, shops.shop(s(c, "shopid"))));
        }
        Collections.reverse(rows);
        return arr(Store.page(rows, q.page(), 15));
    }

    /** The merchant answers a comment on its shop; the buyer gets a message. */
    private JsonElement replyComment(ReplacementServer.Req q) {
        JsonObject shop = myShop(q);
        JsonObject c = store.find("comments", "id", q.need("pid"));
        // A missing comment and a comment on another shop give the same refusal, so a merchant can
        // only answer comments on its own shop.
        if (c == null || !s(c, "shopid").equals(s(shop, "id"))) {
            throw new ReplacementServer.Refusal(-1, "评价不存在");
        }
        store.insert("commentReplies", obj("pid", s(c, "id"), "oid", s(c, "oid"), "shopid", s(shop, "id"), "comment", q.need("content"),
                "createTime", now()));
        // The buyer who wrote the comment gets the reply text as a "message" entry.
        store.message(s(c, "mid"), "message", "商家回复了您的评价", q.p("content"));
        q.message = "回复成功";
        return null;
    }

    /** The logged-in member's shop, else a refusal. */
    private JsonObject myShop(ReplacementServer.Req q) {
        // Shops are found by the owner's member id; submitShop refuses a second shop, so one
        // member has at most one.
        JsonObject shop = store.find("shops", "mid", s(q.member(), "id"));
        if (shop == null) {
            throw new ReplacementServer.Refusal(-1, "您还没有店铺");
        }
        return shop;
    }

    /** Creates the member's shop (who becomes a merchant), or changes it when id is sent. */
    private JsonElement submitShop(ReplacementServer.Req q) {
        JsonObject m = q.member();
        JsonObject shop = store.find("shops", "mid", s(m, "id"));
        // A create (no id) is refused when the member already has a shop.
        if (q.p("id").isEmpty() && shop != null) {
            throw new ReplacementServer.Refusal(-1, "您已经有店铺了");
        }
        // An edit must name the member's own shop; any other id, or an id sent by a member without
        // a shop, is refused.
        if (!q.p("id").isEmpty() && (shop == null || !s(shop, "id").equals(q.p("id")))) {
            throw new ReplacementServer.Refusal(-1, "店铺不存在");
        }
        String name = q.need("name");
        String address = q.need("address");
        if (shop == null) {
            // Defaults are set only for a new shop: delivery time 30, radius 3, rank 5.0 and empty
            // picture lists.
            shop = obj("mid", s(m, "id"), "catid", "", "headPic", "", "deliverTime", "30", "radius", "3", "rank", "5.0", "orderMonthCount", "0",
                    "type", "1", "license", "", "pics", new JsonArray(), "authPics", new JsonArray(), "activities", new JsonArray(),
                    "createTime", now());
        }
        // Limit 2 splits at the first dash only: "8:00 - 22:00" gives start "8:00" and end "22:00"
        // after trimming. With no dash, end becomes "".
        String[] time = q.p("shopTime").split("-", 2);
        shop.addProperty("name", name);
        shop.addProperty("address", address);
        shop.addProperty("start", time[0].trim());
        shop.addProperty("end", time.length > 1 ? time[1].trim() : "");
        // The request's "lontitude" is stored under "longtitude", the key storeRow and nearbyShops
        // read.
        shop.addProperty("longtitude", q.p("lontitude"));
        // On an edit these fields are set from the request too, so one left out takes whatever q.p
        // gives for it.
        for (String key : new String[]{"locaddress", "latitude", "tel", "remark"}) {
            shop.addProperty(key, q.p(key));
        }
        shop.addProperty("startPrice", money(num(q.p("startPrice"))));
        shop.addProperty("distributionPrice", money(num(q.p("distributionPrice"))));
        // Only "-1" closes the shop; any other value, or none, opens it.
        shop.addProperty("status", q.p("status").equals("-1") ? "-1" : "1");
        shop.addProperty("updateTime", now());
        // Only a row built above lacks an id, so only a new shop is inserted.
        if (!shop.has("id")) {
            store.insert("shops", shop);
        }
        // The member's roleid becomes "3" on every save, the first one included.
        m.addProperty("roleid", "3");
        q.message = "保存成功";
        return storeRow(shop, "", "");
    }

    private JsonElement classifyList(ReplacementServer.Req q) {
        return categories(myShop(q));
    }

    /** Adds a goods category to the merchant's shop, or changes the one given by id. */
    private JsonElement addClassify(ReplacementServer.Req q) {
        JsonObject shop = myShop(q);
        // A new category starts with sort "0" and no icon; an id must name a category of the
        // caller's shop.
        JsonObject c = q.p("id").isEmpty() ? obj("shopid", s(shop, "id"), "createTime", now(), "sort", "0", "ico", "") : category(shop, q.p("id"));
        c.addProperty("name", q.need("name"));
        c.addProperty("remark", q.p("remark"));
        // Any status but "-1" makes the category visible.
        c.addProperty("status", q.p("status").equals("-1") ? "-1" : "1");
        c.addProperty("updateTime", now());
        if (!c.has("id")) {
            store.insert("goodscates", c);
        }
        // The reply is a copy, so the "mid" added to it is not written into the stored category.
        JsonObject reply = c.deepCopy();
        reply.addProperty("mid", s(shop, "mid"));
        q.message = "保存成功";
        return reply;
    }

    private JsonObject category(JsonObject shop, String id) {
        JsonObject c = store.find("goodscates", "id", id);
        // A missing id and a category of another shop give the same refusal.
        if (c == null || !s(c, "shopid").equals(s(shop, "id"))) {
            throw new ReplacementServer.Refusal(-1, "分类不存在");
        }
        return c;
    }

    /** Goods of the merchant's shop. */
    private JsonObject ownGoods(ReplacementServer.Req q, String id) {
        JsonObject g = store.find("goods", "id", id);
        // myShop also runs here, so a member without a shop is refused before the goods check.
        if (g == null || !s(g, "shopid").equals(s(myShop(q), "id"))) {
            throw new ReplacementServer.Refusal(-1, "商品不存在");
        }
        return g;
    }

    /** Adds goods to the merchant's shop (goods null) or changes them; an uploaded picture becomes the goods' picture. */
    private JsonElement saveGoods(ReplacementServer.Req q, JsonObject goods) {
        JsonObject shop = myShop(q);
        // New goods start on sale with score 5.0, no images and no specs; stockCount is only set
        // when sent.
        JsonObject g = goods != null ? goods : obj("shopid", s(shop, "id"), "goodscateid", "", "saleCount", "0", "score", "5.0",
                "images", new JsonArray(), "specs", new JsonArray(), "status", "1", "sort", "0", "createTime", now());
        // On an edit an empty price keeps the stored one, so a stored "12.00" stays. On a create,
        // price and name are required.
        double price = num(goods != null && q.p("price").isEmpty() ? s(g, "price") : q.need("price"));
        String name = goods != null && q.p("name").isEmpty() ? s(g, "name") : q.need("name");
        // Zero and negative prices are refused whether the goods are new or edited.
        if (price <= 0) {
            throw new ReplacementServer.Refusal(Store.BAD_PARAM, "价格不正确");
        }
        String catid = q.p("shopcatid");
        JsonObject own = store.find("goodscates", "id", catid);
        // The id of one of the shop's own categories files the goods there. Any other non-empty id
        // is taken as a platform type below, where an unknown one is refused.
        if (!catid.isEmpty() && own != null && s(own, "shopid").equals(s(shop, "id"))) {
            g.addProperty("goodscateid", catid);
        } else if (!catid.isEmpty()) {
            // a type of the platform's catalogue (the add-goods type picker): kept as the goods' type, filed in the shop's first classification
            g.addProperty("typeid", s(platformType(catid), "id"));
            List<JsonObject> cates = store.where("goodscates", "shopid", s(shop, "id"));
            // The goods go into the shop's first category only when they have none yet; when the
            // shop has no categories, goodscateid stays empty.
            if (s(g, "goodscateid").isEmpty() && !cates.isEmpty()) {
                g.addProperty("goodscateid", s(cates.get(0), "id"));
            }
        }
        g.addProperty("name", name);
        g.addProperty("price", money(price));
        // marketPrice is always set equal to the price.
        g.addProperty("marketPrice", money(price));
        if (!q.p("stockCount").isEmpty()) {
            // Negative stock is stored as 0: "-5" becomes "0".
            g.addProperty("stockCount", String.valueOf(Math.max(0, (int) num(q.p("stockCount")))));
        }
        for (String key : new String[]{"description", "spec"}) {
            // New goods always get description and spec, empty when not sent. An edit only
            // overwrites them with non-empty values.
            if (goods == null || !q.p(key).isEmpty()) {
                g.addProperty(key, q.p(key));
            }
        }
        if (goods == null || !q.p("natures").isEmpty()) {
            JsonArray natures = new JsonArray();
            // The comma list is trimmed and blanks are dropped: " spicy, ,mild" gives
            // ["spicy","mild"]. On an edit, natures are only replaced when sent.
            for (String nature : q.p("natures").split(",")) {
                if (!nature.trim().isEmpty()) {
                    natures.add(nature.trim());
                }
            }
            g.add("natures", natures);
        }
        // Only "1" and "-1" change the status; other values leave it as it is, "1" for new goods.
        if (q.p("status").equals("1") || q.p("status").equals("-1")) {
            g.addProperty("status", q.p("status"));
        }
        if (!q.files.isEmpty()) {
            // Uploaded files replace the whole images array; without files the old images stay.
            g.add("images", arr(primitives(q.saveFiles())));
        }
        g.addProperty("updateTime", now());
        // Only newly built goods lack an id and are inserted.
        if (!g.has("id")) {
            store.insert("goods", g);
        }
        q.message = "保存成功";
        return goodItem(g);
    }

    private static List<JsonPrimitive> primitives(List<String> texts) {
        List<JsonPrimitive> rows = new ArrayList<JsonPrimitive>();
        for (String text : texts) {
            rows.add(new JsonPrimitive(text));
        }
        return rows;
    }

    /** The merchant's goods by category. */
    private JsonElement goodsByClassify(ReplacementServer.Req q) {
        JsonObject shop = myShop(q);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        // Goods are grouped by the shop's categories, whatever their status. Goods with an empty
        // goodscateid appear under no category.
        for (JsonObject c : store.where("goodscates", "shopid", s(shop, "id"))) {
            List<JsonObject> goods = new ArrayList<JsonObject>();
            for (JsonObject g : store.where("goods", "goodscateid", s(c, "id"))) {
                goods.add(goodItem(g));
            }
            rows.add(obj("id", s(c, "id"), "name", s(c, "name"), "goods", arr(goods)));
        }
        return arr(rows);
    }

    /** The merchant's goods, those of one status (e.g. "-1" off the shelf) when given. */
    private JsonElement myGoods(ReplacementServer.Req q, String status) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : store.where("goods", "shopid", s(myShop(q), "id"))) {
            // status(g) counts goods with no status as "1", so a null filter lists them and "-1"
            // does not.
            if (status == null || status(g).equals(status)) {
                rows.add(goodItem(g));
            }
        }
        return arr(Store.page(rows, q.page(), 15));
    }

    private boolean inShop(JsonObject shop, JsonObject lib) {
        for (JsonObject g : store.where("goods", "shopid", s(shop, "id"))) {
            // Goods copied from the library carry its id as libid, which is what links them.
            if (s(g, "libid").equals(s(lib, "id"))) {
                return true;
            }
        }
        return false;
    }

    /** Goods of the platform's library in this category or its sub-categories, "shophas" for those already in the shop. */
    private List<JsonObject> library(JsonObject shop, JsonObject type) {
        List<String> ids = new ArrayList<String>();
        // The type's own id plus its direct children, one level deep; library rows match by t_id.
        ids.add(s(type, "id"));
        for (JsonElement child : array(type, "childs")) {
            ids.add(s(child.getAsJsonObject(), "id"));
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject lib : store.table("libgoods")) {
            if (ids.contains(s(lib, "t_id"))) {
                // A copy, so the cat_name and shophas added to it stay out of the stored library
                // row.
                JsonObject row = lib.deepCopy();
                row.addProperty("cat_name", s(type, "name"));
                // Without a shop (shop null) every row reports "0".
                row.addProperty("shophas", shop != null && inShop(shop, lib) ? "1" : "0");
                rows.add(row);
            }
        }
        return rows;
    }

    /** The platform's goods categories (upid "" the top ones, else the children of upid); showgoods "1" with their library goods. */
    private JsonElement platformTypes(ReplacementServer.Req q) {
        JsonObject shop = store.find("shops", "mid", s(q.member(), "id"));
        List<JsonObject> types = new ArrayList<JsonObject>();
        for (JsonObject top : store.table("platformcates")) {
            // upid empty or "0" lists all top types. Otherwise only the children of the top type
            // with that id are listed, and an unknown upid gives an empty list.
            if (q.p("upid").isEmpty() || q.p("upid").equals("0")) {
                types.add(top);
            } else if (s(top, "id").equals(q.p("upid"))) {
                for (JsonElement child : array(top, "childs")) {
                    types.add(child.getAsJsonObject());
                }
            }
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject type : types) {
            List<JsonObject> childs = new ArrayList<JsonObject>();
            for (JsonElement child : array(type, "childs")) {
                childs.add(obj("id", s(child.getAsJsonObject(), "id"), "upid", s(type, "id"), "sort", "0", "name", s(child.getAsJsonObject(), "name")));
            }
            // upid is echoed back, "0" when none was sent.
            rows.add(obj("id", s(type, "id"), "name", s(type, "name"), "sort", "0", "upid", q.p("upid").isEmpty() ? "0" : q.p("upid"),
                    "childs", arr(childs), "goods", arr(q.p("showgoods").equals("1") ? library(shop, type) : new ArrayList<JsonObject>())));
        }
        return arr(rows);
    }

    private JsonObject platformType(String id) {
        // Searches the top types and their direct children; an id found at neither level is
        // refused.
        for (JsonObject top : store.table("platformcates")) {
            if (s(top, "id").equals(id)) {
                return top;
            }
            for (JsonElement child : array(top, "childs")) {
                if (s(child.getAsJsonObject(), "id").equals(id)) {
                    return child.getAsJsonObject();
                }
            }
        }
        throw new ReplacementServer.Refusal(-1, "分类不存在");
    }

    private JsonElement libraryGoods(ReplacementServer.Req q) {
        JsonObject shop = store.find("shops", "mid", s(q.memberOrNull(), "id"));
        // The shop, when found, only sets the shophas flags of the library rows.
        return arr(Store.page(library(shop, platformType(q.need("id"))), q.page(), 15));
    }

    /** Copies goods of the library (ids, comma separated) into the merchant's shop, in its first category. */
    private JsonElement addGoodsToStore(ReplacementServer.Req q) {
        JsonObject shop = myShop(q);
        // New goods go into the shop's first category, or none when it has no categories.
        List<JsonObject> cates = store.where("goodscates", "shopid", s(shop, "id"));
        // Ids are handled in order; an unknown id stops the loop with a refusal at that point.
        for (String id : q.need("ids").split(",")) {
            JsonObject lib = store.find("libgoods", "id", id.trim());
            if (lib == null) {
                throw new ReplacementServer.Refusal(-1, "商品不存在");
            }
            // Library goods already in the shop are skipped, so adding the same ids twice makes no
            // duplicates.
            if (!inShop(shop, lib)) {
                JsonArray images = new JsonArray();
                // The library row's single image text becomes a one-element images array; an empty
                // one gives no image.
                if (!s(lib, "images").isEmpty()) {
                    images.add(s(lib, "images"));
                }
                // Copies start on sale with stock 100 and score 5.0; the library's "details"
                // becomes the description.
                store.insert("goods", obj("shopid", s(shop, "id"), "libid", s(lib, "id"), "goodscateid", cates.isEmpty() ? "" : s(cates.get(0), "id"),
                        "name", s(lib, "name"), "price", s(lib, "price"), "marketPrice", s(lib, "price"), "spec", s(lib, "spec"),
                        "description", s(lib, "details"), "images", images, "specs", new JsonArray(), "natures", new JsonArray(),
                        "stockCount", "100", "saleCount", "0", "score", "5.0", "status", "1", "sort", "0", "createTime", now(), "updateTime", now()));
            }
        }
        q.message = "添加成功";
        return null;
    }

    /** Puts goods (ids, comma separated) on sale ("1") or takes them off ("-1"). */
    private JsonElement changeState(ReplacementServer.Req q) {
        String status = q.need("status");
        // Only "1" and "-1" are accepted; anything else is refused before any goods change.
        if (!status.equals("1") && !status.equals("-1")) {
            throw new ReplacementServer.Refusal(Store.BAD_PARAM, "状态不正确");
        }
        for (String id : q.need("ids").split(",")) {
            // Each id must be goods of the caller's shop; the first foreign or unknown id ends the
            // loop with a refusal.
            ownGoods(q, id.trim()).addProperty("status", status);
        }
        q.message = status.equals("1") ? "上架成功" : "下架成功";
        return null;
    }

    /** An order as the partner app reads it (OrderCreateModel). */
    private JsonObject orderRow(JsonObject order) {
        List<JsonObject> goods = new ArrayList<JsonObject>();
        JsonArray items = array(order, "items");
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            // Order items have no ids of their own, so each line gets "<orderid>-<n>" counting
            // from 1. For example, order 12 gives "12-1", "12-2".
            goods.add(obj("id", s(order, "id") + "-" + (i + 1), "oid", s(order, "id"), "shopid", s(order, "shopid"), "gid", s(item, "goodsid"),
                    "mid", s(order, "mid"), "price", s(item, "price"), "amount", s(item, "amount"), "createTime", s(order, "createTime"),
                    "name", s(item, "name"), "headPic", s(item, "src"), "spec", s(item, "spec"), "commentStatus", s(order, "commentStatus")));
        }
        // The delivery address is stored inside the order, not looked up by id.
        JsonObject a = order.getAsJsonObject("address");
        JsonObject shop = shops.shop(s(order, "shopid"));
        JsonObject c = store.find("comments", "oid", s(order, "id"));
        // Status 1 or more, or any payTime, counts as paid. A refused order (status -3) whose
        // payTime is set still shows "已支付".
        boolean paid = d(order, "status") >= 1 || !s(order, "payTime").isEmpty();
        return obj("id", s(order, "id"), "mid", s(order, "mid"), "shopid", s(order, "shopid"), "status", s(order, "status"),
                "status__name", OrderActions.statusName(s(order, "status")), "payStatus", paid ? "1" : "0", "payStatus__name", paid ? "已支付" : "未支付",
                "addressid", s(a, "id"), "createTime", s(order, "createTime"), "payTime", s(order, "payTime"), "completeTime", s(order, "completeTime"),
                "price", s(order, "actualPrice"), "payType", s(order, "paySource"), "remark", s(order, "remark"), "cancelTime", s(order, "cancelTime"),
                "ordersn", s(order, "ordersn"), "deviceid", s(order, "deviceid"), "distributionPrice", s(order, "distributionPrice"),
                "cancelReason", s(order, "cancelReason"), "commentStatus", s(order, "commentStatus"), "goods", arr(goods),
                "address", obj("id", s(a, "id"), "mid", s(a, "mid"), "uid", "", "address", s(a, "address"), "locaddress", s(a, "locaddress"),
                        "latitude", s(a, "latitude"), "lontitude", s(a, "longtitude"), "def", s(a, "def"), "mobile", s(a, "mobile"), "tel", s(a, "tel"),
                        "name", s(a, "name"), "gender", s(a, "gender"), "createTime", s(a, "createTime"), "updateTime", s(a, "updateTime"), "adminTime", ""),
                "shop", obj("headPic", s(shop, "headPic"), "name", s(shop, "name"), "tel", s(shop, "tel")),
                "comments", c == null ? null : comment(c, shop));
    }

    /** Places an order through the current generation's ordering (prices, stock and address checked there). */
    private JsonElement submitOrder(ReplacementServer.Req q) {
        JsonArray goods = new JsonArray();
        try {
            // Each element keeps only id and amount. For example, [{"id":"5","amount":2.7}]
            // becomes goodsid "5", specid "0", amount 2, truncated by the int cast.
            for (JsonElement e : JsonParser.parseString(q.need("goods")).getAsJsonArray()) {
                goods.add(obj("goodsid", s(e.getAsJsonObject(), "id"), "specid", "0", "amount", (int) d(e.getAsJsonObject(), "amount")));
            }
        } catch (RuntimeException e) {
            // Text that is not a JSON array of objects ends here as a bad-parameter refusal.
            throw new ReplacementServer.Refusal(Store.BAD_PARAM, "商品参数不正确");
        }
        // The request's params are rewritten in the current generation's format before they are
        // handed on. The goods text is replaced and the activity, coupon and type fields are
        // cleared or set to 0.
        q.params.put("goods", goods.toString());
        q.params.put("actid", "");
        q.params.put("cpid", "");
        q.params.put("type", "0");
        // SetUpOrder is looked up on each request and does the checks. Its reply's orderid selects
        // the stored order to return.
        String orderid = s(actions.get("SetUpOrder").run(q).getAsJsonObject(), "orderid");
        return orderRow(store.find("orders", "id", orderid));
    }

    /** The order with this id, for its buyer or the owner of its shop. */
    private JsonObject visibleOrder(ReplacementServer.Req q) {
        JsonObject m = q.member();
        JsonObject order = store.find("orders", "id", q.need("id"));
        // && binds before ||, so the order is refused when it is missing, or when the caller is
        // neither its buyer nor the owner of its shop.
        if (order == null || !s(order, "mid").equals(s(m, "id")) && !s(shops.shop(s(order, "shopid")), "mid").equals(s(m, "id"))) {
            throw new ReplacementServer.Refusal(-1, "订单不存在");
        }
        orders.refresh(order);
        return order;
    }

    private JsonArray orderRows(List<JsonObject> found, ReplacementServer.Req q) {
        // Reverses the list it is given, putting rows later in the table first. Only the orders of
        // the requested page are converted.
        Collections.reverse(found);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject order : Store.page(found, q.page(), 15)) {
            rows.add(orderRow(order));
        }
        return arr(rows);
    }

    /** The buyer's orders: status -7 all, -6 unpaid, 0 under way, 5 finished, -5 closed. */
    private JsonElement orderList(ReplacementServer.Req q) {
        String tab = q.p("status");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject order : store.where("orders", "mid", s(q.member(), "id"))) {
            orders.refresh(order);
            int status = (int) d(order, "status");
            // Traced by tab: "-6" keeps status 0; "0" keeps 1 to 4; "5" keeps 5; "-5" keeps
            // negatives. Every other value, "-7" or empty included, keeps all orders.
            if (tab.equals("-6") ? status == 0 : tab.equals("0") ? status >= 1 && status <= 4 : tab.equals("5") ? status == 5
                    : !tab.equals("-5") || status < 0) {
                found.add(order);
            }
        }
        return orderRows(found, q);
    }

    /** The paid orders of the merchant's shop: status 0 all, -5 closed, else that status. */
    private JsonElement shopOrderList(ReplacementServer.Req q) {
        String tab = q.p("status");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject order : store.where("orders", "shopid", s(myShop(q), "id"))) {
            orders.refresh(order);
            int status = (int) d(order, "status");
            // Unpaid orders (status 0) never reach the shop. tab "0" or empty lists the rest; "-5"
            // lists negative statuses. Any other tab must equal the stored status text, so "3"
            // lists orders being delivered.
            if (status != 0 && (tab.equals("0") || tab.isEmpty() || (tab.equals("-5") ? status < 0 : s(order, "status").equals(tab)))) {
                found.add(order);
            }
        }
        return orderRows(found, q);
    }

    /** The shop's next step on an order: 2 accepted, 3 delivering, 4 delivered (the buyer then confirms); the buyer is told. */
    private JsonElement setOrderState(ReplacementServer.Req q) {
        JsonObject order = shopOrder(q);
        int next = (int) num(q.need("status"));
        // Only one step forward is allowed: from status 1 to 2, 2 to 3, or 3 to 4. Asking for 3 on
        // an order at 1 is refused, as is any status outside 2..4.
        if (next < 2 || next > 4 || (int) d(order, "status") != next - 1) {
            throw new ReplacementServer.Refusal(-1, "当前订单状态不能进行此操作");
        }
        // Indexed by the new status; the two empty entries only fill positions 0 and 1.
        String[] steps = {"", "", "商家已接单", "商家正在配送", "商品已送达，请确认收货"};
        OrderActions.setStatus(order, String.valueOf(next), steps[next]);
        // The buyer's message is inserted straight into messages on the "order" channel, unread
        // (status "0").
        store.insert("messages", obj("mid", s(order, "mid"), "channel", "order", "oid", s(order, "id"), "title", steps[next],
                "content", "订单" + s(order, "ordersn") + steps[next], "url", "", "type", "0", "createTime", now(), "status", "0"));
        q.message = "操作成功";
        return null;
    }

    /** The order given by id, of the merchant's own shop. */
    private JsonObject shopOrder(ReplacementServer.Req q) {
        JsonObject order = store.find("orders", "id", q.need("id"));
        // A missing order and an order of another shop give the same refusal.
        if (order == null || !s(order, "shopid").equals(s(myShop(q), "id"))) {
            throw new ReplacementServer.Refusal(-1, "订单不存在");
        }
        return order;
    }

    /** The buyer's unpaid order given by id. */
    private JsonObject unpaid(ReplacementServer.Req q, JsonObject m) {
        JsonObject order = store.own("orders", q.need("id"), m, "订单");
        orders.refresh(order);
        // The status is read after refresh; only "0" can still be paid.
        if (!s(order, "status").equals("0")) {
            throw new ReplacementServer.Refusal(-1, "订单已支付或已关闭");
        }
        return order;
    }

    /** Payment through a channel: a pending bill and its charge; the order stays unpaid. */
    private JsonObject payByChannel(ReplacementServer.Req q, String channel) {
        JsonObject m = q.member();
        JsonObject order = unpaid(q, m);
        // Kind "2", the order's actualPrice and its id go to the pending bill. The order itself is
        // not changed here.
        return PartnerActions.pendingBill(store, q, m, "2", d(order, "actualPrice"), s(order, "id"), channel);
    }

    /** Pays the order from the balance as the current generation does (without its pay password). */
    private JsonElement payByBalance(ReplacementServer.Req q) {
        JsonObject m = q.member();
        JsonObject bill = WalletActions.payFromBalance(store, m, unpaid(q, m), q);
        // Balance payment needs no charge, so the reply carries the bill's id and an empty charge.
        return obj("id", s(bill, "id"), "charge", "");
    }
}
