// Stand-in for the app's backend (a server that can't be had): safetyproc (keys, sessions) and UserAPI actions.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** safetyproc (key exchange, guest sessions) and UserAPI (https://server.example/fansmine/…). */
public class UserActions {

    /** Actions called in the clear (form fields in the path's last segment, plain JSON back). */
    static final Set<String> PLAIN = new HashSet<>(Arrays.asList("getRSAKey", "sendKey"));

    static void register(Map<String, FansServer.Action> m) {
        m.put("getRSAKey", UserActions::getRSAKey);
        m.put("sendKey", UserActions::sendKey);
        m.put("loginByStart", UserActions::loginByStart);
        m.put("GetStartPageInfo", r -> list("lstStartPage", r.store.startPages));
        m.put("SaveUserAction", UserActions::saveUserAction);
        m.put("SendVerification", UserActions::sendVerification);
        m.put("Login", UserActions::login);
        m.put("GetFansData", UserActions::getFansData);
        m.put("SaveFansData", UserActions::saveFansData);
        m.put("SaveFansPicture", UserActions::saveFansPicture);
        m.put("GetMyFortune", UserActions::getMyFortune);
        m.put("CreateRechargeOrder", UserActions::createRechargeOrder);
        m.put("QueryRechargeState", UserActions::queryRechargeState);
        m.put("GetAboutInfor", UserActions::getAboutInfor);
        m.put("GetVersion", UserActions::getVersion);
        m.put("WxUnifiedOrder", UserActions::wxUnifiedOrder);
    }

    static JSONObject list(String key, Object rows) {
        JSONObject o = Req.ok();
        o.put(key, rows);
        return o;
    }

    static JSONObject getRSAKey(Req r) {
        return list("publicKey", r.store.rsaPublicKey);
    }

    /** Stores the device's new DES key; the previous one stays as a fallback for requests already under way. */
    static JSONObject sendKey(Req r) {
        String key;
        try {
            key = FansServer.rsaDecrypt(r.str("terminalKey"), r.store.rsaPrivateKey);
        } catch (Exception e) {
            return Req.status(99);
        }
        if (r.deviceId == null || r.deviceId.isEmpty() || key.length() < 8) {
            return Req.status(99);
        }
        String[] old = r.store.desKeys.get(r.deviceId);
        r.store.desKeys.put(r.deviceId, new String[]{key, old == null ? key : old[0]});
        return Req.ok();
    }

    /** Resumes the device's session (guest, or phone account with its last code) or makes a new guest. */
    static JSONObject loginByStart(Req r) {
        Store.User u = r.store.users.get(r.str("usrId"));
        boolean resume = u != null && r.deviceId != null && r.deviceId.equals(u.deviceId)
                && (u.guest() || u.signPwd.equals(r.str("signPwd")));
        if (!resume) {
            u = r.store.newGuest(r.deviceId);
        }
        JSONObject o = Req.ok();
        o.put("usr_id", u.usrId);
        o.put("sign_pwd", u.guest() ? "" : u.signPwd);
        o.put("rongToken", u.rongToken);
        profile(u, o);
        return o;
    }

    static void profile(Store.User u, JSONObject o) {
        o.put("nick", u.nick);
        o.put("genders", u.genders);
        o.put("diamond", String.valueOf(u.diamond));
        o.put("point_now", String.valueOf(u.pointNow));
        o.put("point_addup", String.valueOf(u.pointAddup));
        o.put("picture", u.picture);
    }

    /** A page view or action: logged, and stored under its user (an unknown id is only logged). */
    static JSONObject saveUserAction(Req r) {
        r.store.log.add("view " + r.str("usrId") + " " + r.str("screenId") + " " + r.str("inOut"));
        Store.User u = r.userOrNull();
        if (u != null) {
            u.views.add(r.str("screenId"));
        }
        return Req.ok();
    }

    static String phone(Req r) {
        String phone = r.str("phone");
        if (!phone.matches("1[0-9]{10}")) {
            throw new Req.Fail(504);
        }
        return phone;
    }

