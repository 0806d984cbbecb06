// Replacement server for this app's backend, which cannot be had here (stubs/server; see ReplacementServer).
package com.norsanor.agencymanager.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
 * Part of the replacement server for this app's backend (see {@link ReplacementServer}): balance,
 * bills, payment, recharge, withdrawal, bank cards and coupons. No payment channel (Alipay,
 * WeChat through Ping++) is reachable from here: a channel payment gets a pending bill and a
 * charge that says it is unpaid, and the client's "paid" notice does not credit anything.
 * Paying from the balance is real.
 */
class WalletActions {

    /** Bill types: 1 recharge, 2 payment, 3 withdrawal, 4 refund, 5 sales income. */
    private static final String[] TYPE_NAMES = {"", "充值", "消费", "提现", "退款", "收入"};

    private final Store store;
    private final OrderActions orders;

    WalletActions(Store store, OrderActions orders) {
        this.store = store;
        this.orders = orders;
    }

    void register(Map<String, ReplacementServer.Action> actions) {
        actions.put("getMoney", this::getMoney);
        actions.put("withdrawMoney", this::withdrawMoney);
        actions.put("getYE", this::getYE);
        actions.put("getJY", this::getJY);
        actions.put("getCz", this::getCz);
        actions.put("yezf", this::yezf);
        actions.put("ZF", this::zf);
        actions.put("updateOrder", this::confirmBill);
        actions.put("updateBill", this::confirmBill);
        actions.put("updateBillCz", this::confirmBill);
        actions.put("getNameByCode", this::getNameByCode);
        actions.put("bandBank", this::bandBank);
        actions.put("bankList", this::bankList);
        actions.put("delBankCard", this::delBankCard);
        actions.put("getCouponInfo", this::getCouponInfo);
    }

    static JsonObject bill(Store store, JsonObject member, String type, String source, double money, int status, String sourceid, String remark) {
        return store.insert("bills", obj("mid", s(member, "id"), "type", type, "source", source, "money", money(money),
                "status", String.valueOf(status), "appStatus", "", "sourceid", sourceid, "remark", remark, "createTime", now(),
                "completeTime", status == 1 ? now() : ""));
    }

    private static void requirePayVerified(ReplacementServer.Req q) {
        if (q.session().payVerifiedUntil < System.currentTimeMillis()) {
            throw new ReplacementServer.Refusal(-1, "请先验证支付密码");
        }
    }

    /** A charge a payment channel would have to settle; none can here, so it stays unpaid. */
    private static String charge(JsonObject bill) {
        String channel = s(bill, "source").equals("3") ? "wx" : "alipay";
        // The credential here is an empty object and livemode is false, whereas a live Ping++
        // charge carries, under credential, the channel parameters that the client SDK needs to
        // open Alipay or WeChat. A client therefore cannot start a real payment from this charge.
        return obj("id", "ch_local_" + s(bill, "id"), "object", "charge", "livemode", false, "paid", false, "channel", channel,
                "amount", Math.round(d(bill, "money") * 100), "order_no", s(bill, "id"), "credential", new JsonObject()).toString();
    }

    private static String channel(ReplacementServer.Req q) {
        String source = q.need("source");
        if (!source.equals("2") && !source.equals("3")) {
            throw new ReplacementServer.Refusal(Store.BAD_PARAM, "不支持的支付方式");
        }
        return source;
    }

    private JsonElement getMoney(ReplacementServer.Req q) {
        JsonObject m = q.member();
        return obj("balance", s(m, "blance"), "max", s(m, "blance"), "forzen", s(m, "frozen_blance"));
    }

    /** Moves the amount from the balance to frozen until the bank transfer, which nothing performs here. */
    private JsonElement withdrawMoney(ReplacementServer.Req q) {
        JsonObject m = q.member();
        requirePayVerified(q);
        JsonObject card = store.own("cards", q.need("bankcardid"), m, "银行卡");
        JsonObject bill = withdraw(store, q, m, card, "提现到" + s(card, "bank"));
        bill.addProperty("terminal", q.p("terminal"));
        bill.addProperty("deviceid", q.p("deviceid"));
        return null;
    }

    /** The withdrawal of the amount (money) to the card: balance to frozen, a bill in progress. */
    static JsonObject withdraw(Store store, ReplacementServer.Req q, JsonObject m, JsonObject card, String remark) {
        double amount = num(q.need("money"));
        if (amount <= 0) {
            throw new ReplacementServer.Refusal(Store.BAD_PARAM, "提现金额不正确");
        }
        if (amount > d(m, "blance")) {
            throw new ReplacementServer.Refusal(Store.NO_BALANCE, "余额不足");
        }
        m.addProperty("blance", money(d(m, "blance") - amount));
        m.addProperty("frozen_blance", money(d(m, "frozen_blance") + amount));
        q.message = "提现申请已提交";
        return bill(store, m, "3", "100", amount, 0, s(card, "id"), remark);
    }

