// Replacement server for this app's backend, which cannot be had here (stubs/server; see ReplacementServer).
package com.norsanor.agencymanager.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.norsanor.agencymanager.server.Store.arr;
import static com.norsanor.agencymanager.server.Store.array;
import static com.norsanor.agencymanager.server.Store.d;
import static com.norsanor.agencymanager.server.Store.hash;
import static com.norsanor.agencymanager.server.Store.money;
import static com.norsanor.agencymanager.server.Store.now;
import static com.norsanor.agencymanager.server.Store.num;
import static com.norsanor.agencymanager.server.Store.obj;
import static com.norsanor.agencymanager.server.Store.s;

/**
 * Part of the replacement server for this app's backend (see {@link ReplacementServer}): the
 * actions of the older partner generation (Request1 ids in upper case, "shop.*" and "bank.*"
 * of ShopRequest / BankCardRequest, "post.upLoadCard") for members: password registration and
 * login, profile, grade application, team, bonus and profit-share records, bond, addresses,
 * place search, recharge and bills, bank cards and withdrawal, messages, ads and the release.
 * It works on the same member, address, bill, card and message tables as the current
 * generation, and hands on to its actions where the work is the same.
 */
class PartnerActions {

    /** Bill types: 1 recharge, 2 payment, 3 withdrawal, 4 refund, 5 sales income. */
    private static final String[] TYPE_NAMES = {"", "充值", "消费", "提现", "退款", "收入"};
    /** Message lists by action id: order, bills and plain messages. */
    private static final String[][] CHANNELS = {{"800005", "order"}, {"800003", "bills"}, {"800007", "message"}};

    private final Store store;
    private final Map<String, ReplacementServer.Action> actions;

    PartnerActions(Store store, Map<String, ReplacementServer.Action> actions) {
        this.store = store;
        this.actions = actions;
    }

    void register() {
        ReplacementServer.Action passwordLogin = actions.get("getLogInfo");
        actions.put("LOGIN", q -> {
            JsonObject login = passwordLogin.run(q).getAsJsonObject();
            return user(member(s(login, "id")), s(login, "token"));
        });
        actions.put("SENDCODE", q -> sendCode(q, "reg", false));
        actions.put("NEXTSENDCODE", q -> sendCode(q, "pwd", true));
        actions.put("REGIN", this::regin);
        actions.put("shop.register", this::regin);
        actions.put("FORGETPWD", this::forgetPwd);
        actions.put("GETUSERINFO", q -> user(q.member(), q.p("token")));
        actions.put("UPLOAD_HEAD", this::uploadHead);
        actions.put("CANCLE", actions.get("sigout"));
        actions.put("shop.saveRegisteId", this::saveRegisteId);
        actions.put("shop.marketTj", this::marketTj);
        actions.put("GETNAMEYES", this::nameYes);
        actions.put("APPROVE", this::nameYes);
        actions.put("shop.getNameYes", this::nameYes);
        actions.put("post.upLoadCard", actions.get("uploadFiles"));
        actions.put("shop.getBM", this::getBM);
        actions.put("shop.QRCode", this::qrCode);
        actions.put("MEMBER", this::memberApply);
        actions.put("DETAILS", this::details);
        actions.put("TEAM", this::team);
        actions.put("shop.getTeam", this::team);
        actions.put("BONUS", q -> records(q, "bonuses", "bonus_blance"));
        actions.put("shop.getJJList", q -> records(q, "bonuses", "bonus_blance"));
        actions.put("FENRUN", q -> records(q, "profits", "profit_blance"));
        actions.put("shop.getFRList", q -> records(q, "profits", "profit_blance"));
        actions.put("MONEYMESSAGE", q -> moneyMessage(q.member()));
        actions.put("SUBMITMARGIN", this::submitMargin);
        actions.put("bank.getBZJ", this::getBZJ);
        actions.put("ADDRESS", this::addressList);
        actions.put("ADDADDRESS", this::addAddress);
        actions.put("DELETEADDRESS", this::deleteAddress);
        actions.put("DEFAULTADDRESS", this::defaultAddress);
        actions.put("SERCHADDRESS", this::searchPlaces);
        actions.put("bank.getAddress", this::searchPlaces);
        actions.put("UPDATE", this::release);
        actions.put("shop.updata", this::release);
        actions.put("RECHARGE", q -> recharge(q, channel(q)));
        actions.put("shop.czMoney", q -> payModel(recharge(q, channel(q))));
        actions.put("shop.CZMoneyByYl", q -> payModel(recharge(q, "upacp")));
        actions.put("UPDATEUSERBILL", this::updateUserBill);
        actions.put("BILLLIST", this::account);
        actions.put("shop.account", this::account);
        actions.put("shop.getBillList", this::withdrawals);
        actions.put("bank.getBankCardList", this::bankCardList);
        actions.put("bank.AddBankCard", this::addBankCard);
        actions.put("bank.BankCardDetail", q -> card(store.own("cards", q.need("id"), q.member(), "银行卡")));
        actions.put("bank.deleteBankCard", renamed(actions.get("delBankCard"), "id", "cardId"));
        actions.put("bank.getMoney", this::withdraw);
        for (String[] channel : CHANNELS) {
            actions.put(channel[0], q -> messages(q, channel[1]));
        }
        actions.put("bank.getAlreadyMsg", this::readMessages);
        actions.put("bank.getNoReadMsgNum", this::unreadCounts);
        actions.put("bank.getImgs", q -> ads());
        actions.put("bank.getStoreType", q -> storeTypes());
    }

