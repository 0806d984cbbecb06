// Replacement server for this app's backend, which cannot be had here (stubs/server; see ReplacementServer).
package com.norsanor.agencymanager.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.norsanor.agencymanager.server.Store.arr;
import static com.norsanor.agencymanager.server.Store.array;
import static com.norsanor.agencymanager.server.Store.d;
import static com.norsanor.agencymanager.server.Store.now;
import static com.norsanor.agencymanager.server.Store.num;
import static com.norsanor.agencymanager.server.Store.obj;
import static com.norsanor.agencymanager.server.Store.s;

/**
 * Part of the replacement server for this app's backend (see {@link ReplacementServer}): home
 * page, banners, splash, shops and their goods, comments, favourites, search, group-buy goods,
 * complaints and the merchant's goods upload.
 */
class ShopActions {

    private final Store store;

    ShopActions(Store store) {
        this.store = store;
    }

    void register(Map<String, ReplacementServer.Action> actions) {
        actions.put("sykpt", q -> store.config.get("splash"));
        actions.put("getsyBanner", q -> arr(store.table("banners")));
        actions.put("getShareDetail", this::getShareDetail);
        actions.put("getShareGood", q -> store.config.get("shareGood"));
        actions.put("homePageDatas", this::homePageDatas);
        actions.put("getShopInfo", this::getShopInfo);
        actions.put("getTgList", this::getTgList);
        actions.put("getTgGoodDetail", this::getTgGoodDetail);
        actions.put("buyDatas", this::buyDatas);
        actions.put("serviceDatas", this::serviceDatas);
        actions.put("getStoreDetail", this::getStoreDetail);
        actions.put("getShopDetailsInfo", this::getShopDetailsInfo);
        actions.put("getGoodsFirst", q -> storeGoods(q, ""));
        actions.put("getGoods", q -> storeGoods(q, q.p("goodscateid")));
        actions.put("getGoodsDetail", q -> goodsDetail(goods(q.need("goodsid"))));
        actions.put("getPJList", this::getPJList);
        actions.put("SCShop", this::scShop);
        actions.put("getCollectionInfo", this::getCollectionInfo);
        actions.put("StoreSearch", this::storeSearch);
        actions.put("mainSearch", this::mainSearch);
        actions.put("getMess", this::getMess);
        actions.put("JBShop", this::jbShop);
        actions.put("JBShop1", this::jbShop);
        actions.put("getGoodType", q -> arr(store.table("platformcates")));
        actions.put("getGoodInfo", this::getGoodInfo);
        actions.put("uploadGoods", this::uploadGoods);
        actions.put("uploadGood", this::uploadGoods);
    }

    JsonObject shop(String id) {
        JsonObject shop = store.find("shops", "id", id);
        if (shop == null) {
            throw new ReplacementServer.Refusal(-1, "店铺不存在");
        }
        return shop;
    }

    /** Goods on sale with this id. */
    JsonObject goods(String id) {
        JsonObject g = store.find("goods", "id", id);
        if (g == null || s(g, "status").equals("-1")) {
            throw new ReplacementServer.Refusal(-1, "商品不存在或已下架");
        }
        return g;
    }

