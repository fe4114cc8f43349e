/* Stub server: the me tab (message list, invites and shares, about / contact us, head image). Part of the backend's replacement, see StubServer. */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static stub.StubServer.fail;
import static stub.StubServer.ok;
import static stub.StubServer.page;
import static stub.StubServer.str;

class MeApi {

    static void register(final StubServer s) {
        s.seed("seed-me.json");

        // platform messages, newest first; total = number of pages
        s.route("appmessage/getMessageList.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                List<JsonObject> all = new ArrayList<>();
                for (JsonElement e : s.table("messagelist")) all.add(e.getAsJsonObject());
                Collections.sort(all, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return str(b, "createtime").compareTo(str(a, "createtime"));
                    }
                });
                int size = Math.max(1, req.getInt("pageSize", 10));
                JsonArray list = new JsonArray();
                for (JsonObject o : page(all, req.getInt("pageNumber", 1), size)) list.add(o);
                JsonObject data = new JsonObject();
                data.addProperty("total", (all.size() + size - 1) / size);
                data.add("list", list);
                return ok(data);
            }
        });

        // invite code, share count (attr3), successful referrals
        s.route("appuser/recommend.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                JsonObject user = s.find("users", "id", req.get("userId"));
                if (user == null) return fail(1, "用户不存在");
                JsonArray lists = new JsonArray(), successUsers = new JsonArray();
                for (JsonObject r : s.where("referrals", "state", "1")) {
                    JsonObject referrer = s.find("users", "id", str(r, "userid"));
                    JsonObject item = new JsonObject();
                    item.addProperty("phone", referrer == null ? "" : str(referrer, "phone"));
                    lists.add(item);
                    if (str(r, "userid").equals(str(user, "id"))) {
                        JsonObject mine = new JsonObject();
                        mine.addProperty("phone", str(r, "phone"));
                        successUsers.add(mine);
                    }
                }
                JsonObject u = new JsonObject();
                u.addProperty("attr1", str(user, "attr1"));
                u.addProperty("attr3", user.has("attr3") ? str(user, "attr3") : "0");
                JsonObject data = new JsonObject();
                data.addProperty("size2", successUsers.size());
                data.add("user", u);
                data.add("lists", lists);
                data.add("successUsers", successUsers);
                return ok(data);
            }
        });

        // a completed share: the user's share count goes up
        s.route("appuser/immediatelyShare.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                JsonObject user = s.find("users", "id", req.get("userId"));
                if (user == null) return fail(1, "用户不存在");
                int shares = user.has("attr3") ? Integer.parseInt(str(user, "attr3")) : 0;
                user.addProperty("attr3", String.valueOf(shares + 1));
                JsonObject data = new JsonObject();
                data.addProperty("attr3", str(user, "attr3"));
                return ok(data);
            }
        });

        // about us page (attr3, a path under /convenientApp/) and the service contacts
        s.route("appplatform/queryAboutOurUrl.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                return ok(s.db.getAsJsonObject("aboutus"));
            }
        });

        // head image upload: the first uploaded file becomes the user's headimg
        s.route("appuser/headimgup.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                JsonObject user = s.find("users", "id", req.get("userid"));
                if (user == null) return fail(1, "用户不存在");
                if (req.files.isEmpty()) return fail(1, "请选择头像");
                user.addProperty("headimg", req.files.values().iterator().next().get(0));
                return headimg(user);
            }
        });

        s.route("appuser/headimgdown.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                JsonObject user = s.find("users", "id", req.get("userid"));
                if (user == null) return fail(1, "用户不存在");
                return headimg(user);
            }
        });
    }

    private static JsonObject headimg(JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("headimg", str(user, "headimg"));
        return ok(data);
    }
}
