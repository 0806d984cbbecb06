// Replacement server for this app's backend, which cannot be had here (stubs/server; see ReplacementServer).
package com.norsanor.agencymanager.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.norsanor.agencymanager.server.Store.arr;
import static com.norsanor.agencymanager.server.Store.hash;
import static com.norsanor.agencymanager.server.Store.now;
import static com.norsanor.agencymanager.server.Store.obj;
import static com.norsanor.agencymanager.server.Store.s;

/**
 * Part of the replacement server for this app's backend (see {@link ReplacementServer}): members,
 * SMS codes and logins, profile, account security, third-party bindings, real-name data,
 * addresses, messages, feedback and the app release.
 */
class MemberActions {

    /**
     * Every handler reads and changes this one Store; members and rows are edited in place on the
     * JsonObjects that Store returns, with addProperty and remove, and no handler writes them back
     * through another call.
     */
    private final Store store;

    MemberActions(Store store) {
        this.store = store;
    }

    /**
     * Each key is the action name a request carries, and the key can differ from the method name
     * ("ModifyName" maps to modifyName); a later put of the same key on this map replaces the
     * handler registered earlier.
     */
    void register(Map<String, ReplacementServer.Action> actions) {
        actions.put("getCode", this::getCode);
        actions.put("login", this::login);
        actions.put("getLogInfo", this::getLogInfo);
        actions.put("sigout", this::sigout);
        actions.put("thirdLogin", this::thirdLogin);
        actions.put("bindPhone", this::bindPhone);
        actions.put("bindThird", this::bindThird);
        actions.put("unBindThird", this::unBindThird);
        actions.put("bindMibile", this::bindMibile);
        actions.put("getyzcode", this::getyzcode);
        actions.put("hbindphone", this::hbindphone);
        actions.put("hbindphoneNow", this::hbindphoneNow);
        actions.put("setPwd", this::setPwd);
        actions.put("yzPayPwd", this::yzPayPwd);
        actions.put("getInfom", this::getInfom);
        actions.put("getUserInfo", this::getUserInfo);
        actions.put("ModifyName", this::modifyName);
        actions.put("getHeadimg", this::getHeadimg);
        actions.put("opReturn", this::opReturn);
        actions.put("getExceptionMsg", this::getExceptionMsg);
        actions.put("getTwoCode", this::getTwoCode);
        actions.put("uploadFiles", this::uploadFiles);
        actions.put("getSMRZInfo", this::getSMRZInfo);
        actions.put("getInfo", this::getInfo);
        actions.put("getUpdateInfo", this::getUpdateInfo);
        actions.put("getMessageList", this::getMessageList);
        actions.put("getMessageDetail", this::getMessageDetail);
        actions.put("getAddressList", this::getAddressList);
        actions.put("addAddress", this::addAddress);
        actions.put("modifyAddress", this::modifyAddress);
        actions.put("delAddress", this::delAddress);
        actions.put("getCityList", this::getCityList);
        actions.put("searcheAddrList", this::searcheAddrList);
    }

    private static String mobile(ReplacementServer.Req q, String name) {
        String mobile = q.need(name);
        // Only "1" followed by exactly ten more digits passes: "12345678901" is accepted, while a
        // ten-digit number or one with a "+" prefix is refused with BAD_PARAM.
        if (!mobile.matches("1\\d{10}")) {
            throw new ReplacementServer.Refusal(Store.BAD_PARAM, "手机号格式不正确");
        }
        return mobile;
    }

    private static String flag(boolean value) {
        // Booleans go to the app as the strings "1" and "0", not as JSON booleans.
        return value ? "1" : "0";
    }

    /** Third-party account of this type bound: "1" / "0" (type 1 WeChat, 2 QQ, as the app sends them). */
    private static String third(JsonObject m, String openType) {
        // Only the emptiness of the stored openId is tested, so a type that was never bound and
        // one stored as an empty string both give "0".
        return flag(!s(m.getAsJsonObject("third"), openType).isEmpty());
    }

    private static String isPay(JsonObject m) {
        // Reports whether a pay password was ever stored; setPwd is the only handler here that
        // adds payPwdHash, and none removes it.
        return flag(m.has("payPwdHash"));
    }