    private List<JsonObject> goodsWhere(String key, String value) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : store.table("goods")) {
            if (!s(g, "status").equals("-1") && (key == null || s(g, key).equals(value))) {
                rows.add(g);
            }
        }
        return rows;
    }

    static String src(JsonObject goods) {
        JsonArray images = array(goods, "images");
        return images.size() == 0 ? "" : images.get(0).getAsString();
    }

    /** Stock of the goods: the sum over its specs when it has any. */
    static int stockTotal(JsonObject goods) {
        JsonArray specs = array(goods, "specs");
        if (specs.size() == 0) {
            return (int) d(goods, "stockCount");
        }
        int total = 0;
        for (JsonElement spec : specs) {
            total += (int) d(spec.getAsJsonObject(), "stockCount");
        }
        return total;
    }

    private String goodsCateName(String id) {
        return s(store.find("goodscates", "id", id), "name");
    }

    /** Paid orders of the shop plus its seeded monthly sales. */
    int sales(JsonObject shop) {
        int count = (int) d(shop, "orderMonthCount");
        for (JsonObject order : store.where("orders", "shopid", s(shop, "id"))) {
            count += d(order, "status") > 0 ? 1 : 0;
        }
        return count;
    }

    /** Comments on orders that held these goods. */
    int goodsComments(JsonObject goods) {
        int count = 0;
        for (JsonObject c : comments(s(goods, "shopid"))) {
            for (JsonElement item : array(store.find("orders", "id", s(c, "oid")), "items")) {
                count += s(item.getAsJsonObject(), "goodsid").equals(s(goods, "id")) ? 1 : 0;
            }
        }
        return count;
    }

    private List<JsonObject> comments(String shopid) {
        return store.where("comments", "shopid", shopid);
    }

    /** Average of one score over the shop's comments as "4.0" (whole stars), else the seeded rank. */
    String rank(JsonObject shop, String... keys) {
        List<JsonObject> comments = comments(s(shop, "id"));
        if (comments.isEmpty()) {
            return s(shop, "rank");
        }
        double sum = 0;
        for (JsonObject c : comments) {
            for (String key : keys) {
                sum += d(c, key);
            }
        }
        return Math.round(sum / comments.size() / keys.length) + ".0";
    }

    private static double distance(JsonObject shop, ReplacementServer.Req q) {
        return Store.distanceKm(q.p("latitude"), q.p("longtitude"), s(shop, "latitude"), s(shop, "longtitude"));
    }

    private static String km(double distance) {
        return String.format(Locale.US, "%.1f", distance);
    }

    private boolean liked(JsonObject shop, JsonObject member) {
        if (member != null) {
            for (JsonObject f : store.where("favourites", "mid", s(member, "id"))) {
                if (s(f, "shopid").equals(s(shop, "id"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonArray activities(JsonObject shop) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : array(shop, "activities")) {
            JsonObject a = e.getAsJsonObject();
            rows.add(obj("activityid", s(a, "id"), "shopid", s(shop, "id"), "achieve", s(a, "achieve"), "reduce", s(a, "reduce"),
                    "discount", s(a, "discount"), "type", s(a, "type"), "content", s(a, "content"), "typename", s(a, "type_name")));
        }
        return arr(rows);
    }

    /** A shop as the lists show it (ShopInfoBean). */
    private JsonObject shopInfo(JsonObject shop, ReplacementServer.Req q, JsonObject member) {
        return obj("calculated", km(distance(shop, q)), "shopid", s(shop, "id"), "shopcateid", s(shop, "catid"), "name", s(shop, "name"),
                "like", liked(shop, member) ? "1" : "0", "headPic", s(shop, "headPic"), "headThumbs", new JsonArray(),
                "shopTime", s(shop, "start") + "-" + s(shop, "end"), "startPrice", s(shop, "startPrice"),
                "distributionPrice", s(shop, "distributionPrice"), "rank", rank(shop, "goodsScore", "serviceScore", "deliverScore"),
                "latitude", s(shop, "latitude"), "longtitude", s(shop, "longtitude"), "licenseUrl", s(shop, "license"),
                "deliverTime", s(shop, "deliverTime"), "locaddress", s(shop, "locaddress"), "address", s(shop, "address"),
                "start", s(shop, "start"), "end", s(shop, "end"), "orderMonthCount", String.valueOf(sales(shop)), "activities", activities(shop));
    }

    /** Open shops, nearest first when the caller gives a position. */
    private List<JsonObject> shopsByDistance(final ReplacementServer.Req q) {
        List<JsonObject> shops = new ArrayList<JsonObject>(store.table("shops"));
        Collections.sort(shops, Comparator.comparingDouble(shop -> distance(shop, q)));
        return shops;
    }

    private JsonElement getShareDetail(ReplacementServer.Req q) {
        JsonObject banner = store.find("banners", "bid", q.need("bid"));
        if (banner == null) {
            throw new ReplacementServer.Refusal(-1, "活动不存在");
        }
        return obj("pic", s(banner, "images"), "title", s(banner, "title"), "content", s(banner, "content"), "url", s(banner, "url"));
    }

    private JsonElement homePageDatas(ReplacementServer.Req q) {
        List<JsonObject> shops = new ArrayList<JsonObject>();
        for (JsonObject shop : Store.page(shopsByDistance(q), q.page(), 15)) {
            List<JsonObject> goods = new ArrayList<JsonObject>();
            for (JsonObject g : Store.page(goodsWhere("shopid", s(shop, "id")), 1, 3)) {
                goods.add(obj("goodsid", s(g, "id"), "shopid", s(g, "shopid"), "name", s(g, "name"), "price", s(g, "price"),
                        "src", src(g), "goodscateid", s(g, "goodscateid")));
            }
            double distance = distance(shop, q);
            shops.add(obj("shopid", s(shop, "id"), "name", s(shop, "name"), "headPic", s(shop, "headPic"), "startPrice", s(shop, "startPrice"),
                    "distributionPrice", s(shop, "distributionPrice"), "distance", km(distance),
                    "distanceType", distance > num(s(shop, "radius")) ? "1" : "0", "latitude", s(shop, "latitude"),
                    "longtitude", s(shop, "longtitude"), "shopcateid", s(shop, "catid"), "goodsList", arr(goods)));
        }
        return obj("twoBanner", store.config.get("twoBanner"), "bannerList", arr(store.table("banners")), "shopList", arr(shops));
    }

    /** searchType "1" as listed, "2" best selling, "3" nearest; cateid filters the shop category. */
    private JsonElement getShopInfo(ReplacementServer.Req q) {
        JsonObject member = q.memberOrNull();
        List<JsonObject> shops = q.p("searchType").equals("3") ? shopsByDistance(q) : new ArrayList<JsonObject>(store.table("shops"));
        if (q.p("searchType").equals("2")) {
            Collections.sort(shops, Comparator.comparingInt(shop -> -sales(shop)));
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject shop : shops) {
            if (q.p("cateid").isEmpty() || q.p("cateid").equals("0") || s(shop, "catid").equals(q.p("cateid"))) {
                rows.add(shopInfo(shop, q, member));
            }
        }
        List<JsonObject> banners = new ArrayList<JsonObject>();
        for (JsonObject b : store.table("banners")) {
            banners.add(obj("url", s(b, "url"), "images", s(b, "images")));
        }
        return obj("shopList", arr(Store.page(rows, q.page(), 15)), "bannerList", arr(banners), "shopcates", arr(store.table("shopcates")),
                "noticeList", arr(store.table("notices")));
    }

    private JsonElement getTgList(ReplacementServer.Req q) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : goodsWhere("isTg", "1")) {
            JsonObject shop = shop(s(g, "shopid"));
            rows.add(obj("shopid", s(g, "shopid"), "goodsid", s(g, "id"), "name", s(g, "name"), "price", s(g, "price"),
                    "saleCount", s(g, "saleCount"), "marketPrice", s(g, "marketPrice"), "images", src(g),
                    "distributionPrice", s(shop, "distributionPrice"), "remark", s(g, "remark")));
        }
        return arr(rows);
    }

    private JsonElement getTgGoodDetail(ReplacementServer.Req q) {
        JsonObject g = goods(q.need("goodsid"));
        List<JsonObject> specs = new ArrayList<JsonObject>();
        for (JsonElement e : array(g, "specs")) {
            JsonObject spec = e.getAsJsonObject();
            specs.add(obj("specid", s(spec, "specid"), "spec", s(spec, "spec"), "price", d(spec, "price")));
        }
        JsonObject share = store.config.getAsJsonObject("shareGood");
        return obj("price", d(g, "price"), "stockTotal", stockTotal(g), "saleCount", (int) d(g, "saleCount"), "shopid", s(g, "shopid"),
                "goodsid", s(g, "id"), "name", s(g, "name"), "remark", s(g, "remark"),
                "distributionPrice", s(shop(s(g, "shopid")), "distributionPrice"), "marketPrice", s(g, "marketPrice"), "images", src(g),
                "specList", arr(specs), "description", array(g, "images"),
                "share", obj("title", s(g, "name"), "content", s(share, "desc"), "url", s(share, "url"), "pic", src(g)));
    }

    private JsonElement buyDatas(ReplacementServer.Req q) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : Store.page(goodsWhere("kind", "buy"), q.page(), 15)) {
            JsonObject shop = shop(s(g, "shopid"));
            rows.add(obj("src", src(g), "name", s(g, "name"), "startPrice", s(shop, "startPrice"), "distributionPrice", s(shop, "distributionPrice"),
                    "shopid", s(g, "shopid"), "goodscateid", s(g, "goodscateid"), "goodsid", s(g, "id"), "price", s(g, "price")));
        }
        return arr(rows);
    }

    private JsonElement serviceDatas(ReplacementServer.Req q) {
        Map<String, JsonObject> cates = new LinkedHashMap<String, JsonObject>();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : goodsWhere("kind", "service")) {
            String cate = s(g, "goodscateid");
            cates.put(cate, obj("goodscateid", cate, "name", goodsCateName(cate)));
            // the page asks with "null" before a category is chosen
            if (q.p("goodscateid").isEmpty() || q.p("goodscateid").equals("null") || q.p("goodscateid").equals(cate)) {
                JsonObject shop = shop(s(g, "shopid"));
                rows.add(obj("goodsid", s(g, "id"), "shopid", s(g, "shopid"), "price", s(g, "price"), "goodspic", src(g), "goodsname", s(g, "name"),
                        "goodscateid", cate, "startPrice", s(shop, "startPrice"), "distributionPrice", s(shop, "distributionPrice")));
            }
        }
        return obj("cate", arr(new ArrayList<JsonObject>(cates.values())), "goodsList", arr(Store.page(rows, q.page(), 15)));
    }

    private static JsonArray pics(JsonObject shop, String key) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : array(shop, key)) {
            rows.add(obj("src", e.getAsString()));
        }
        return arr(rows);
    }

    private JsonElement getStoreDetail(ReplacementServer.Req q) {
        JsonObject shop = shop(q.need("shopid"));
        JsonObject share = store.config.getAsJsonObject("shareGood");
        JsonObject data = obj("name", s(shop, "name"), "headPic", s(shop, "headPic"), "shopTime", s(shop, "start") + "-" + s(shop, "end"),
                "goodsnum", String.valueOf(goodsWhere("shopid", s(shop, "id")).size()), "startPrice", s(shop, "startPrice"),
                "distributionPrice", s(shop, "distributionPrice"), "rank", rank(shop, "goodsScore", "serviceScore", "deliverScore"),
                "tel", s(shop, "tel"), "latitude", s(shop, "latitude"), "longtitude", s(shop, "longtitude"), "licenseUrl", s(shop, "license"),
                "deliverTime", s(shop, "deliverTime"), "locaddress", s(shop, "locaddress"), "address", s(shop, "address"),
                "start", s(shop, "start"), "end", s(shop, "end"), "orderMonthCount", String.valueOf(sales(shop)), "activities", activities(shop),
                "like", liked(shop, q.memberOrNull()) ? "1" : "0", "type", s(shop, "type"),
                "share", obj("title", s(shop, "name"), "content", s(shop, "remark"), "url", s(share, "url"), "pic", s(shop, "headPic")));
        return obj("data", data, "shopPics", pics(shop, "pics"), "authPics", pics(shop, "authPics"));
    }

    /** Goods as the shop detail and the cart read them (ShopModel.DataItems). */
    JsonObject goodsDetail(JsonObject g) {
        List<JsonObject> specs = new ArrayList<JsonObject>();
        for (JsonElement e : array(g, "specs")) {
            JsonObject spec = e.getAsJsonObject();
            specs.add(obj("goodsid", s(g, "id"), "natures", s(spec, "natures"), "price", s(spec, "price"), "spec", s(spec, "spec"),
                    "specid", s(spec, "specid"), "stockCount", s(spec, "stockCount")));
        }
        List<JsonObject> images = new ArrayList<JsonObject>();
        for (JsonElement e : array(g, "images")) {
            images.add(obj("src", e.getAsString()));
        }
        return obj("barcode", s(g, "barcode"), "commentCount", String.valueOf(goodsComments(g)), "description", s(g, "description"),
                "goodscateid", s(g, "goodscateid"), "goodscatename", goodsCateName(s(g, "goodscateid")), "goodsid", s(g, "id"),
                "imgList", arr(images), "name", s(g, "name"), "orderMonthCount", s(g, "saleCount"), "price", s(g, "price"),
                "score", s(g, "score"), "shopid", s(g, "shopid"), "specs", arr(specs), "specsHas", specs.isEmpty() ? "0" : "1",
                "srcThumbs", src(g), "stockTotal", String.valueOf(stockTotal(g)));
    }

    private JsonElement getShopDetailsInfo(ReplacementServer.Req q) {
        JsonObject shop = shop(q.need("shopid"));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject cate : store.where("goodscates", "shopid", s(shop, "id"))) {
            List<JsonObject> goods = new ArrayList<JsonObject>();
            for (JsonObject g : goodsWhere("goodscateid", s(cate, "id"))) {
                goods.add(goodsDetail(g));
            }
            rows.add(obj("cateid", s(cate, "id"), "catename", s(cate, "name"), "goods", arr(goods)));
        }
        return arr(rows);
    }

    /** The shop's categories and a page of goods of one category (the first when none is given). */
    private JsonElement storeGoods(ReplacementServer.Req q, String cateid) {
        JsonObject shop = shop(q.need("shopid"));
        List<JsonObject> cateinfo = new ArrayList<JsonObject>();
        for (JsonObject cate : store.where("goodscates", "shopid", s(shop, "id"))) {
            cateinfo.add(obj("goodscateid", s(cate, "id"), "goodscatename", s(cate, "name"),
                    "catenum", String.valueOf(goodsWhere("goodscateid", s(cate, "id")).size())));
        }
        if ((cateid.isEmpty() || cateid.equals("0")) && !cateinfo.isEmpty()) {
            cateid = s(cateinfo.get(0), "goodscateid");
        }
        List<JsonObject> all = goodsWhere("goodscateid", cateid);
        List<JsonObject> goods = new ArrayList<JsonObject>();
        for (JsonObject g : Store.page(all, q.page(), 15)) {
            goods.add(obj("goodsid", s(g, "id"), "shopid", s(g, "shopid"), "barcode", s(g, "barcode"), "name", s(g, "name"),
                    "goodscateid", s(g, "goodscateid"), "price", s(g, "price"), "description", s(g, "description"),
                    "stockTotal", String.valueOf(stockTotal(g)), "orderMonthCount", s(g, "saleCount"),
                    "commentCount", String.valueOf(goodsComments(g)), "score", s(g, "score"), "srcThumbs", src(g)));
        }
        return obj("hasNext", all.size() > q.page() * 15 ? "1" : "0", "cateinfo", arr(cateinfo), "goods", arr(goods));
    }

    /** type "" all, 1 good (4-5 stars), 2 bad (1-2), 3 good service (service 4-5), as the review chips ask. */
    private JsonElement getPJList(ReplacementServer.Req q) {
        JsonObject shop = shop(q.need("shopid"));
        int good = 0;
        int serviceGood = 0;
        int bad = 0;
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : comments(s(shop, "id"))) {
            long score = Math.round((d(c, "goodsScore") + d(c, "serviceScore") + d(c, "deliverScore")) / 3);
            boolean service = d(c, "serviceScore") >= 4;
            good += score >= 4 ? 1 : 0;
            bad += score <= 2 ? 1 : 0;
            serviceGood += service ? 1 : 0;
            String type = q.p("type");
            if (type.isEmpty() || type.equals("1") && score >= 4 || type.equals("2") && score <= 2 || type.equals("3") && service) {
                JsonObject m = store.find("members", "id", s(c, "mid"));
                rows.add(obj("score", String.valueOf(score), "comment", s(c, "comment"), "createTime", s(c, "createTime"),
                        "mobile", s(m, "mobile"), "srcThumbs", s(m, "headPic"), "src", s(c, "src"), "nickname", s(m, "nickname")));
            }
        }
        Collections.reverse(rows);
        return obj("shopid", s(shop, "id"), "all", String.valueOf(comments(s(shop, "id")).size()), "good", String.valueOf(good), "bad", String.valueOf(bad),
                "sgood", String.valueOf(serviceGood), "rank", rank(shop, "goodsScore", "serviceScore", "deliverScore"),
                "serviceRank", rank(shop, "serviceScore"), "goodsRank", rank(shop, "goodsScore"), "deliverRank", rank(shop, "deliverScore"),
                "data", arr(Store.page(rows, q.page(), 15)));
    }

    /** Toggles the favourite: data "0" now favourited, "1" removed. */
    private JsonElement scShop(ReplacementServer.Req q) {
        JsonObject m = q.member();
        JsonObject shop = shop(q.need("shopid"));
        for (JsonObject f : store.where("favourites", "mid", s(m, "id"))) {
            if (s(f, "shopid").equals(s(shop, "id"))) {
                store.table("favourites").remove(f);
                q.message = "已取消收藏";
                return new JsonPrimitive("1");
            }
        }
        store.insert("favourites", obj("mid", s(m, "id"), "shopid", s(shop, "id"), "createTime", now()));
        q.message = "收藏成功";
        return new JsonPrimitive("0");
    }

    private JsonElement getCollectionInfo(ReplacementServer.Req q) {
        JsonObject m = q.member();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject f : store.where("favourites", "mid", s(m, "id"))) {
            rows.add(shopInfo(shop(s(f, "shopid")), q, m));
        }
        if (rows.isEmpty()) {
            throw new ReplacementServer.Refusal(-10100702, "暂无收藏", new JsonArray());
        }
        return arr(Store.page(rows, q.page(), 15));
    }

    private JsonObject searchRow(JsonObject g, ReplacementServer.Req q) {
        JsonObject shop = shop(s(g, "shopid"));
        return obj("goodsid", s(g, "id"), "shopid", s(shop, "id"), "goodsname", s(g, "name"), "shopname", s(shop, "name"), "goodspic", src(g),
                "price", s(g, "price"), "deliverTime", s(shop, "deliverTime"), "latitude", s(shop, "latitude"), "longtitude", s(shop, "longtitude"),
                "startPrice", s(shop, "startPrice"), "distributionPrice", s(shop, "distributionPrice"), "goodscateid", s(g, "goodscateid"),
                "shopcateid", s(shop, "catid"), "specsHas", array(g, "specs").size() == 0 ? "0" : "1", "distance", km(distance(shop, q)),
                "headPic", s(shop, "headPic"), "monthly_sales", String.valueOf(sales(shop)), "stockTotal", String.valueOf(stockTotal(g)));
    }

    private List<JsonObject> found(String keyword) {
        store.insert("searchLog", obj("keyword", keyword, "createTime", now()));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : goodsWhere(null, null)) {
            if (s(g, "name").contains(keyword)) {
                rows.add(g);
            }
        }
        return rows;
    }

    /** Goods of one shop whose name holds the keyword. */
    private JsonElement storeSearch(ReplacementServer.Req q) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : found(q.need("keyword"))) {
            if (q.p("shopid").isEmpty() || s(g, "shopid").equals(q.p("shopid"))) {
                rows.add(searchRow(g, q));
            }
        }
        if (rows.isEmpty()) {
            throw new ReplacementServer.Refusal(-1, "没有找到相关商品", new JsonArray());
        }
        return arr(Store.page(rows, q.page(), 15));
    }

    /** sortKey 1 nearest, 2 start price, 3 delivery fee, 4 price, 5 delivery time, 6 sales. */
    private JsonElement mainSearch(ReplacementServer.Req q) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : found(q.need("keyword"))) {
            JsonObject row = searchRow(g, q);
            if (q.p("shopcateid").isEmpty() || q.p("shopcateid").equals("0") || s(row, "shopcateid").equals(q.p("shopcateid"))) {
                List<JsonObject> specs = new ArrayList<JsonObject>();
                for (JsonElement e : array(g, "specs")) {
                    JsonObject spec = e.getAsJsonObject().deepCopy();
                    spec.addProperty("goodsid", s(g, "id"));
                    specs.add(spec);
                }
                row.add("specs", arr(specs));
                rows.add(row);
            }
        }
        String[] keys = {"distance", "distance", "startPrice", "distributionPrice", "price", "deliverTime", "monthly_sales"};
        final String key = keys[Math.max(0, Math.min(6, (int) num(q.p("sortKey"))))];
        final int sign = key.equals("monthly_sales") ? -1 : 1;
        Collections.sort(rows, Comparator.comparingDouble(row -> sign * d(row, key)));
        return arr(Store.page(rows, q.page(), 15));
    }

    private JsonElement getMess(ReplacementServer.Req q) {
        q.member();
        JsonObject shop = shop(q.need("shopid"));
        return obj("headPic", s(shop, "headPic"), "shopid", s(shop, "id"), "name", s(shop, "name"), "complainType", arr(store.table("complainTypes")));
    }

    /** A complaint about a shop, with its pictures. */
    private JsonElement jbShop(ReplacementServer.Req q) {
        JsonObject m = q.member();
        shop(q.need("shopid"));
        List<JsonPrimitive> pics = new ArrayList<JsonPrimitive>();
        for (String url : q.saveFiles()) {
            pics.add(new JsonPrimitive(url));
        }
        store.insert("complaints", obj("mid", s(m, "id"), "shopid", q.p("shopid"), "type", q.need("type"), "mobile", q.p("mobile"),
                "content", q.need("content"), "images", arr(pics), "createTime", now()));
        q.message = "举报成功";
        return null;
    }

    /** Goods known by this barcode, from this shop first. */
    private JsonElement getGoodInfo(ReplacementServer.Req q) {
        String barcode = q.need("barcode");
        JsonObject best = null;
        for (JsonObject g : store.where("goods", "barcode", barcode)) {
            if (best == null || s(g, "shopid").equals(q.p("shopid"))) {
                best = g;
            }
        }
        if (best == null) {
            throw new ReplacementServer.Refusal(-1, "未找到该条码的商品");
        }
        return obj("shopcatid", s(best, "goodscateid"), "spec", s(best, "spec"), "name", s(best, "name"), "price", s(best, "price"),
                "headPic", src(best), "rootcatid", s(best, "rootcatid"), "img", array(best, "images"), "description", s(best, "description"));
    }

    /** The merchant adds goods to its shop; no stock figure is sent, so the stock is not limited (999). */
    private JsonElement uploadGoods(ReplacementServer.Req q) {
        JsonObject shop = shop(q.need("shopid"));
        List<JsonPrimitive> images = new ArrayList<JsonPrimitive>();
        for (String url : q.p("img").split(",")) {
            if (!url.trim().isEmpty()) {
                images.add(new JsonPrimitive(url.trim()));
            }
        }
        for (String url : q.saveFiles()) {
            images.add(new JsonPrimitive(url));
        }
        double price = num(q.need("price"));
        if (price <= 0) {
            throw new ReplacementServer.Refusal(Store.BAD_PARAM, "价格不正确");
        }
        store.insert("goods", obj("shopid", s(shop, "id"), "goodscateid", q.p("shopcatid"), "rootcatid", q.p("rootcatid"), "name", q.need("name"),
                "price", Store.money(price), "marketPrice", Store.money(price), "spec", q.p("spec"), "description", q.p("description"),
                "status", q.p("status").equals("-1") ? "-1" : "1", "barcode", q.p("barcode"), "images", arr(images),
                "stockCount", "999", "saleCount", "0", "score", "5.0", "createTime", now()));
        q.message = "上传成功";
        return null;
    }
}
