// Stand-in for the app's backend (a server that can't be had): one decoded request and its session.
package server;

import com.alibaba.fastjson.JSONObject;

/** The decrypted request JSON (values may arrive as numbers or text) with the caller's device and user. */
public class Req {

    /** Thrown by an action to answer {@code {"status": code}}. */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code) {
            super("status " + code);
            this.code = code;
        }
    }

    public final Store store;
    public final String deviceId;
    public final JSONObject params;

    public Req(Store store, String deviceId, JSONObject params) {
        this.store = store;
        this.deviceId = deviceId == null ? params.getString("deviceId") : deviceId;
        this.params = params;
    }

    /** A field as text, "" when absent. */
    public String str(String key) {
        Object v = params.get(key);
        return v == null ? "" : v.toString();
    }

    /** A field as an int (number or digits), def when absent or not a number. */
    public int num(String key, int def) {
        try {
            return Integer.parseInt(str(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The calling user or null; a phone account used from another device gives status 2. */
    public Store.User userOrNull() {
        Store.User u = store.users.get(str("usrId"));
        if (u != null && !u.guest() && u.deviceId != null && !u.deviceId.equals(deviceId)) {
            throw new Fail(2);
        }
        return u;
    }

    /** The calling user; unknown ids give status 99 (the client starts over). */
    public Store.User user() {
        Store.User u = userOrNull();
        if (u == null) {
            throw new Fail(99);
        }
        return u;
    }

    /** The calling user, who must not be a guest (guests get status 1). */
    public Store.User member() {
        Store.User u = user();
        if (u.guest()) {
            throw new Fail(1);
        }
        return u;
    }

    public static JSONObject status(int code) {
        JSONObject o = new JSONObject();
        o.put("status", code);
        return o;
    }

    public static JSONObject ok() {
        return status(0);
    }
}