    /** Makes a 6-digit code for the phone and hands it back (nothing is sent anywhere). */
    static JSONObject sendVerification(Req r) {
        String phone = phone(r);
        String code = String.format("%06d", r.store.random.nextInt(1000000));
        r.store.smsCodes.put(phone, code);
        return list("validationCode", code);
    }

    /** Checks the phone's code, finds or makes the account, binds it to this device, awards login points. */
    static JSONObject login(Req r) {
        String phone = phone(r);
        String code = r.store.smsCodes.get(phone);
        if (code == null || !code.equals(r.str("verifyCode"))) {
            throw new Req.Fail(509);
        }
        Store.User u = r.store.userByPhone(phone);
        Store.User guest = r.store.users.get(r.str("usrId"));
        if (u == null) {
            u = r.store.newGuest(r.deviceId);
            r.store.users.remove(u.usrId);
            u.usrId = phone;
            u.phone = phone;
            u.nick = "粉丝" + phone.substring(7);
            r.store.users.put(phone, u);
            ImLink.registerToken(u.rongToken, u.usrId);
        }
        if (guest != null && guest != u && guest.guest() && r.deviceId != null && r.deviceId.equals(guest.deviceId)) {
            // the device keeps its IM connection: its token now names the account
            u.rongToken = guest.rongToken;
            guest.rongToken = "rongtoken-" + Long.toHexString(r.store.random.nextLong());
            ImLink.registerToken(u.rongToken, u.usrId);
            ImLink.registerToken(guest.rongToken, guest.usrId);
        }
        u.deviceId = r.deviceId;
        u.signPwd = code;
        u.token = "token-" + Long.toHexString(r.store.random.nextLong());
        long add = r.store.seed.getLongValue("loginPoints");
        u.pointNow += add;
        u.pointAddup += add;
        JSONObject o = Req.ok();
        o.put("token", u.token);
        profile(u, o);
        o.put("isFirst", u.firstLogin ? "1" : "0");
        o.put("addPoints", String.valueOf(add));
        u.firstLogin = false;
        return o;
    }

    static JSONObject getFansData(Req r) {
        Store.User u = r.user();
        JSONObject o = Req.ok();
        profile(u, o);
        o.put("birthday", u.birthday);
        o.put("identification", u.identification);
        o.put("usr_type", u.guest() ? "0" : "1");
        o.put("point_next", String.valueOf(u.pointNext));
        o.put("level", String.valueOf(1 + u.pointAddup / 100));
        JSONArray badges = new JSONArray();
        for (Object b : r.store.seed.getJSONArray("badges")) {
            JSONObject row = ((JSONObject) b).clone();
            row.put("badge_img", Store.img("badge" + row.getString("badge_no")));
            badges.add(row);
        }
        o.put("lstBadge", badges);
        return o;
    }

    /** Saves nick, birthday, genders, identification; a nick another user has gives 513. */
    static JSONObject saveFansData(Req r) {
        Store.User u = r.user();
        String nick = r.str("nick");
        for (Store.User other : r.store.users.values()) {
            if (other != u && nick.equals(other.nick)) {
                throw new Req.Fail(513);
            }
        }
        u.nick = nick;
        u.birthday = r.str("birthday");
        u.genders = r.str("genders");
        u.identification = r.str("identification");
        return Req.ok();
    }