    private void mobileFree(String mobile) {
        // Any member holding the number refuses it, including the caller, so changing to the
        // number the member already has is also refused.
        if (store.find("members", "mobile", mobile) != null) {
            throw new ReplacementServer.Refusal(-1, "该手机号已被绑定");
        }
    }

    private static void remember(JsonObject m, ReplacementServer.Req q) {
        for (String key : new String[]{"pushid", "device", "deviceid", "deviceSysInfo", "versionId"}) {
            // Only non-empty values are copied, so a login that omits these keys keeps the device
            // and push values stored earlier.
            if (!q.p(key).isEmpty()) {
                m.addProperty(key, q.p(key));
            }
        }
    }

    /** Type 3 login, 4 pay-password reset, 5 new mobile, 6 current mobile, 10 bind mobile. */
    private JsonElement getCode(ReplacementServer.Req q) {
        String mobile = mobile(q, "mobile");
        String type = q.need("type");
        // Only type 5 checks that the number is still free before sending; the other types send a
        // code to any well-formed number.
        if (type.equals("5")) {
            mobileFree(mobile);
        }
        store.sendSms(mobile, type);
        q.message = "验证码已发送";
        return null;
    }

    private JsonElement login(ReplacementServer.Req q) {
        String mobile = mobile(q, "mobile");
        // The type-3 code is checked before any member is looked up, so a request with a wrong
        // code never reaches memberByMobile.
        store.checkSms(mobile, "3", q.need("code"));
        // isNew is taken before memberByMobile runs, so it shows whether a member with this mobile
        // existed before this request; it is returned as "tc".
        boolean isNew = store.find("members", "mobile", mobile) == null;
        JsonObject m = store.memberByMobile(mobile);
        remember(m, q);
        q.message = "登录成功";
        // The member id is stored as a string and parsed here, so a non-numeric id would fail with
        // NumberFormatException; auth stays a string in this reply.
        return obj("memberid", Integer.valueOf(s(m, "id")), "token", store.login(m), "nickname", s(m, "nickname"), "mobile", mobile,
                "is_pay", isPay(m), "tc", flag(isNew), "auth", s(m, "auth"), "src", s(m, "headPic"), "from", "");
    }

    /** Login by password (LoginModel). */
    private JsonElement getLogInfo(ReplacementServer.Req q) {
        JsonObject m = store.find("members", "mobile", q.need("mobile"));
        // An unknown mobile and a wrong password give the same refusal and code; the password is
        // compared by its hash, never in clear.
        if (m == null || !s(m, "passwordHash").equals(hash(q.need("passwd")))) {
            throw new ReplacementServer.Refusal(Store.BAD_PASSWORD, "账号或密码错误");
        }
        // The push id comes in as "did" on this path, unlike the "pushid" key that remember reads
        // on the other logins.
        if (!q.p("did").isEmpty()) {
            m.addProperty("pushid", q.p("did"));
        }
        String token = store.login(m);
        int id = Integer.parseInt(s(m, "id"));
        // Only blance and frozen_blance come from the member; every other balance field is a fixed
        // "0.00" or empty.
        JsonObject balance = obj("mid", id, "blance", s(m, "blance"), "frozen_blance", s(m, "frozen_blance"), "bond_blance", "0.00",
                "bondTime", "", "bonus_blance", "0.00", "profit_blance", "0.00", "free_bonus_blance", "0.00", "free_profit_blance", "0.00");
        q.message = "登录成功";
        // Unlike login, roleid and auth are sent as numbers here, converted through Store.d and
        // cast to int.
        return obj("id", id, "mobile", s(m, "mobile"), "nickname", s(m, "nickname"), "createTime", s(m, "createTime"),
                "roleid", (int) Store.d(m, "roleid"), "token", token, "signTime", s(m, "signTime"), "expireTime", "",
                "headPic", s(m, "headPic"), "memberCode", s(m, "memberCode"), "auth", (int) Store.d(m, "auth"), "idno", s(m, "idno"),
                "bounsType", "0", "ispass", "0", "blance", balance);
    }

