/*
 * Stub server: accounts (app/*): log in, SMS codes, registration, third-party login, phone binding, password
 * reset; and the shop application (shop/addshop.bm) with its year fee (appplatform/yearfee.bm) and WeChat
 * prepay order (wx/wxPrePay.bm). Part of the backend's replacement, see StubServer.
 * SMS codes: app/sms.bm makes a code per phone and answers it in data.info (the app compares it itself); the
 * app sends no code on, so register / bindPhone / forgetPwd accept a phone only while a code sent to it is
 * pending (and equal to a "code" parameter when one is given), and use it up.
 */
package stub;

import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import static stub.StubServer.fail;
import static stub.StubServer.ok;
import static stub.StubServer.str;

class AccountApi {
    private static final Map<String, String> codes = new HashMap<>(); // phone -> pending SMS code
    private static final Random random = new Random();

    static void register(final StubServer s) {
        s.seed("seed-acct.json");

        s.route("app/login.bm", new StubServer.Api() {
            @Override
            public JsonObject handle(StubServer.Req req) {
                JsonObject user = s.find("users", "phone", req.get("phone"));
                if (user == null) return fail(1, "该手机号未注册");
                if (!str(user, "password").equals(req.get("password"))) return fail(1, "密码错误");
                JsonObject data = new JsonObject();
                data.addProperty("id", str(user, "id"));
                data.addProperty("token", str(user, "token"));
                data.addProperty("username", str(user, "username"));
                data.addProperty("headimg", str(user, "headimg"));
                data.addProperty("userIdentity", str(user, "useridentity"));
                return ok(data);
            }
        });

        s.route("app/sms.bm", new StubServer.Api() {
            @Override
            public JsonObject handle(StubServer.Req req) {
                String phone = req.get("phone").trim();
                if (!phone.matches("1\\d{10}")) return fail(1, "手机号格式不正确");
                String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
                codes.put(phone, code);
                JsonObject data = new JsonObject();
                data.addProperty("info", code);
                return StubServer.answer(0, "验证码已发送", data);
            }
        });

        s.route("app/register.bm", new StubServer.Api() {
            @Override
            public JsonObject handle(StubServer.Req req) {
                String phone = req.get("phone").trim();
                if (phone.isEmpty() || req.get("username").trim().isEmpty() || req.get("password").isEmpty())
                    return fail(1, "注册信息不完整");
                if (s.find("users", "phone", phone) != null) return fail(1, "该手机号已注册");
                JsonObject bad = useCode(req, phone);
                if (bad != null) return bad;
                // no entertype: member "0"; entertype "0" business "1"; entertype "1" factory "2"
                String type = req.get("entertype");
                String identity = "0".equals(type) ? "1" : "1".equals(type) ? "2" : "0";
                JsonObject user = newUser(s, req.get("username").trim(), "", identity);
                user.addProperty("phone", phone);
                user.addProperty("password", req.get("password"));
                JsonObject data = new JsonObject();
                data.addProperty("id", str(user, "id"));
                return StubServer.answer(0, "注册成功", data);
            }
        });

        s.route("app/thirdLogin.bm", new StubServer.Api() {
            @Override
            public JsonObject handle(StubServer.Req req) {
                String type = req.get("type"), thirdId = req.get("phone").trim();
                if (!type.matches("[123]") || thirdId.isEmpty() || "null".equals(thirdId)) return fail(1, "第三方登录信息有误");
                JsonObject user = null;
                for (JsonObject u : s.where("users", "thirdtype", type))
                    if (str(u, "thirdid").equals(thirdId)) user = u;
                if (user == null) {
                    user = newUser(s, req.get("userName"), req.get("headImg"), "0");
                    user.addProperty("thirdtype", type);
                    user.addProperty("thirdid", thirdId);
                }
                JsonObject data = new JsonObject();
                data.addProperty("id", str(user, "id"));
                data.addProperty("attr5", str(user, "token"));
                data.addProperty("useridentity", str(user, "useridentity"));
                data.addProperty("attr4", str(user, "phone"));
                // a third-party user without a bound phone (new, or not yet bound) is sent to bind one
                if (str(user, "phone").isEmpty()) return StubServer.answer(2, "请绑定手机号", data);
                return StubServer.answer(0, "登录成功", data);
            }
        });

        s.route("app/bindPhone.bm", new StubServer.Api() {
            @Override
            public JsonObject handle(StubServer.Req req) {
                JsonObject user = s.find("users", "id", req.get("userid"));
                if (user == null) return fail(1, "用户不存在");
                String phone = req.get("bindphone").trim();
                JsonObject other = s.find("users", "phone", phone);
                if (other != null && other != user) return fail(1, "该手机号已被其他账号使用");
                JsonObject bad = useCode(req, phone);
                if (bad != null) return bad;
                user.addProperty("phone", phone);
                return StubServer.answer(0, "绑定成功", null);
            }
        });

        s.route("app/forgetPwd.bm", new StubServer.Api() {
            @Override
            public JsonObject handle(StubServer.Req req) {
                String phone = req.get("phone").trim();
                JsonObject user = s.find("users", "phone", phone);
                if (user == null) return fail(1, "该手机号未注册");
                if (req.get("password").isEmpty()) return fail(1, "新密码不能为空");
                JsonObject bad = useCode(req, phone);
                if (bad != null) return bad;
                user.addProperty("password", req.get("password"));
                return StubServer.answer(0, "密码重置成功", null);
            }
        });

        s.route("shop/addshop.bm", new StubServer.Api() {
            @Override
            public JsonObject handle(StubServer.Req req) {
                JsonObject user = s.find("users", "id", req.get("userId"));
                if (user == null) return fail(1, "用户不存在");
                if (s.find("shops", "userId", str(user, "id")) != null) return fail(1, "您已提交过入驻申请");
                String type = req.get("entertype");
                if (!type.matches("[01]")) return fail(1, "入驻类型有误");
                if (req.get("shopname").trim().isEmpty() || req.get("shopcategory").isEmpty()
                        || req.get("phone").trim().isEmpty() || req.get("detailaddress").trim().isEmpty())
                    return fail(1, "申请信息不完整");
                double lat = req.getDouble("latitude", Double.NaN), lon = req.getDouble("longitude", Double.NaN);
                if (Double.isNaN(lat) || Double.isNaN(lon)) return fail(1, "店铺位置有误");
                JsonObject shop = new JsonObject();
                shop.addProperty("id", s.newId());
                shop.addProperty("userId", str(user, "id"));
                shop.addProperty("shopname", req.get("shopname").trim());
                shop.addProperty("shopcategory", req.get("shopcategory"));
                shop.addProperty("entertype", type);
                shop.addProperty("latitude", lat);
                shop.addProperty("longitude", lon);
                shop.addProperty("detailaddress", req.get("detailaddress").trim());
                shop.addProperty("phone", req.get("phone").trim());
                shop.addProperty("oneSentenceIntro", "");
                shop.addProperty("businessIntro", "");
                shop.addProperty("workDate", "");
                shop.addProperty("attr4", "");
                shop.addProperty("views", 0);
                shop.addProperty("followNum", 0);
                shop.addProperty("state", "2"); // awaiting the year fee
                shop.addProperty("expiredate", "");
                shop.addProperty("enterdate", System.currentTimeMillis());
                s.table("shops").add(shop);
                user.addProperty("useridentity", "0".equals(type) ? "1" : "2");
                JsonObject data = new JsonObject();
                data.addProperty("shopid", str(shop, "id"));
                return StubServer.answer(0, "申请已提交", data);
            }
        });

        s.route("appplatform/yearfee.bm", new StubServer.Api() {
            @Override
            public JsonObject handle(StubServer.Req req) {
                JsonObject fee = s.find("yearfees", "entertype", req.get("entertype"));
                if (fee == null) return fail(1, "入驻类型有误");
                JsonObject data = new JsonObject();
                data.addProperty("entertype", str(fee, "entertype"));
                data.addProperty("money", str(fee, "money"));
                return ok(data);
            }
        });

        s.route("wx/wxPrePay.bm", new StubServer.Api() {
            @Override
            public JsonObject handle(StubServer.Req req) throws Exception {
                JsonObject shop = s.find("shops", "id", req.get("shopid"));
                if (shop == null) return fail(1, "店铺不存在");
                JsonObject fee = s.find("yearfees", "entertype", str(shop, "entertype"));
                JsonObject order = new JsonObject();
                order.addProperty("id", s.newId());
                order.addProperty("shopid", str(shop, "id"));
                order.addProperty("userId", str(shop, "userId"));
                order.addProperty("money", str(fee, "money"));
                order.addProperty("state", "0"); // unpaid until WeChat reports a payment
                s.table("orders").add(order);
                JsonObject data = new JsonObject();
                data.addProperty("appid", "wx-stub-app");
                data.addProperty("partnerid", "stub-partner");
                data.addProperty("prepayid", "prepay-" + str(order, "id"));
                data.addProperty("noncestr", Long.toHexString(random.nextLong()));
                data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                data.addProperty("package", "Sign=WXPay");
                // The sign here is the uppercase MD5 of the JSON text of the fields above. WeChat
                // Pay signs the fields sorted by name as key=value pairs joined with "&" and
                // followed by the merchant key, and appid and partnerid are fixed placeholders,
                // not registered ids.
                data.addProperty("sign", md5(data.toString()));
                data.addProperty("money", str(fee, "money"));
                return ok(data);
            }
        });
    }

    /** null when phone has a pending code (equal to the "code" parameter if one is given), which is used up */
    private static JsonObject useCode(StubServer.Req req, String phone) {
        String code = codes.get(phone);
        if (code == null) return fail(1, "请先获取短信验证码");
        if (req.params.containsKey("code") && !code.equals(req.get("code").trim())) return fail(1, "短信验证码填写错误！");
        codes.remove(phone);
        return null;
    }

    private static JsonObject newUser(StubServer s, String name, String headimg, String identity) {
        JsonObject user = new JsonObject();
        String id = s.newId();
        user.addProperty("id", id);
        user.addProperty("phone", "");
        user.addProperty("password", "");
        user.addProperty("username", name);
        user.addProperty("headimg", headimg);
        user.addProperty("useridentity", identity);
        user.addProperty("token", "token-" + id);
        user.addProperty("attr1", "INV" + id);
        user.addProperty("money", "0.00");
        s.table("users").add(user);
        return user;
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) sb.append(String.format("%02X", b));
        return sb.toString();
    }
}