    /** Stores the Base64 picture and points the user's picture at its served copy. */
    static JSONObject saveFansPicture(Req r) {
        Store.User u = r.user();
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(r.str("picture"));
        } catch (IllegalArgumentException e) {
            throw new Req.Fail(99);
        }
        if (data.length == 0) {
            throw new Req.Fail(99);
        }
        boolean png = data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
        String name = "avatar" + (r.store.uploads.size() + 1) + (png ? ".png" : ".jpg");
        r.store.uploads.put(name, data);
        u.picture = Store.FILES + "upload/" + name;
        return Req.ok();
    }

    static JSONObject getMyFortune(Req r) {
        Store.User u = r.user();
        JSONObject o = Req.ok();
        JSONObject b = new JSONObject();
        b.put("nick", u.nick);
        b.put("diamond", String.valueOf(u.diamond));
        b.put("picture", u.picture);
        o.put("lstBulletin", b);
        o.put("lstRechangePackage", r.store.seed.getJSONArray("packages"));
        return o;
    }

    /** A pending order with stand-in merchant fields; the server never marks it paid. */
    static JSONObject createRechargeOrder(Req r) {
        Store.User u = r.user();
        JSONObject pack = null;
        for (Object p : r.store.seed.getJSONArray("packages")) {
            if (((JSONObject) p).getString("rechange_package_id").equals(r.str("rechangePackageId"))) {
                pack = (JSONObject) p;
            }
        }
        if (pack == null) {
            throw new Req.Fail(99);
        }
        String no = "FO" + System.currentTimeMillis() + (r.store.orders.size() + 1);
        JSONObject order = Store.row("usrId", u.usrId, "packageId", pack.getString("rechange_package_id"),
                "mode", r.str("mode"), "trading", "0", "credited", false);
        r.store.orders.put(no, order);
        JSONObject o = Req.ok();
        o.put("out_trade_no", no);
        o.put("amount", pack.getString("amount"));
        if ("2".equals(r.str("mode"))) {
            o.put("content1", "wx-stub-appid");
            o.put("content2", "stub-mch-id");
            o.put("content3", "stub-api-key");
        } else {
            o.put("content1", "stub-partner");
            o.put("content2", "stub-rsa-key");
            o.put("content3", "");
        }
        return o;
    }

    /** WeChat's prepay order for the caller's pending WeChat order (weixinPay/WxPayApi via fansmine/pay); nothing is paid. */
    static JSONObject wxUnifiedOrder(Req r) {
        Store.User u = r.user();
        JSONObject order = r.store.orders.get(r.str("out_trade_no"));
        if (order == null || !u.usrId.equals(order.getString("usrId")) || !"2".equals(order.getString("mode"))) {
            throw new Req.Fail(99);
        }
        if (!order.containsKey("prepayId")) {
            // The prepay id is made here from a random number, whereas WeChat Pay issues a real
            // one only in its reply to a unified order call. Once stored, later calls for the same
            // order get back that first id.
            order.put("prepayId", "wx" + Long.toHexString(r.store.random.nextLong()));
        }
        return list("prepay_id", order.getString("prepayId"));
    }

    /** The order's state: "0" pending unless a test changed it; a paid order credits its diamonds once. */
    static JSONObject queryRechargeState(Req r) {
        r.user();
        JSONObject order = r.store.orders.get(r.str("out_trade_no"));
        if (order == null) {
            return list("trading", "2");
        }
        if ("1".equals(order.getString("trading")) && !order.getBooleanValue("credited")) {
            for (Object p : r.store.seed.getJSONArray("packages")) {
                JSONObject pack = (JSONObject) p;
                Store.User owner = r.store.users.get(order.getString("usrId"));
                if (owner != null && pack.getString("rechange_package_id").equals(order.getString("packageId"))) {
                    owner.diamond += pack.getLongValue("diamond");
                }
            }
            order.put("credited", true);
        }
        return list("trading", order.getString("trading"));
    }

    static JSONObject getAboutInfor(Req r) {
        String type = r.str("type");
        JSONObject o = Req.ok();
        if ("1".equals(type)) {
            o.put("content1", Store.img("qr_android"));
            o.put("content3", Store.img("qr_ios"));
        } else {
            String text = r.store.seed.getJSONObject("about").getString(type);
            if (text == null) {
                throw new Req.Fail(99);
            }
            o.put("content", text);
        }
        return o;
    }

    static JSONObject getVersion(Req r) {
        JSONObject v = r.store.seed.getJSONObject("version");
        JSONArray codes = new JSONArray();
        codes.add(Store.row("codeType", "VERSION_ANDROID", "content2", v.getString("android")));
        codes.add(Store.row("codeType", "ANDROID_DOWNLOAD_URL", "content2", Store.FILES + "app/" + v.getString("apk")));
        return list("lstCodeMst", codes);
    }
}