    private JsonElement sigout(ReplacementServer.Req q) {
        // member() is called only for its side effect (its result is unused) before the session
        // under this request's token is removed.
        q.member();
        store.sessions.remove(q.p("token"));
        return null;
    }

    private JsonObject thirdProfile(JsonObject m, String token) {
        // openId is left empty for callers to handle: thirdLogin overwrites it with the real one,
        // while bindPhone removes it; types "1" and "2" give the weixin and qq flags.
        return obj("openId", "", "memberid", s(m, "id"), "mobile", s(m, "mobile"), "nickname", s(m, "nickname"),
                "headPic", s(m, "headPic"), "signTime", s(m, "signTime"), "profile", "", "weixin", third(m, "1"), "qq", third(m, "2"),
                "payCode", isPay(m), "deviceid", s(m, "deviceid"), "pushid", s(m, "pushid"), "token", token);
    }

    /** A known openId logs in (jump "0"); an unknown one must bind a mobile first (jump "1"). */
    private JsonElement thirdLogin(ReplacementServer.Req q) {
        String openId = q.need("openId");
        String openType = q.need("openType");
        // Members are scanned one by one, and a match needs the binding of this openType to equal
        // openId exactly.
        for (JsonObject m : store.table("members")) {
            if (s(m.getAsJsonObject("third"), openType).equals(openId)) {
                remember(m, q);
                JsonObject reply = thirdProfile(m, store.login(m));
                reply.addProperty("jump", "0");
                reply.addProperty("openId", openId);
                return reply;
            }
        }
        // Until bindPhone takes it, the openId waits here with its type and profile; another
        // thirdLogin with the same openId replaces the entry.
        store.pendingThird.put(openId, obj("openType", openType, "headPic", q.p("headPic"), "nickname", q.p("nickname")));
        q.message = "请绑定手机号";
        return obj("jump", "1", "openId", openId, "headPic", q.p("headPic"), "nickname", q.p("nickname"));
    }

    private JsonElement bindPhone(ReplacementServer.Req q) {
        String mobile = mobile(q, "mobile");
        // The code is checked before the pending entry is taken, so if checkSms refuses, the
        // openId stays pending for another try.
        store.checkSms(mobile, "10", q.need("code"));
        boolean isNew = store.find("members", "mobile", mobile) == null;
        JsonObject m = store.memberByMobile(mobile);
        JsonObject pending = store.pendingThird.remove(q.p("openId"));
        if (pending != null) {
            // The binding is added even to an existing member, replacing any openId of that type
            // it had; the third-party picture and nickname are copied only onto a member that did
            // not exist before.
            m.getAsJsonObject("third").addProperty(s(pending, "openType"), q.p("openId"));
            if (isNew) {
                m.addProperty("headPic", s(pending, "headPic"));
                m.addProperty("nickname", s(pending, "nickname"));
            }
        }
        remember(m, q);
        JsonObject reply = thirdProfile(m, store.login(m));
        reply.remove("openId");
        reply.addProperty("tc", flag(isNew));
        return reply;
    }

    private JsonElement bindThird(ReplacementServer.Req q) {
        JsonObject m = q.member();
        String openId = q.need("openId");
        String openType = q.need("openType");
        for (JsonObject other : store.table("members")) {
            // Members are compared by reference, so the caller's own identical binding passes, and
            // an older openId of this type on the caller is then overwritten.
            if (other != m && s(other.getAsJsonObject("third"), openType).equals(openId)) {
                throw new ReplacementServer.Refusal(-1, "该账号已绑定其他用户");
            }
        }
        m.getAsJsonObject("third").addProperty(openType, openId);
        q.message = "绑定成功";
        return null;
    }

    private JsonElement unBindThird(ReplacementServer.Req q) {
        // JsonObject.remove gives null when the key was absent, so unbinding a type that was never
        // bound is refused with -1.
        if (q.member().getAsJsonObject("third").remove(q.need("openType")) == null) {
            throw new ReplacementServer.Refusal(-1, "未绑定");
        }
        q.message = "解绑成功";
        return null;
    }

