/*
 * Stand-in backend, user routes: user info, SMS codes, registration, phone binding, config, push alert,
 * messages, news flash, poster templates, QR codes, and WeChat's sign-in (sns/oauth2/access_token, sns/userinfo).
 * Users and WeChat accounts come from data/users.json; list pages are 0-based.
 */
package com.galdarel.stub;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.galdarel.stub.StubServer.*;

class UserRoutes {

    static Object route(Req r) {
        switch (r.path) {
            case "/app/user/info":
                JsonObject u = find("users", "union_id", r.need("union_id"));
                // An unknown WeChat account is "not registered yet": success with no data.
                return u == null ? null : user(u);
            case "/utils/sms":
                String phone = r.need("phone");
                if (!phone.matches("1\\d{10}")) {
                    throw new Refuse(400, "手机号格式不正确");
                }
                sendSms(phone, r.need("source"));
                return "验证码已发送";
            case "/app/user/register":
                return register(r);
            case "/app/user/phone":
                return bindPhone(r);
            case "/app/config/v2":
                return obj("config");
            case "/config/app/push":
                return obj("push_alert");
            case "/app/push/message":
                return messages(r);
            case "/send/news":
                List<JsonObject> news = CmsRoutes.newsletters();
                JsonObject o = new JsonObject();
                o.addProperty("count", news.size());
                o.add("results", page(news, r, 0));
                return o;
            case "/app/poster":
                return arr("posters");
            case "/utils/qrcode":
                int side = r.num("length", 300);
                if (side < 21 || side > 2000) {
                    throw new Refuse(400, "二维码尺寸错误", 400);
                }
                BufferedImage img = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
                qr(img, r.need("url"), 0, 0, side);
                return base64(img);
            case "/sns/oauth2/access_token":
                return accessToken(r);
            case "/sns/userinfo":
                return wxUserInfo(r);
            default:
                return NO;
        }
    }

    /** The user as UserInfoModel, with the parent agent's pid, nickname and WeChat number. */
    static JsonObject user(JsonObject u) {
        JsonObject o = u.deepCopy();
        JsonObject parent = find("users", "id", str(u, "parent_id"));
        if (parent != null) {
            JsonObject p = new JsonObject();
            for (String k : new String[]{"id", "pid", "nickname", "head_portrait"}) {
                p.add(k, parent.get(k));
            }
            o.add("parent_agent", p);
            o.add("manager_wechat_number", parent.get("wechat_number"));
        }
        return o;
    }

    private static Object register(Req r) {
        String unionId = r.need("union_id");
        String openId = r.need("open_id");
        String phone = r.need("phone");
        checkSms(phone, "register", r.need("check_code"));
        if (find("users", "union_id", unionId) != null) {
            throw new Refuse(409, "该微信已注册");
        }
        if (find("users", "phone", phone) != null) {
            throw new Refuse(409, "该手机号已被绑定");
        }
        long id = 0;
        for (JsonObject o : list("users")) {
            id = Math.max(id, lng(o, "id"));
        }
        id++;
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("status", 1);
        u.addProperty("create_time", now(0));
        u.addProperty("update_time", now(0));
        u.addProperty("tbk_id", 0);
        u.addProperty("nickname", r.param("nickname"));
        u.addProperty("head_portrait", r.param("head_portrait"));
        u.addProperty("parent_id", 0);
        u.addProperty("phone", phone);
        u.addProperty("source_type", 1);
        u.addProperty("is_real_agent", false);
        u.addProperty("open_id", openId);
        u.addProperty("union_id", unionId);
        u.addProperty("role", 1);
        u.addProperty("role_desc", "粉丝");
        u.addProperty("invitation_code", "F" + id);
        u.addProperty("is_apply", false);
        u.addProperty("gender", 0);
        arr("users").add(u);
        return user(u);
    }

    private static Object bindPhone(Req r) {
        JsonObject u = find("users", "id", r.need("agent_id"));
        String phone = r.need("phone");
        if (u == null) {
            throw new Refuse(404, "用户不存在");
        }
        checkSms(phone, "bind_phone", r.need("check_code"));
        JsonObject other = find("users", "phone", phone);
        if (other != null && other != u) {
            throw new Refuse(409, "该手机号已被绑定");
        }
        u.addProperty("phone", phone);
        u.addProperty("update_time", now(0));
        return user(u);
    }

    /** The agent's messages and those sent to everyone (agent_id 0), newest first. */
    private static Object messages(Req r) {
        String agent = r.need("agent_id");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : list("messages")) {
            if ("0".equals(str(m, "agent_id")) || agent.equals(str(m, "agent_id"))) {
                m = m.deepCopy();
                m.addProperty("create_time", now(lng(m, "days_ago")));
                l.add(m);
            }
        }
        l.sort(Comparator.comparing((JsonObject m) -> str(m, "create_time")).reversed());
        JsonObject o = new JsonObject();
        o.add("listData", page(l, r, 0));
        return o;
    }

    /** WeChat: the code a test sends is "code-" + the union id of an account in the data. */
    private static Object accessToken(Req r) {
        String code = r.param("code");
        // The code here is "code-" plus a union id and works any number of times, while WeChat's
        // own codes are opaque, single-use and expire within minutes.
        JsonObject wx = code == null || !code.startsWith("code-") ? null : find("wechat", "unionid", code.substring(5));
        // Only the presence of appid is checked and the secret parameter is ignored, whereas
        // WeChat rejects a wrong appid or secret.
        if (wx == null || r.param("appid") == null || !"authorization_code".equals(r.param("grant_type"))) {
            return wxError(40029, "invalid code");
        }
        JsonObject o = new JsonObject();
        o.addProperty("access_token", "token-" + str(wx, "unionid"));
        // The token never expires here and no route refreshes it; WeChat's expires after the
        // stated 7200 seconds and is renewed with refresh_token.
        o.addProperty("expires_in", 7200);
        o.addProperty("refresh_token", "refresh-" + str(wx, "unionid"));
        o.add("openid", wx.get("openid"));
        o.addProperty("scope", "snsapi_userinfo");
        o.add("unionid", wx.get("unionid"));
        return new Bare(o);
    }

    private static Object wxUserInfo(Req r) {
        String token = r.param("access_token");
        JsonObject wx = token == null || !token.startsWith("token-") ? null : find("wechat", "unionid", token.substring(6));
        // The lang parameter is ignored, so the stored profile is always returned as is; WeChat
        // localises country, province and city by lang.
        if (wx == null || !str(wx, "openid").equals(r.param("openid"))) {
            return wxError(40001, "invalid credential, access_token is invalid or not latest");
        }
        return new Bare(wx);
    }

    private static Bare wxError(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", message);
        return new Bare(o);
    }
}