    /** Completed bills and withdrawals in progress, newest first. */
    private List<JsonObject> bills(JsonObject member) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject b : store.where("bills", "mid", s(member, "id"))) {
            if (s(b, "status").equals("1") || s(b, "type").equals("3")) {
                rows.add(b);
            }
        }
        Collections.reverse(rows);
        return rows;
    }

    private static String typeName(JsonObject bill) {
        return TYPE_NAMES[(int) d(bill, "type")];
    }

    /** type 1 all, 2 money in, 3 money out. */
    private JsonElement getYE(ReplacementServer.Req q) {
        String tab = q.p("type");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject b : bills(q.member())) {
            boolean out = s(b, "type").equals("2") || s(b, "type").equals("3");
            if (tab.equals("2") && out || tab.equals("3") && !out) {
                continue;
            }
            rows.add(obj("type", s(b, "type"), "money", (out ? "-" : "+") + s(b, "money"), "completeTime",
                    s(b, "completeTime").isEmpty() ? s(b, "createTime") : s(b, "completeTime"), "balancebillsid", s(b, "id"), "typename", typeName(b)));
        }
        int size = (int) num(q.p("pagesize"));
        rows = Store.page(rows, q.page(), size > 0 ? size : 15);
        if (rows.isEmpty()) {
            throw new ReplacementServer.Refusal(-1, "暂无明细");
        }
        return arr(rows);
    }

    /** type 1 all, 2 payments, 3 withdrawals, 4 refunds. */
    private JsonElement getJY(ReplacementServer.Req q) {
        String[] types = {"", "", "2", "3", "4"};
        int tab = (int) num(q.p("type"));
        String type = tab >= 2 && tab <= 4 ? types[tab] : "";
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject b : bills(q.member())) {
            if (type.isEmpty() || s(b, "type").equals(type)) {
                rows.add(obj("type", typeName(b), "money", s(b, "money"), "completeTime",
                        s(b, "completeTime").isEmpty() ? s(b, "createTime") : s(b, "completeTime"),
                        "status", s(b, "status").equals("1") ? "已完成" : "处理中"));
            }
        }
        rows = Store.page(rows, q.page(), 15);
        if (rows.isEmpty()) {
            throw new ReplacementServer.Refusal(-1, "暂无交易记录", arr(rows));
        }
        return arr(rows);
    }

    /** The recharge promotion of the seed, while it runs. */
    private JsonElement getCz(ReplacementServer.Req q) {
        q.member();
        JsonObject promotion = store.config.getAsJsonObject("recharge");
        String today = now().substring(0, 10);
        if (promotion == null || s(promotion, "startTime").compareTo(today) > 0 || s(promotion, "endTime").compareTo(today) < 0) {
            throw new ReplacementServer.Refusal(-1, "暂无充值活动");
        }
        return promotion;
    }

    /** Recharge through a channel: a pending bill and its charge. */
    private JsonElement yezf(ReplacementServer.Req q) {
        JsonObject m = q.member();
        double amount = num(q.need("money"));
        if (amount <= 0) {
            throw new ReplacementServer.Refusal(Store.BAD_PARAM, "充值金额不正确");
        }
        JsonObject bill = bill(store, m, "1", channel(q), amount, 0, "", q.p("remark"));
        bill.addProperty("charge", charge(bill));
        return obj("balancebillsid", s(bill, "id"), "alipay", s(bill, "charge"));
    }

    /** Pays an order: source 100 from the balance (pay password checked first), 2/3 through a channel. */
    private JsonElement zf(ReplacementServer.Req q) {
        JsonObject m = q.member();
        JsonObject order = orders.order(q);
        if (!s(order, "status").equals("0")) {
            throw new ReplacementServer.Refusal(-1, "订单已支付或已关闭");
        }
        double price = d(order, "actualPrice");
        if (!q.p("source").equals("100")) {
            JsonObject bill = bill(store, m, "2", channel(q), price, 0, s(order, "id"), q.p("remark"));
            bill.addProperty("charge", charge(bill));
            return obj("balancebillsid", s(bill, "id"), "orderid", s(order, "id"), "alipay", s(bill, "charge"));
        }
        requirePayVerified(q);
        JsonObject bill = payFromBalance(store, m, order, q);
        return obj("balancebillsid", s(bill, "id"), "orderid", s(order, "id"), "alipay", "");
    }

    /** Pays the order from the balance: debit, a done bill, the order paid, sales counted, the shop's owner told. */
    static JsonObject payFromBalance(Store store, JsonObject m, JsonObject order, ReplacementServer.Req q) {
        double price = d(order, "actualPrice");
        if (d(m, "blance") < price) {
            throw new ReplacementServer.Refusal(Store.NO_BALANCE, "余额不足");
        }
        m.addProperty("blance", money(d(m, "blance") - price));
        JsonObject bill = bill(store, m, "2", "100", price, 1, s(order, "id"), q.p("remark"));
        order.addProperty("paySource", "余额支付");
        order.addProperty("payTime", now());
        OrderActions.setStatus(order, "1", "支付成功");
        for (JsonElement e : array(order, "items")) {
            JsonObject goods = store.find("goods", "id", s(e.getAsJsonObject(), "goodsid"));
            if (goods != null) {
                goods.addProperty("saleCount", String.valueOf((int) (d(goods, "saleCount") + d(e.getAsJsonObject(), "amount"))));
            }
        }
        String owner = s(store.find("shops", "id", s(order, "shopid")), "mid");
        if (!owner.isEmpty()) {
            store.message(owner, "order", "新订单", "您有新的订单" + s(order, "ordersn"));
        }
        q.message = "支付成功";
        return bill;
    }

    /** The client's notice that a channel paid: kept, but only the channel could confirm it. */
    private JsonElement confirmBill(ReplacementServer.Req q) {
        JsonObject bill = store.own("bills", q.need("balancebillsid"), q.member(), "账单");
        if (s(bill, "status").equals("1")) {
            return null;
        }
        bill.addProperty("appStatus", "success");
        throw new ReplacementServer.Refusal(Store.NO_CHANNEL, "支付未经渠道确认");
    }

    /** The bank whose card number prefix (BIN) is the longest match. */
    private JsonObject bankOf(String cardno) {
        JsonObject best = null;
        int bestLength = 0;
        for (JsonObject bank : store.table("banks")) {
            for (JsonElement bin : array(bank, "bins")) {
                if (cardno.startsWith(bin.getAsString()) && bin.getAsString().length() > bestLength) {
                    best = bank;
                    bestLength = bin.getAsString().length();
                }
            }
        }
        return best;
    }

    private JsonElement getNameByCode(ReplacementServer.Req q) {
        q.member();
        JsonObject bank = bankOf(q.need("cardno"));
        if (bank == null) {
            throw new ReplacementServer.Refusal(-1, "暂不支持该银行卡", obj("bankname", "", "cardtype", "", "bankCode", ""));
        }
        return obj("bankname", s(bank, "name"), "cardtype", s(bank, "cardtype"), "bankCode", s(bank, "code"));
    }

    private static boolean luhn(String cardno) {
        int sum = 0;
        for (int i = 0; i < cardno.length(); i++) {
            int digit = cardno.charAt(cardno.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
        }
        return sum % 10 == 0;
    }

    private JsonElement bandBank(ReplacementServer.Req q) {
        JsonObject m = q.member();
        String cardno = q.need("cardno").replace(" ", "");
        JsonObject bank = bankOf(cardno);
        if (!cardno.matches("\\d{12,19}") || !luhn(cardno) || bank == null) {
            throw new ReplacementServer.Refusal(-1, "银行卡号不正确");
        }
        if (!s(m, "realName").isEmpty() && (!s(m, "realName").equals(q.p("name")) || !s(m, "idno").equalsIgnoreCase(q.p("idno")))) {
            throw new ReplacementServer.Refusal(-1, "持卡人与实名信息不符");
        }
        for (JsonObject card : store.where("cards", "mid", s(m, "id"))) {
            if (s(card, "cardno").equals(cardno)) {
                throw new ReplacementServer.Refusal(-1, "该银行卡已绑定");
            }
        }
        store.insert("cards", obj("mid", s(m, "id"), "name", q.need("name"), "idno", q.need("idno"), "cardno", cardno, "mobile", q.p("mobile"),
                "bank", s(bank, "name"), "bankCode", s(bank, "code"), "cardtype", s(bank, "cardtype"), "createTime", now()));
        q.message = "绑定成功";
        return null;
    }

    private JsonElement bankList(ReplacementServer.Req q) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject card : store.where("cards", "mid", s(q.member(), "id"))) {
            String last4 = s(card, "cardno").substring(s(card, "cardno").length() - 4);
            rows.add(obj("id", s(card, "id"), "type", s(card, "cardtype"), "cardno", "**** **** **** " + last4, "bank", s(card, "bank"),
                    "bankCode", s(card, "bankCode"), "createTime", s(card, "createTime"), "last_card_4", last4));
        }
        return arr(rows);
    }

    private JsonElement delBankCard(ReplacementServer.Req q) {
        store.table("cards").remove(store.own("cards", q.need("cardId"), q.member(), "银行卡"));
        q.message = "解绑成功";
        return null;
    }

    /** type 1 all coupons, 2 those used. */
    private JsonElement getCouponInfo(ReplacementServer.Req q) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : store.where("coupons", "mid", s(q.member(), "id"))) {
            if (!q.p("type").equals("2") || s(c, "status").equals("2")) {
                rows.add(obj("name", s(c, "name"), "achieve", s(c, "achieve"), "reduce", s(c, "reduce"), "validTime", s(c, "validTime"),
                        "expireTime", s(c, "expireTime")));
            }
        }
        int size = (int) num(q.p("pagesize"));
        return arr(Store.page(rows, q.page(), size > 0 ? size : 15));
    }
}