    private JsonElement bindMibile(ReplacementServer.Req q) {
        JsonObject m = q.member();
        String mobile = mobile(q, "mobile");
        // The number is checked as free before the code, so a taken number is refused whatever
        // code is sent; the old mobile is replaced without any check on it.
        mobileFree(mobile);
        store.checkSms(mobile, "10", q.need("code"));
        m.addProperty("mobile", mobile);
        q.message = "绑定成功";
        return null;
    }

    /** Checks a code sent to the member's own mobile; the session remembers it for 10 minutes. */
    private JsonElement getyzcode(ReplacementServer.Req q) {
        JsonObject m = q.member();
        String type = q.need("type");
        // The code is checked against the member's stored mobile, not a mobile parameter, and the
        // code comes in as "sms".
        store.checkSms(s(m, "mobile"), type, q.need("sms"));
        // 600000 ms is 10 minutes, kept per type: type 6 unlocks hbindphoneNow and type 4 unlocks
        // setPwd.
        q.session().smsVerifiedUntil.put(type, System.currentTimeMillis() + 600000);
        return null;
    }

    /** Logged in, or from the login screen: the account is the one of the old mobile. */
    private JsonElement hbindphone(ReplacementServer.Req q) {
        JsonObject m = q.memberOrNull();
        if (m == null) {
            m = store.find("members", "mobile", q.need("old_mobile"));
        }
        // The equality check matters for a logged-in caller, whose old_mobile must match the
        // current mobile; on the login-screen path the member was found by that very number.
        if (m == null || !q.need("old_mobile").equals(s(m, "mobile"))) {
            throw new ReplacementServer.Refusal(-1, "原手机号不正确");
        }
        String mobile = mobile(q, "new_mobile");
        mobileFree(mobile);
        // The type-5 code is checked against the new number, after it was confirmed free.
        store.checkSms(mobile, "5", q.need("code"));
        m.addProperty("mobile", mobile);
        q.message = "更换成功";
        return null;
    }

    private JsonElement hbindphoneNow(ReplacementServer.Req q) {
        JsonObject m = q.member();
        // This needs a type-6 check from getyzcode within its 10 minutes.
        if (!verified(q.session(), "6")) {
            throw new ReplacementServer.Refusal(-1, "请先验证原手机号");
        }
        String mobile = mobile(q, "mobile");
        mobileFree(mobile);
        store.checkSms(mobile, "5", q.need("code"));
        m.addProperty("mobile", mobile);
        // The verification is dropped only after a successful change, so each check allows one
        // change, while a refused attempt leaves it usable.
        q.session().smsVerifiedUntil.remove("6");
        q.message = "更换成功";
        return null;
    }

    private static boolean verified(Store.Session session, String type) {
        Long until = session.smsVerifiedUntil.get(type);
        // A missing entry gives false, and so does an expired one: an entry stored at time
        // T+600000 stops counting once the clock passes that value.
        return until != null && until > System.currentTimeMillis();
    }

    /** Sets the pay password: the first time, after the old one was checked, or after an SMS code (type 4). */
    private JsonElement setPwd(ReplacementServer.Req q) {
        JsonObject m = q.member();
        Store.Session session = q.session();
        String password = q.need("password");
        // Steps run in order: matching entries, then the format, then permission. The first
        // mismatch refuses before the format is looked at.
        if (!password.equals(q.p("passwordok"))) {
            throw new ReplacementServer.Refusal(-1, "两次输入的密码不一致");
        }
        // Exactly six digits: "123456" passes, while "12345a" or "1234567" is refused with
        // BAD_PARAM.
        if (!password.matches("\\d{6}")) {
            throw new ReplacementServer.Refusal(Store.BAD_PARAM, "支付密码为6位数字");
        }
        // A first password needs no proof; changing one needs either yzPayPwd within the last 5
        // minutes or a type-4 SMS check within 10 minutes.
        if (m.has("payPwdHash") && session.payVerifiedUntil < System.currentTimeMillis() && !verified(session, "4")) {
            throw new ReplacementServer.Refusal(-1, "请先验证原支付密码或手机");
        }
        m.addProperty("payPwdHash", hash(password));
        // Only the SMS proof is consumed; payVerifiedUntil is left as it is, so a pay-password
        // check still allows further changes until its 5 minutes run out.
        session.smsVerifiedUntil.remove("4");
        q.message = "支付密码设置成功";
        return null;
    }

