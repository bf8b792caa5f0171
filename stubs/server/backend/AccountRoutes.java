/*
 * Stand-in for the app's backend REST API (the hosts behind the api_* strings).
 * Accounts: device info, e-mail and SNS sign-up and login, e-mail verification, passwords,
 * tokens (JWT access and refresh tokens bound to a login session), profiles, private
 * information, wallet, logout and deactivation.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class AccountRoutes {

    private final BackendStore s;
    private final Views v;

    private AccountRoutes(BackendDispatcher d) {
        this.s = d.store;
        this.v = d.views;
    }

    static AccountRoutes registerAndGet(BackendDispatcher d) {
        AccountRoutes r = new AccountRoutes(d);
        d.add("POST", "v1/user/appInfo", r::appInfo);
        d.add("POST", "v1/user/token/renew", r::renew);
        d.add("POST", "v1/user/register/email", r::registerEmail);
        d.add("POST", "v1/user/email/verification", r::emailVerification);
        d.add("POST", "v1/user/email/approvals", r::emailApprovals);
        d.add("POST", "v1/user/login/email", r::loginEmail);
        d.add("POST", "v1/user/login/{sns}/token", r::loginSns);
        d.add("POST", "v1/user/register/{sns}/token", r::registerSns);
        d.add("POST", "v1/user/profiles/findPassword", r::findPassword);
        d.add("PUT", "v1/user/profiles/password", r::putPassword);
        d.add("GET", "v1/user/profiles/private", r::getPrivate);
        d.add("PUT", "v1/user/profiles/private", r::putPrivate);
        d.add("GET", "v1/user/profiles/{gid}", r::getProfile);
        d.add("PUT", "v1/user/profile", r::putProfile);
        d.add("GET", "v1/user/wallet", r::wallet);
        d.add("GET", "v1/user/wallet/histories/{type}", r::walletHistory);
        d.add("POST", "v1/user/logout", r::logout);
        d.add("POST", "v1/user/deactivate", r::deactivate);
        return r;
    }

    // ---------------------------------------------------------------- tokens

    String accessToken(BackendStore.User u, String sid) {
        long now = s.now() / 1000L;
        JsonObject c = new JsonObject();
        c.addProperty("gid", u.gid);
        c.addProperty("account", u.account != null ? u.account : u.snsType);
        c.addProperty("name", u.name);
        if (u.streamKey != null) c.addProperty("stream_key", u.streamKey);
        c.addProperty("sid", sid);
        c.addProperty("typ", "access");
        c.addProperty("iat", now);
        c.addProperty("exp", now + s.accessTtlSec);
        return Jwt.sign(c, s.jwtKey);
    }

    private String refreshToken(BackendStore.User u, String sid) {
        long now = s.now() / 1000L;
        JsonObject c = new JsonObject();
        c.addProperty("gid", u.gid);
        c.addProperty("sid", sid);
        c.addProperty("typ", "refresh");
        c.addProperty("iat", now);
        c.addProperty("exp", now + s.refreshTtlSec);
        return Jwt.sign(c, s.jwtKey);
    }

    /** Opens a login session for the user; the answer is the app's LoginAfter. */
    JsonObject login(BackendStore.User u) {
        BackendStore.Session session = new BackendStore.Session();
        session.sid = s.randomToken();
        session.gid = u.gid;
        session.createdAt = s.now();
        s.sessions.put(session.sid, session);
        JsonObject o = new JsonObject();
        o.addProperty("token", accessToken(u, session.sid));
        o.addProperty("refresh_token", refreshToken(u, session.sid));
        o.add("user", v.baseUser(u));
        o.add("ban", com.google.gson.JsonNull.INSTANCE);
        return o;
    }

    private JsonElement renew(ApiRequest req) {
        JsonObject claims = Jwt.verify(req.param("refresh_token"), s.jwtKey);
        if (claims == null || !"refresh".equals(BackendStore.str(claims, "typ"))) {
            throw new ApiException(ApiException.REFRESH_TOKEN_ERR);
        }
        BackendStore.User u = s.user(BackendStore.str(claims, "gid"));
        if (u == null || u.deactivated) throw new ApiException(ApiException.USER_NOT_FOUND);
        BackendStore.Session session = s.sessions.get(BackendStore.str(claims, "sid"));
        if (session == null || !session.active || claims.get("exp").getAsLong() * 1000L <= s.now()) {
            throw new ApiException(ApiException.REFRESH_TOKEN_ERR);
        }
        String access = accessToken(u, session.sid);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        return o;
    }

    // ---------------------------------------------------------------- device

    private JsonElement appInfo(ApiRequest req) {
        String device = null;
        String client = req.header("X-Sming-Client");
        if (client != null) {
            try {
                JsonObject c = JsonParser.parseString(client).getAsJsonObject();
                device = BackendStore.str(c, "device_id");
            } catch (RuntimeException ignored) {
                // no client info
            }
        }
        if (device == null) device = req.user != null ? "user:" + req.user.gid : "unknown";
        JsonObject info = s.appInfos.get(device);
        if (info == null) {
            info = new JsonObject();
            s.appInfos.put(device, info);
        }
        for (java.util.Map.Entry<String, JsonElement> e : req.json().entrySet()) info.add(e.getKey(), e.getValue());
        if (client != null) info.addProperty("client", client);
        if (req.header("appver") != null) info.addProperty("appver", req.header("appver"));
        if (req.user != null) {
            info.addProperty("gid", req.user.gid);
            if (req.json().has("fcm_key")) req.user.fcmKey = req.param("fcm_key");
        }
        info.addProperty("updated_at", BackendStore.iso(s.now()));
        return null;
    }

    // ---------------------------------------------------------------- sign-up and login

    private void checkName(String name, BackendStore.User self) {
        if (name == null || name.trim().length() < 2 || name.trim().length() > 20 || name.contains("@")) {
            throw new ApiException(ApiException.INVALID_NAME);
        }
        BackendStore.User other = s.userByName(name);
        if (other != null && other != self) throw new ApiException(ApiException.ALREADY_EXIST_NAME);
    }

    private BackendStore.User newUser(String name, String gender, String birth) {
        BackendStore.User u = new BackendStore.User();
        u.gid = s.newId("");
        u.name = name.trim();
        u.thumb = s.files.containsKey("default_thumb.png") ? s.baseUrl + "files/default_thumb.png" : null;
        u.gender = gender;
        u.birth = birth;
        u.createdAt = s.now();
        s.users.put(u.gid, u);
        return u;
    }

    private JsonElement registerEmail(ApiRequest req) {
        String account = req.param("account");
        String password = req.param("password");
        if (account == null || !account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiException(ApiException.WRONG_INFORMATION);
        }
        if (password == null || password.isEmpty()) throw new ApiException(ApiException.WRONG_INFORMATION);
        if (s.userByAccount(account) != null) throw new ApiException(ApiException.ALREADY_EXIST_ACCOUNT);
        checkName(req.param("name"), null);
        BackendStore.User u = newUser(req.param("name"), req.param("gender"), req.param("birth"));
        u.account = account.trim();
        u.passwordHash = BackendStore.hash(password);
        sendVerification(u);
        JsonObject o = new JsonObject();
        o.add("user", v.baseUser(u));
        return o;
    }

    private void sendVerification(BackendStore.User u) {
        BackendStore.EmailRequest r = new BackendStore.EmailRequest();
        r.requestId = s.randomToken();
        r.account = u.account;
        r.code = s.randomCode(6);
        r.expiresAt = s.now() + 30 * 60000L;
        s.emailRequests.put(r.requestId, r);
        BackendStore.Mail m = new BackendStore.Mail();
        m.to = u.account;
        m.kind = "verification";
        m.requestId = r.requestId;
        m.code = r.code;
        m.link = "/email/verification?request_id=" + r.requestId + "&code=" + r.code;
        m.text = "Your verification code is " + r.code + ". Open " + m.link + " to verify your e-mail.";
        m.at = s.now();
        s.mails.add(m);
    }

    private JsonElement emailVerification(ApiRequest req) {
        BackendStore.User u = s.userByAccount(req.param("account"));
        if (u == null || u.deactivated) throw new ApiException(ApiException.NOT_EXIST_USER);
        sendVerification(u);
        return null;
    }

    private JsonElement emailApprovals(ApiRequest req) {
        BackendStore.EmailRequest r = s.emailRequests.get(req.param("request_id"));
        if (r == null || r.used) throw new ApiException(ApiException.WRONG_INFORMATION);
        if (r.expiresAt <= s.now()) throw new ApiException(ApiException.EXPIRED_REQUEST);
        if (!r.code.equals(req.param("code"))) throw new ApiException(ApiException.WRONG_INFORMATION);
        BackendStore.User u = s.userByAccount(r.account);
        if (u == null || u.deactivated) throw new ApiException(ApiException.NOT_EXIST_USER);
        r.used = true;
        u.emailVerified = true;
        JsonObject o = new JsonObject();
        o.addProperty("account", u.account);
        o.addProperty("verified", true);
        return o;
    }

    private JsonElement loginEmail(ApiRequest req) {
        BackendStore.User u = s.userByAccount(req.param("account"));
        String password = req.param("password");
        if (u == null || u.passwordHash == null || password == null
                || !u.passwordHash.equals(BackendStore.hash(password))) {
            throw new ApiException(ApiException.INVALID_PW_OR_ACCOUNT);
        }
        if (u.deactivated) throw new ApiException(ApiException.DROPPED_USER);
        if (!u.emailVerified) throw new ApiException(ApiException.NEED_AUTH_EMAIL);
        if (u.ban != null) {
            JsonObject o = new JsonObject();
            o.addProperty("ban", u.ban);
            return o;
        }
        return login(u);
    }

    /** The SNS account id carried by the body: the provider's access token (oauth token for twitter). */
    private static String snsId(ApiRequest req) {
        String id = req.param("access_token");
        if (id == null) id = req.param("oauth_token");
        if (id == null || id.isEmpty()) throw new ApiException(ApiException.WRONG_INFORMATION);
        return id;
    }

    private static String snsType(ApiRequest req) {
        String sns = req.pathVar("sns");
        if (!"facebook".equals(sns) && !"google".equals(sns) && !"twitter".equals(sns)) {
            throw new ApiException("404:not_found");
        }
        return sns;
    }

    private JsonElement loginSns(ApiRequest req) {
        BackendStore.User u = s.userBySns(snsType(req), snsId(req));
        if (u == null) throw new ApiException(ApiException.USER_NOT_FOUND);
        if (u.deactivated) throw new ApiException(ApiException.DROPPED_USER);
        if (u.ban != null) throw new ApiException(ApiException.BLOCKED_USER);
        return login(u);
    }

    private JsonElement registerSns(ApiRequest req) {
        String type = snsType(req);
        String id = snsId(req);
        if (s.userBySns(type, id) != null) throw new ApiException(ApiException.ALREADY_EXIST_ACCOUNT);
        checkName(req.param("name"), null);
        BackendStore.User u = newUser(req.param("name"), req.param("gender"), req.param("birth"));
        u.snsType = type;
        u.snsId = id;
        return login(u);
    }

    private JsonElement findPassword(ApiRequest req) {
        BackendStore.User u = s.userByAccount(req.param("account"));
        if (u == null || u.deactivated) throw new ApiException(ApiException.NOT_EXIST_USER);
        String temporary = s.randomToken().substring(0, 10);
        u.passwordHash = BackendStore.hash(temporary);
        BackendStore.Mail m = new BackendStore.Mail();
        m.to = u.account;
        m.kind = "password";
        m.password = temporary;
        m.text = "Your temporary password is " + temporary + ". Change it after you log in.";
        m.at = s.now();
        s.mails.add(m);
        return null;
    }

    private JsonElement putPassword(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        String current = req.param("current_password");
        String next = req.param("password");
        if (u.passwordHash == null || current == null || !u.passwordHash.equals(BackendStore.hash(current))) {
            throw new ApiException(ApiException.INVALID_PASSWORD);
        }
        if (next == null || next.isEmpty()) throw new ApiException(ApiException.WRONG_INFORMATION);
        u.passwordHash = BackendStore.hash(next);
        return null;
    }

    // ---------------------------------------------------------------- profile

    private JsonElement getProfile(ApiRequest req) {
        BackendStore.User u = s.requireUser(req.pathVar("gid"));
        return v.profile(u);
    }

    private JsonElement putProfile(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        if (req.has("name")) {
            String name = req.param("name");
            checkName(name, u);
            u.name = name.trim();
        }
        if (req.has("introduction")) u.intro = req.param("introduction");
        if (req.has("gender")) u.gender = req.param("gender");
        if (req.has("birth")) u.birth = req.param("birth");
        ApiRequest.Part image = req.anyFile();
        if (image != null) u.thumb = s.storeFile(image, "user/thumb");
        return v.profile(u);
    }

    private JsonElement getPrivate(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        if (u.realName == null && u.phone == null && u.address == null && u.account == null) {
            throw new ApiException(ApiException.NOT_EXIST_PRIVATE_INFO);
        }
        String fields = req.query("fields");
        JsonObject o = new JsonObject();
        o.addProperty("real_name", u.realName);
        if (fields == null || fields.contains("phone_number")) o.addProperty("phone_number", u.phone);
        if ((fields == null || fields.contains("address")) && u.address != null) o.add("address", u.address);
        if ((fields == null || fields.contains("email")) && u.account != null) {
            JsonObject email = new JsonObject();
            email.addProperty("address", u.account);
            email.addProperty("is_verified", u.emailVerified);
            o.add("email", email);
        }
        return o;
    }

    private JsonElement putPrivate(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        if (req.has("phone_number")) {
            String phone = req.param("phone_number");
            if (!phone.matches("[+]?[0-9][0-9 \\-]{5,19}")) throw new ApiException(ApiException.WRONG_PHONE_NUMBER);
            u.phone = phone;
        }
        if (req.has("real_name")) u.realName = req.param("real_name");
        if (req.has("address")) {
            String address = req.param("address");
            try {
                JsonElement e = JsonParser.parseString(address);
                u.address = e.isJsonObject() ? e : new com.google.gson.JsonPrimitive(address);
            } catch (RuntimeException e) {
                u.address = new com.google.gson.JsonPrimitive(address);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- wallet

    private JsonElement wallet(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        JsonObject w = new JsonObject();
        w.addProperty("coin", u.coin);
        JsonObject o = new JsonObject();
        o.add("wallet", w);
        return o;
    }

    private JsonElement walletHistory(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        String kind = req.query("history_type");
        long before = BackendStore.parseIso(req.query("last_created_at"));
        int size = req.queryInt("size", 20);
        List<BackendStore.WalletEntry> all = new ArrayList<>();
        for (int i = u.wallet.size() - 1; i >= 0; i--) {
            BackendStore.WalletEntry w = u.wallet.get(i);
            if ("earn".equals(kind) && w.amount < 0) continue;
            if ("spending".equals(kind) && w.amount >= 0) continue;
            if (before > 0 && w.at >= before) continue;
            all.add(w);
        }
        JsonArray items = new JsonArray();
        for (BackendStore.WalletEntry w : Views.page(all, 1, size)) items.add(v.wallet(w));
        return Views.list(items, all.size());
    }

    // ---------------------------------------------------------------- logout and deactivation

    private JsonElement logout(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        boolean all = req.paramBool("logout_other_device", false);
        JsonObject claims = Jwt.verify(req.header("x-access-token"), s.jwtKey);
        String sid = claims != null ? BackendStore.str(claims, "sid") : null;
        for (BackendStore.Session session : s.sessions.values()) {
            if (session.gid.equals(u.gid) && (all || session.sid.equals(sid))) session.active = false;
        }
        return null;
    }

    private JsonElement deactivate(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        u.deactivated = true;
        u.dropReason = req.param("reason") + (req.param("detail") != null ? ": " + req.param("detail") : "");
        for (BackendStore.Session session : s.sessions.values()) {
            if (session.gid.equals(u.gid)) session.active = false;
        }
        return null;
    }
}