    /** An action of the current generation run with some parameters under its own names (from, to, ...). */
    static ReplacementServer.Action renamed(ReplacementServer.Action action, String... fromTo) {
        return q -> {
            for (int i = 0; i < fromTo.length; i += 2) {
                q.params.put(fromTo[i + 1], q.p(fromTo[i]));
            }
            return action.run(q);
        };
    }

    private JsonObject member(String id) {
        return store.find("members", "id", id);
    }

    /** The member's money: balance, frozen (withdrawals in progress), bond, bonus and profit share. */
    static JsonObject balance(JsonObject m) {
        return obj("mid", s(m, "id"), "blance", money(d(m, "blance")), "frozen_blance", money(d(m, "frozen_blance")),
                "bond_blance", money(d(m, "bond_blance")), "bondTime", s(m, "bondTime"), "bonus_blance", money(d(m, "bonus_blance")),
                "profit_blance", money(d(m, "profit_blance")));
    }

    /** "1" once a bond is paid in, else "0". */
    private static String bounsType(JsonObject m) {
        return d(m, "bond_blance") > 0 ? "1" : "0";
    }

    /** The member as the partner app reads it after a login (UserParser, UserDataInfo). */
    private static JsonObject user(JsonObject m, String token) {
        return obj("id", s(m, "id"), "mobile", s(m, "mobile"), "nickname", s(m, "nickname"), "createTime", s(m, "createTime"),
                "roleid", s(m, "roleid"), "signTime", s(m, "signTime"), "headPic", s(m, "headPic"), "memberCode", s(m, "memberCode"),
                "belongMid", s(m, "belongMid"), "belongUid", "", "bounsType", bounsType(m), "headThumbs", s(m, "headPic"), "status", "1",
                "token", token, "auth", s(m, "auth").isEmpty() ? "0" : s(m, "auth"), "blance", balance(m));
    }

    private static String mobile(ReplacementServer.Req q) {
        String mobile = q.need("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new ReplacementServer.Refusal(Store.BAD_PARAM, "手机号格式不正确");
        }
        return mobile;
    }

    /** A code for registering (only a mobile without a password) or for a new password (only a known mobile). */
    private JsonElement sendCode(ReplacementServer.Req q, String type, boolean registered) {
        String mobile = mobile(q);
        JsonObject m = store.find("members", "mobile", mobile);
        if (registered && (m == null || !m.has("passwordHash"))) {
            throw new ReplacementServer.Refusal(-1, "该手机号尚未注册");
        }
        if (!registered && m != null && m.has("passwordHash")) {
            throw new ReplacementServer.Refusal(-1, "该手机号已注册");
        }
        store.sendSms(mobile, type);
        q.message = "验证码已发送";
        q.retValue = 2;
        return null;
    }