    /** A right pay password allows paying from the balance for 5 minutes. */
    private JsonElement yzPayPwd(ReplacementServer.Req q) {
        JsonObject m = q.member();
        if (!m.has("payPwdHash")) {
            throw new ReplacementServer.Refusal(-1, "请先设置支付密码");
        }
        if (!s(m, "payPwdHash").equals(hash(q.p("payCode")))) {
            throw new ReplacementServer.Refusal(Store.BAD_PASSWORD, "支付密码错误");
        }
        // 300000 ms is 5 minutes, stored on q.session() and not on the member, so setPwd reads it
        // from the same place.
        q.session().payVerifiedUntil = System.currentTimeMillis() + 300000;
        return null;
    }

    private JsonElement getInfom(ReplacementServer.Req q) {
        JsonObject m = q.member();
        int unread = 0;
        for (JsonObject msg : store.where("messages", "mid", s(m, "id"))) {
            // Unread means status "0"; getMessageDetail sets status "1", which lowers this count.
            unread += s(msg, "status").equals("0") ? 1 : 0;
        }
        return obj("mobile", s(m, "mobile"), "nickname", s(m, "nickname"), "src", s(m, "headPic"), "inform_num", String.valueOf(unread),
                "weixin", third(m, "1"), "qq", third(m, "2"), "is_pay", isPay(m), "phone", s(store.config, "servicePhone"));
    }

    private JsonElement getUserInfo(ReplacementServer.Req q) {
        JsonObject m = q.member();
        // headPicThumb repeats the full headPic, and isPass reports whether a pay password is set,
        // the same value as is_pay elsewhere.
        return obj("nickname", s(m, "nickname"), "mobile", s(m, "mobile"), "headPic", s(m, "headPic"), "headPicThumb", s(m, "headPic"),
                "weixin", third(m, "1"), "qq", third(m, "2"), "isPass", isPay(m));
    }

    private JsonElement modifyName(ReplacementServer.Req q) {
        JsonObject m = q.member();
        String name = q.p("NewNickName");
        JsonObject other = store.find("members", "nickname", name);
        // && binds tighter than ||, so a name held by another member is refused, while keeping
        // one's own current name passes; an empty name or one longer than 20 chars is refused.
        if (name.isEmpty() || name.length() > 20 || other != null && other != m) {
            throw new ReplacementServer.Refusal(-10200125, "昵称不可用");
        }
        m.addProperty("nickname", name);
        q.message = "修改成功";
        return obj("NewNickName", name);
    }

    private JsonElement getHeadimg(ReplacementServer.Req q) {
        JsonObject m = q.member();
        // The file list is checked before saving, and only the first URL that saveFiles returns
        // becomes the head picture.
        if (q.files.isEmpty()) {
            throw new ReplacementServer.Refusal(Store.BAD_PARAM, "请选择头像");
        }
        String url = q.saveFiles().get(0);
        m.addProperty("headPic", url);
        return obj("url", url);
    }

    private JsonElement opReturn(ReplacementServer.Req q) {
        JsonObject m = q.memberOrNull();
        // No login is needed: without a member, the feedback row gets an empty mid.
        store.insert("feedback", obj("mid", m == null ? "" : s(m, "id"), "content", q.need("content"), "createTime", now()));
        q.message = "感谢您的反馈";
        return null;
    }

    private JsonElement getExceptionMsg(ReplacementServer.Req q) {
        // Every field is optional and stored as sent, and mid comes from the parameter, not from a
        // session.
        store.insert("crashes", obj("mid", q.p("mid"), "versionId", q.p("versionId"), "deviceInfo", q.p("deviceInfo"),
                "message", q.p("message"), "type", q.p("type"), "plat", q.p("plat"), "createTime", now()));
        return null;
    }

