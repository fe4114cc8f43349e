/* Stub server: accounts (app/*): log in. Part of the backend's replacement, see StubServer. */
package stub;

import com.google.gson.JsonObject;

import static stub.StubServer.fail;
import static stub.StubServer.ok;
import static stub.StubServer.str;

class AccountApi {

    static void register(final StubServer s) {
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
    }
}