    private static String password(ReplacementServer.Req q) {
        String password = q.need("passwd");
        if (password.length() < 6) {
            throw new ReplacementServer.Refusal(Store.BAD_PARAM, "密码至少6位");
        }
        return password;
    }

    /** Registration with the code sent for it; a member who so far logged in by SMS only gets the password. */
    private JsonElement regin(ReplacementServer.Req q) {
        String mobile = mobile(q);
        String password = password(q);
        JsonObject known = store.find("members", "mobile", mobile);
        if (known != null && known.has("passwordHash")) {
            throw new ReplacementServer.Refusal(-1, "该手机号已注册");
        }
        store.checkSms(mobile, "reg", q.need("verifyCode"));
        JsonObject m = store.memberByMobile(mobile);
        m.addProperty("passwordHash", hash(password));
        m.addProperty("pushid", q.p("did"));
        m.addProperty("device", q.p("device"));
        q.message = "注册成功";
        q.retValue = 2;
        return user(m, store.login(m));
    }

    private JsonElement forgetPwd(ReplacementServer.Req q) {
        String mobile = mobile(q);
        String password = password(q);
        store.checkSms(mobile, "pwd", q.need("verifyCode"));
        store.find("members", "mobile", mobile).addProperty("passwordHash", hash(password));
        q.message = "密码修改成功";
        return null;
    }

    private JsonElement uploadHead(ReplacementServer.Req q) {
        JsonObject m = q.member();
        for (String key : new String[]{"nickname", "headPic"}) {
            if (!q.p(key).isEmpty()) {
                m.addProperty(key, q.p(key));
            }
        }
        q.message = "修改成功";
        return user(m, q.p("token"));
    }

    private JsonElement saveRegisteId(ReplacementServer.Req q) {
        q.member().addProperty("pushid", q.need("did"));
        return null;
    }

    /** Counts the starts from each distribution channel. */
    private JsonElement marketTj(ReplacementServer.Req q) {
        String channel = q.need("channel");
        JsonObject stat = store.find("channelStats", "channel", channel);
        if (stat == null) {
            stat = store.insert("channelStats", obj("channel", channel, "count", "0"));
        }
        stat.addProperty("count", String.valueOf((int) d(stat, "count") + 1));
        return null;
    }

    /** Real-name data as submitted (uploadFiles / post.upLoadCard), pictures as t0...t9. */
    private JsonElement nameYes(ReplacementServer.Req q) {
        JsonObject m = q.member();
        JsonArray files = array(m, "authFiles");
        JsonObject pics = new JsonObject();
        for (int i = 0; i < files.size() && i < 10; i++) {
            pics.add("t" + i, files.get(i));
        }
        return obj("mid", s(m, "id"), "idno", s(m, "idno"), "name", s(m, "realName"), "idpic1", files.size() > 0 ? files.get(0).getAsString() : "",
                "idpic2", files.size() > 1 ? files.get(1).getAsString() : "", "tel", s(m, "tel"), "mobile", s(m, "mobile"),
                "address", s(m, "address"), "auth", s(m, "auth").isEmpty() ? "0" : s(m, "auth"), "noAuthReason", s(m, "noAuthReason"),
                "authFiles", pics);
    }

    /** The invitation code, once the real-name data is approved. */
    private JsonElement getBM(ReplacementServer.Req q) {
        JsonObject m = q.member();
        if (!s(m, "auth").equals("1")) {
            throw new ReplacementServer.Refusal(-1, "请先通过实名认证");
        }
        return obj("memberCode", s(m, "memberCode"));
    }

    /** QR pictures of the member's invitation link, one for each kind of invitee: 0 merchant, 1 agent, 2 promoter, 3 member. */
    private JsonElement qrCode(ReplacementServer.Req q) {
        String url = s(store.config.getAsJsonObject("invite"), "url") + s(q.member(), "memberCode");
        JsonObject codes = new JsonObject();
        for (int i = 0; i < 4; i++) {
            codes.addProperty("qrcode" + i, q.fileUrl(store.qrCode(url + "?type=" + i)));
        }
        return codes;
    }