    /** The member's invitation: QR picture of its link, the link and share texts. */
    private JsonElement getTwoCode(ReplacementServer.Req q) {
        JsonObject m = q.member();
        JsonObject invite = store.config.getAsJsonObject("invite");
        // The member code is appended directly to the configured URL, and the same QR picture,
        // link and texts serve both the user and seller keys.
        String url = s(invite, "url") + s(m, "memberCode");
        String qr = q.fileUrl(store.qrCode(url));
        return obj("user", qr, "seller", qr, "user_url", url, "seller_url", url, "user_title", s(invite, "title"),
                "user_content", s(invite, "content"), "user_pic", s(invite, "pic"), "user_shareUrl", url,
                "seller_title", s(invite, "title"), "seller_content", s(invite, "content"), "seller_pic", s(invite, "pic"), "seller_shareUrl", url);
    }

    /** Real-name data with its pictures; stays unverified ("0") until someone reviews it (the partner app reads "1" passed, "2" refused). */
    private JsonElement uploadFiles(ReplacementServer.Req q) {
        JsonObject m = q.member();
        String name = q.need("name");
        String idno = q.need("idno");
        // 17 digits then a digit, X or x, 18 characters in all; a bad number is refused before any
        // file is saved.
        if (!idno.matches("\\d{17}[\\dXx]")) {
            throw new ReplacementServer.Refusal(Store.BAD_PARAM, "身份证号格式不正确");
        }
        List<JsonPrimitive> pics = new ArrayList<JsonPrimitive>();
        for (String url : q.saveFiles()) {
            pics.add(new JsonPrimitive(url));
        }
        m.addProperty("realName", name);
        m.addProperty("idno", idno);
        m.addProperty("tel", q.p("tel"));
        m.addProperty("address", q.p("address"));
        m.add("authFiles", arr(pics));
        // Each submission overwrites the earlier one and resets auth to "0", even for a member
        // already verified; tel and address may be empty.
        m.addProperty("auth", "0");
        q.message = "提交成功，等待审核";
        return null;
    }

    private JsonElement getSMRZInfo(ReplacementServer.Req q) {
        JsonObject m = q.member();
        // Unlike getInfo, which replies with empty strings, this refuses a member with no real
        // name on file.
        if (s(m, "realName").isEmpty()) {
            throw new ReplacementServer.Refusal(-1, "未实名认证");
        }
        return obj("name", s(m, "realName"), "idno", s(m, "idno"));
    }

    private JsonElement getInfo(ReplacementServer.Req q) {
        JsonObject m = q.member();
        return obj("name", s(m, "realName"), "idno", s(m, "idno"));
    }

    /** The published release, if the seed has one. */
    private JsonElement getUpdateInfo(ReplacementServer.Req q) {
        JsonElement release = store.config.get("release");
        // A missing or JSON-null release is refused with code 0 and an up-to-date message;
        // otherwise the configured element is returned unchanged.
        if (release == null || release.isJsonNull()) {
            throw new ReplacementServer.Refusal(0, "已是最新版本");
        }
        return release;
    }

    private JsonObject messageRow(JsonObject msg) {
        return obj("memberid", s(msg, "mid"), "messageid", s(msg, "id"), "createTime", s(msg, "createTime"), "title", s(msg, "title"),
                "url", s(msg, "url"), "type", s(msg, "type"), "isOk", "1", "content", s(msg, "content"), "status", s(msg, "status"));
    }

    private JsonElement getMessageList(ReplacementServer.Req q) {
        List<JsonObject> all = store.where("messages", "mid", s(q.member(), "id"));
        // The list is reversed, so the last row that where returns comes first, and an empty list
        // is refused rather than returned as an empty page.
        Collections.reverse(all);
        if (all.isEmpty()) {
            throw new ReplacementServer.Refusal(-1, "暂无消息");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject msg : Store.page(all, q.page(), 15)) {
            rows.add(messageRow(msg));
        }
        // Pages hold 15 rows and totalPage rounds up: 31 messages give (31+14)/15 = 3 pages, and
        // nowSize counts the rows on this page.
        JsonObject pageInfo = obj("totalNum", String.valueOf(all.size()), "nowPage", String.valueOf(q.page()),
                "totalPage", String.valueOf((all.size() + 14) / 15), "nowSize", String.valueOf(rows.size()));
        return obj("pageInfo", pageInfo, "notifyList", arr(rows));
    }

    private JsonElement getMessageDetail(ReplacementServer.Req q) {
        JsonObject msg = store.own("messages", q.need("messageId"), q.member(), "消息");
        // Opening a message marks it read, so getInfom's inform_num drops.
        msg.addProperty("status", "1");
        JsonObject reply = messageRow(msg);
        reply.addProperty("successTime", s(msg, "createTime"));
        reply.addProperty("ispushed", "0");
        reply.addProperty("userid", s(msg, "mid"));
        reply.addProperty("messagepushid", "");
        return reply;
    }

    private static JsonObject addressRow(JsonObject a) {
        return obj("address", s(a, "address"), "id", s(a, "id"), "gender", s(a, "gender"), "mobile", s(a, "mobile"), "memberid", s(a, "mid"),
                "name", s(a, "name"), "tag", s(a, "tag"), "locaddress", s(a, "locaddress"), "latitude", s(a, "latitude"), "longtitude", s(a, "longtitude"));
    }

    private JsonElement getAddressList(ReplacementServer.Req q) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject a : store.where("addresses", "mid", s(q.member(), "id"))) {
            rows.add(addressRow(a));
        }
        if (rows.isEmpty()) {
            // No addresses gives a refusal with code -10200601 and an empty JSON array passed
            // along with it.
            throw new ReplacementServer.Refusal(-10200601, "暂无收货地址", new JsonArray());
        }
        return arr(rows);
    }

    private void fillAddress(JsonObject a, ReplacementServer.Req q) {
        a.addProperty("name", q.need("name"));
        a.addProperty("mobile", mobile(q, "mobile"));
        a.addProperty("address", q.need("address"));
        // Optional keys are always written with whatever p returns, so a modify that omits one
        // overwrites the value stored before.
        for (String key : new String[]{"gender", "longtitude", "latitude", "locaddress", "tag"}) {
            a.addProperty(key, q.p(key));
        }
    }

    private JsonElement addAddress(ReplacementServer.Req q) {
        JsonObject m = q.member();
        JsonObject a = obj("mid", s(m, "id"));
        fillAddress(a, q);
        store.insert("addresses", a);
        // The reply reads a's id only after store.insert has run.
        q.message = "添加成功";
        return obj("mid", s(m, "id"), "name", s(a, "name"), "gender", s(a, "gender"), "mobile", s(a, "mobile"), "address", s(a, "address"),
                "tag", s(a, "tag"), "id", s(a, "id"));
    }

    private JsonElement modifyAddress(ReplacementServer.Req q) {
        // The fields are written in order onto the stored row, so a bad mobile is refused only
        // after the name was already changed.
        fillAddress(store.own("addresses", q.need("addressId"), q.member(), "地址"), q);
        q.message = "修改成功";
        return null;
    }

    private JsonElement delAddress(ReplacementServer.Req q) {
        store.table("addresses").remove(store.own("addresses", q.need("addressId"), q.member(), "地址"));
        q.message = "删除成功";
        return null;
    }

    private JsonElement getCityList(ReplacementServer.Req q) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : store.table("cities")) {
            rows.add(obj("areaname", s(c, "areaname")));
        }
        return arr(rows);
    }

    /** Places of the seeded list whose name or address holds the key, in the given city if any. */
    private JsonElement searcheAddrList(ReplacementServer.Req q) {
        String key = q.need("key");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject poi : store.table("pois")) {
            // Matching is a case-sensitive substring test, and an empty reg matches every city
            // because contains("") is true; location is longitude then latitude, and distance is
            // always empty.
            if ((s(poi, "name").contains(key) || s(poi, "address").contains(key)) && s(poi, "city").contains(q.p("reg"))) {
                rows.add(obj("name", s(poi, "name"), "district", s(poi, "district"), "address", s(poi, "address"),
                        "location", s(poi, "longtitude") + "," + s(poi, "latitude"), "distance", ""));
            }
        }
        return arr(rows);
    }
}