    /** Applies for a grade (role); it stays pending ("0") until someone approves it. */
    private JsonElement memberApply(ReplacementServer.Req q) {
        JsonObject m = q.member();
        m.add("gradeApplication", obj("mid", s(m, "id"), "roleId", q.need("rid"), "roleCode", q.p("roleCode"), "applyTime", now(),
                "appRemark", "", "approve", "0", "appTime", "", "appUid", ""));
        q.message = "申请成功";
        return null;
    }

    /** The grade application, or the member's own role when there is none. */
    private JsonElement details(ReplacementServer.Req q) {
        JsonObject m = q.member();
        JsonObject application = m.getAsJsonObject("gradeApplication");
        if (application != null) {
            return application;
        }
        return obj("mid", s(m, "id"), "roleId", s(m, "roleid"), "roleCode", "", "applyTime", "", "appRemark", "", "approve", "1",
                "appTime", "", "appUid", "");
    }

    /** Members who joined through this member's invitation. */
    private JsonElement team(ReplacementServer.Req q) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject t : store.where("members", "belongMid", s(q.member(), "id"))) {
            rows.add(obj("id", s(t, "id"), "mobile", s(t, "mobile"), "nickname", s(t, "nickname"), "createTime", s(t, "createTime"),
                    "roleid", s(t, "roleid"), "signTime", s(t, "signTime"), "headPic", s(t, "headPic"), "memberCode", s(t, "memberCode"),
                    "belongMid", s(t, "belongMid"), "status", "1", "rolename", s(t, "roleid").equals("3") ? "商家" : "会员", "belongUid", "",
                    "bounsType", bounsType(t), "headThumbs", obj("t0", s(t, "headPic"), "t1", s(t, "headPic"))));
        }
        return arr(Store.page(rows, q.page(), 15));
    }

    /** Bonus or profit-share records of the member with the balance they add up to. */
    private JsonElement records(ReplacementServer.Req q, String table, String balanceKey) {
        JsonObject m = q.member();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject r : store.where(table, "mid", s(m, "id"))) {
            JsonObject source = member(s(r, "sourceMid"));
            JsonObject row = r.deepCopy();
            row.add("sourceMember", obj("name", s(source, "nickname"), "mobile", s(source, "mobile")));
            rows.add(row);
        }
        Collections.reverse(rows);
        return obj("blance", money(d(m, balanceKey)), "list", arr(Store.page(rows, q.page(), 15)));
    }

    private static JsonObject moneyMessage(JsonObject m) {
        JsonObject reply = balance(m);
        reply.addProperty("bounsType", bounsType(m));
        return reply;
    }

    /** Pays the bond (seed "bond") from the balance. */
    private JsonElement submitMargin(ReplacementServer.Req q) {
        JsonObject m = q.member();
        double bond = num(s(store.config, "bond"));
        if (d(m, "bond_blance") > 0) {
            throw new ReplacementServer.Refusal(-1, "保证金已提交");
        }
        if (d(m, "blance") < bond) {
            throw new ReplacementServer.Refusal(Store.NO_BALANCE, "余额不足");
        }
        m.addProperty("blance", money(d(m, "blance") - bond));
        m.addProperty("bond_blance", money(bond));
        m.addProperty("bondTime", now());
        JsonObject reply = user(m, q.p("token"));
        reply.remove("blance");
        reply.remove("token");
        for (Map.Entry<String, JsonElement> e : balance(m).entrySet()) {
            reply.add(e.getKey(), e.getValue());
        }
        reply.addProperty("password", "");
        reply.addProperty("salt", "");
        reply.addProperty("payCode", m.has("payPwdHash") ? "1" : "0");
        q.message = "保证金提交成功";
        return reply;
    }

    /** Moves the bond back to the balance. */
    private JsonElement getBZJ(ReplacementServer.Req q) {
        JsonObject m = q.member();
        if (d(m, "bond_blance") <= 0) {
            throw new ReplacementServer.Refusal(-1, "没有可转出的保证金");
        }
        m.addProperty("blance", money(d(m, "blance") + d(m, "bond_blance")));
        m.addProperty("bond_blance", money(0));
        q.message = "转出成功";
        return null;
    }

    /** Metres from (lat, lon) to the point, 0 when either is unknown, with its "850m" / "1.2km" text. */
    static String[] metres(String lat, String lon, String toLat, String toLon) {
        long metres = Math.round(Store.distanceKm(lat, lon, toLat, toLon) * 1000);
        return new String[]{String.valueOf(metres), metres < 1000 ? metres + "m" : String.format(Locale.US, "%.1fkm", metres / 1000.0)};
    }

    /** An address as the partner app reads it, with its distance to the shop when one is given. */
    private JsonObject address(JsonObject a, JsonObject shop) {
        String[] distance = metres(s(a, "latitude"), s(a, "longtitude"), s(shop, "latitude"), s(shop, "longtitude"));
        return obj("def", s(a, "def").equals("1") ? "1" : "0", "locaddress", s(a, "locaddress"), "address", s(a, "address"),
                "latitude", s(a, "latitude"), "lontitude", s(a, "longtitude"), "mobile", s(a, "mobile"), "tel", s(a, "tel"),
                "name", s(a, "name"), "mid", s(a, "mid"), "id", s(a, "id"), "gender", s(a, "gender"), "distance", distance[0],
                "distanceInfo", distance[1], "createTime", s(a, "createTime"), "updateTime", s(a, "updateTime"));
    }

    private JsonArray addresses(ReplacementServer.Req q) {
        JsonObject shop = store.find("shops", "id", q.p("shopid"));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject a : store.where("addresses", "mid", s(q.member(), "id"))) {
            rows.add(address(a, shop));
        }
        return arr(rows);
    }

    private JsonElement addressList(ReplacementServer.Req q) {
        return addresses(q);
    }

    /** Adds an address, or changes the one given by aid when act is sent; def "1" makes it the only default. */
    private JsonElement addAddress(ReplacementServer.Req q) {
        JsonObject m = q.member();
        JsonObject a = q.p("act").isEmpty() ? obj("mid", s(m, "id"), "createTime", now()) : store.own("addresses", q.need("aid"), m, "地址");
        String mobile = mobile(q);
        a.addProperty("name", q.need("name"));
        a.addProperty("address", q.need("address"));
        a.addProperty("mobile", mobile);
        a.addProperty("longtitude", q.p("lontitude"));
        for (String key : new String[]{"locaddress", "latitude", "gender", "def"}) {
            a.addProperty(key, q.p(key));
        }
        a.addProperty("updateTime", now());
        if (!a.has("id")) {
            store.insert("addresses", a);
        }
        if (q.p("def").equals("1")) {
            makeDefault(m, a);
        }
        q.message = "保存成功";
        return address(a, null);
    }

    private void makeDefault(JsonObject m, JsonObject chosen) {
        for (JsonObject a : store.where("addresses", "mid", s(m, "id"))) {
            a.addProperty("def", a == chosen ? "1" : "0");
        }
    }

    private JsonElement deleteAddress(ReplacementServer.Req q) {
        store.table("addresses").remove(store.own("addresses", q.need("aid"), q.member(), "地址"));
        q.message = "删除成功";
        return addresses(q);
    }

    private JsonElement defaultAddress(ReplacementServer.Req q) {
        JsonObject m = q.member();
        makeDefault(m, store.own("addresses", q.need("aid"), m, "地址"));
        q.message = "设置成功";
        return addresses(q);
    }

    /** The place search of the current generation (q as its key, region as its city), nearest to location ("lat,lng") first. */
    private JsonElement searchPlaces(ReplacementServer.Req q) {
        q.params.put("key", q.p("q"));
        q.params.put("reg", q.p("region"));
        List<JsonElement> rows = new ArrayList<JsonElement>();
        for (JsonElement e : actions.get("searcheAddrList").run(q).getAsJsonArray()) {
            rows.add(e);
        }
        final String[] at = q.p("location").split(",", -1);
        Collections.sort(rows, Comparator.comparingDouble(e -> {
            String[] lngLat = s(e.getAsJsonObject(), "location").split(",");
            return Store.distanceKm(at[0], at.length > 1 ? at[1] : "", lngLat[1], lngLat[0]);
        }));
        return arr(rows);
    }

    /** The published release of the current generation's update check, with its url as the download path. */
    private JsonElement release(ReplacementServer.Req q) {
        JsonObject release = actions.get("getUpdateInfo").run(q).getAsJsonObject();
        return obj("version", s(release, "version"), "path", s(release, "url"));
    }

    /** Payment channel of a source: 2 Alipay, otherwise WeChat. */
    private static String channel(ReplacementServer.Req q) {
        return q.need("source").equals("2") ? "alipay" : "wx";
    }

    /** A charge a payment channel would have to settle; none can here, so it stays unpaid. */
    static JsonObject charge(JsonObject bill, String channel) {
        return obj("id", "ch_local_" + s(bill, "id"), "object", "charge", "livemode", false, "paid", false, "channel", channel,
                "amount", Math.round(d(bill, "money") * 100), "order_no", s(bill, "id"), "credential", new JsonObject());
    }

    /** A pending bill of this type with its charge (as text, as BUYGOODS and RECHARGE read it). */
    static JsonObject pendingBill(Store store, ReplacementServer.Req q, JsonObject m, String type, double amount, String sourceid, String channel) {
        JsonObject bill = WalletActions.bill(store, m, type, q.p("source"), amount, 0, sourceid, q.p("remark"));
        bill.addProperty("terminal", q.p("terminal"));
        bill.addProperty("mmdid", q.p("mmdid"));
        bill.addProperty("charge", charge(bill, channel).toString());
        return bill;
    }

    /** A pending bill as ShopRequest's payments read it: {id, charge}. */
    static JsonObject payModel(JsonObject bill) {
        return obj("id", s(bill, "id"), "charge", JsonParser.parseString(s(bill, "charge")));
    }

    private JsonObject recharge(ReplacementServer.Req q, String channel) {
        JsonObject m = q.member();
        double amount = num(q.need("money"));
        if (amount <= 0) {
            throw new ReplacementServer.Refusal(Store.BAD_PARAM, "充值金额不正确");
        }
        return pendingBill(store, q, m, "1", amount, "", channel);
    }

    /** The client's report of a channel payment: kept, but only the channel could confirm it. */
    private JsonElement updateUserBill(ReplacementServer.Req q) {
        JsonObject bill = store.own("bills", q.need("id"), q.member(), "账单");
        bill.addProperty("appStatus", q.p("appStatus"));
        if (!s(bill, "status").equals("1")) {
            throw new ReplacementServer.Refusal(Store.NO_CHANNEL, "支付未经渠道确认");
        }
        return bill;
    }

    private static String sourceName(String source) {
        return source.equals("100") ? "余额" : source.equals("2") ? "支付宝" : source.isEmpty() ? "" : "微信";
    }

    private static String statusName(JsonObject bill) {
        return s(bill, "status").equals("1") ? "已完成" : s(bill, "type").equals("3") ? "处理中" : "待支付";
    }

    private List<JsonObject> bills(JsonObject m, String type) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject b : store.where("bills", "mid", s(m, "id"))) {
            if (type == null || s(b, "type").equals(type)) {
                rows.add(b);
            }
        }
        Collections.reverse(rows);
        return rows;
    }

    /** All bills of the member, newest first. */
    private JsonElement account(ReplacementServer.Req q) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject b : Store.page(bills(q.member(), null), q.page(), 15)) {
            JsonObject row = b.deepCopy();
            row.remove("charge");
            row.addProperty("source__name", sourceName(s(b, "source")));
            row.addProperty("status__name", statusName(b));
            row.addProperty("appstatus__name", s(b, "appStatus"));
            row.addProperty("type__name", TYPE_NAMES[(int) d(b, "type")]);
            row.addProperty("terminal__name", s(b, "terminal"));
            rows.add(row);
        }
        return obj("list", arr(rows));
    }

    /** Withdrawals of the member, newest first. */
    private JsonElement withdrawals(ReplacementServer.Req q) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject b : Store.page(bills(q.member(), "3"), q.page(), 15)) {
            rows.add(obj("id", s(b, "id"), "money", s(b, "money"), "createTime", s(b, "createTime"), "completeTime", s(b, "completeTime"),
                    "status", s(b, "status"), "actionTime", "", "remark", s(b, "remark"), "bankid", s(b, "sourceid"), "noReason", "",
                    "flowno", "", "status__name", statusName(b)));
        }
        return arr(rows);
    }

    private static JsonObject card(JsonObject c) {
        return obj("id", s(c, "id"), "mobile", s(c, "mobile"), "name", s(c, "name"), "cardid", s(c, "cardno"), "certifId", s(c, "idno"),
                "certifTp", "01", "bank", s(c, "bank"));
    }

    private JsonElement bankCardList(ReplacementServer.Req q) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : store.where("cards", "mid", s(q.member(), "id"))) {
            rows.add(obj("id", s(c, "id"), "mid", s(c, "mid"), "type", s(c, "cardtype"), "cardid", s(c, "cardno"), "certifId", s(c, "idno"),
                    "mobile", s(c, "mobile"), "name", s(c, "name"), "bank", s(c, "bank"), "createTime", s(c, "createTime")));
        }
        return arr(rows);
    }

    /** The current generation's card binding (card number, holder, ID number checked there); the new card. */
    private JsonElement addBankCard(ReplacementServer.Req q) {
        renamed(actions.get("bandBank"), "cardid", "cardno", "certifId", "idno").run(q);
        List<JsonObject> cards = store.where("cards", "mid", s(q.member(), "id"));
        return card(cards.get(cards.size() - 1));
    }

    /** The current generation's withdrawal (without its pay password): balance to frozen until a bank transfer nothing performs here. */
    private JsonElement withdraw(ReplacementServer.Req q) {
        JsonObject m = q.member();
        JsonObject card = store.own("cards", q.need("bankid"), m, "银行卡");
        WalletActions.withdraw(store, q, m, card, q.p("remark").isEmpty() ? "提现到" + s(card, "bank") : q.p("remark"));
        return null;
    }

    private List<JsonObject> messagesOf(JsonObject m, String channel) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject msg : store.where("messages", "mid", s(m, "id"))) {
            if (s(msg, "channel").equals(channel)) {
                rows.add(msg);
            }
        }
        return rows;
    }

    private JsonElement messages(ReplacementServer.Req q, String channel) {
        List<JsonObject> all = messagesOf(q.member(), channel);
        Collections.reverse(all);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject msg : Store.page(all, q.page(), 15)) {
            rows.add(obj("id", s(msg, "id"), "oid", s(msg, "oid"), "title", s(msg, "title"), "content", s(msg, "content"),
                    "createTime", s(msg, "createTime"), "status", s(msg, "status").equals("1") ? "1" : "0"));
        }
        return arr(rows);
    }

    /** Marks one message of the channel (messageid) or all of them as read. */
    private JsonElement readMessages(ReplacementServer.Req q) {
        for (JsonObject msg : messagesOf(q.member(), q.need("pushtype"))) {
            if (q.p("messageid").isEmpty() || s(msg, "id").equals(q.p("messageid"))) {
                msg.addProperty("status", "1");
            }
        }
        return null;
    }

    private JsonElement unreadCounts(ReplacementServer.Req q) {
        JsonObject m = q.member();
        int[] counts = new int[CHANNELS.length];
        for (int i = 0; i < CHANNELS.length; i++) {
            for (JsonObject msg : messagesOf(m, CHANNELS[i][1])) {
                counts[i] += s(msg, "status").equals("1") ? 0 : 1;
            }
        }
        return obj("order", String.valueOf(counts[0]), "blance", String.valueOf(counts[1]), "message", String.valueOf(counts[2]));
    }

    /** One ad slot holding the banners. */
    private JsonElement ads() {
        List<JsonObject> ads = new ArrayList<JsonObject>();
        for (JsonObject b : store.table("banners")) {
            ads.add(obj("title", s(b, "title"), "images", s(b, "images"), "url", s(b, "url"), "thumbs", obj("t0", s(b, "images"))));
        }
        List<JsonObject> slots = new ArrayList<JsonObject>();
        slots.add(obj("type", "1", "id", "1", "ads", arr(ads)));
        return arr(slots);
    }

    private JsonElement storeTypes() {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : store.table("shopcates")) {
            rows.add(obj("id", s(c, "id"), "name", s(c, "name"), "remark", s(c, "remark")));
        }
        return arr(rows);
    }
}
