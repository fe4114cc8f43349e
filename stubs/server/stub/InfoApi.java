/*
 * Stub server: the information board (category/infocategory.bm, appmessage/*): information categories,
 * posts near a position (distance in km from jing/wei, paged), posts of a category, a post's detail,
 * publishing with pictures (multipart pictureFile, stored and served back), my posts and deleting one.
 * Data: seed-info.json (infocategories, infos). Part of the backend's replacement, see StubServer.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static stub.StubServer.distanceKm;
import static stub.StubServer.fail;
import static stub.StubServer.ok;
import static stub.StubServer.page;
import static stub.StubServer.str;

class InfoApi {

    static void register(final StubServer s) {
        s.seed("seed-info.json");

        s.route("category/infocategory.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                return ok(list(s.table("infocategories")));
            }
        });

        // posts near jing/wei, nearest first; total = number of pages
        s.route("appmessage/msginfo1.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                if (req.get("jing").isEmpty() || req.get("wei").isEmpty()) return fail(1, "定位失败！");
                final double lon = req.getDouble("jing", 0), lat = req.getDouble("wei", 0);
                List<JsonObject> all = rows(s.table("infos"));
                Collections.sort(all, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Double.compare(distance(a, lat, lon), distance(b, lat, lon));
                    }
                });
                int size = Math.max(1, req.getInt("pageSize", 10));
                JsonArray items = new JsonArray();
                for (JsonObject post : page(all, req.getInt("pageNumber", 1), size)) {
                    JsonObject item = item(s, post);
                    item.addProperty("distance", String.format(Locale.US, "%.2fkm", distance(post, lat, lon)));
                    items.add(item);
                }
                JsonObject data = new JsonObject();
                data.addProperty("total", (all.size() + size - 1) / size);
                data.add("list", items);
                return ok(data);
            }
        });

        // posts of one category (by name), newest first
        s.route("appmessage/msginfobyadv.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                JsonArray items = new JsonArray();
                for (JsonObject post : newestFirst(s.where("infos", "informationcategories", req.get("informationCategories"))))
                    items.add(item(s, post));
                return ok(list(items));
            }
        });

        s.route("appmessage/msgdetails.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                JsonObject post = s.find("infos", "id", req.get("id"));
                if (post == null) return fail(1, "该信息不存在");
                JsonObject item = item(s, post);
                JsonObject data = new JsonObject();
                data.add("imgUrls", item.get("imgUrls"));
                data.add("info", item);
                return ok(data);
            }
        });

        s.route("appmessage/insertinfo.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                if (s.find("users", "id", req.get("userid")) == null) return fail(1, "用户不存在，请重新登录");
                if (s.find("infocategories", "msgcategoryname", req.get("informationCategories")) == null)
                    return fail(1, "请选择信息类别！");
                if (req.get("title").trim().isEmpty()) return fail(1, "标题不能为空！");
                if (req.get("informationState").trim().isEmpty()) return fail(1, "描述不能为空！");
                if (!req.get("phone").matches("^1[3-9]\\d{9}$")) return fail(1, "手机号填写不正确");
                if (req.get("jing").isEmpty() || req.get("wei").isEmpty()) return fail(1, "定位失败！");
                List<String> pictures = req.files.get("pictureFile");
                if (pictures == null || pictures.isEmpty()) return fail(1, "请至少选择一张图片");
                JsonObject post = new JsonObject();
                post.addProperty("id", s.newId());
                post.addProperty("userid", req.get("userid"));
                post.addProperty("informationcategories", req.get("informationCategories"));
                post.addProperty("title", req.get("title"));
                post.addProperty("informationstate", req.get("informationState"));
                post.addProperty("phone", req.get("phone"));
                post.addProperty("publishdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                post.addProperty("jing", req.getDouble("jing", 0));
                post.addProperty("wei", req.getDouble("wei", 0));
                JsonArray pics = new JsonArray();
                for (String p : pictures) pics.add(p);
                post.add("pictures", pics);
                s.table("infos").add(post);
                return StubServer.answer(0, "发布成功", null);
            }
        });

        s.route("appmessage/queryMyPublishs.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                if (s.find("users", "id", req.get("userId")) == null) return fail(1, "用户不存在，请重新登录");
                JsonArray items = new JsonArray();
                for (JsonObject post : newestFirst(s.where("infos", "userid", req.get("userId")))) items.add(item(s, post));
                return ok(list(items));
            }
        });

        s.route("appmessage/deleteMyPublish.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                JsonObject post = s.find("infos", "id", req.get("id"));
                if (post == null) return fail(1, "该信息不存在");
                s.table("infos").remove(post);
                return StubServer.answer(0, "删除成功", null);
            }
        });
    }

    /** a post as the app reads it: list/detail names (title, headimg, imgUrls) and the table's (attr4, attr5, images) */
    private static JsonObject item(StubServer s, JsonObject post) {
        JsonObject user = s.find("users", "id", str(post, "userid"));
        JsonObject o = new JsonObject();
        o.addProperty("id", str(post, "id"));
        o.addProperty("publisher", user == null ? "" : str(user, "username"));
        o.addProperty("headimg", user == null ? "" : str(user, "headimg"));
        o.addProperty("attr5", user == null ? "" : str(user, "headimg"));
        o.addProperty("title", str(post, "title"));
        o.addProperty("attr4", str(post, "title"));
        o.addProperty("informationstate", str(post, "informationstate"));
        o.addProperty("informationcategories", str(post, "informationcategories"));
        o.addProperty("phone", str(post, "phone"));
        o.addProperty("publishdate", str(post, "publishdate"));
        JsonArray urls = new JsonArray(), images = new JsonArray();
        for (JsonElement p : post.getAsJsonArray("pictures")) {
            urls.add(p.getAsString());
            JsonObject img = new JsonObject();
            img.addProperty("id", str(post, "id") + "_" + images.size());
            img.addProperty("imgurl", p.getAsString());
            img.addProperty("proidormsgid", str(post, "id"));
            img.addProperty("type", "1");
            images.add(img);
        }
        o.add("imgUrls", urls);
        o.add("images", images);
        return o;
    }

    private static double distance(JsonObject post, double lat, double lon) {
        return distanceKm(lat, lon, post.get("wei").getAsDouble(), post.get("jing").getAsDouble());
    }

    private static List<JsonObject> rows(JsonArray table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table) list.add(e.getAsJsonObject());
        return list;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "publishdate").compareTo(str(a, "publishdate"));
            }
        });
        return list;
    }

    private static JsonObject list(JsonArray items) {
        JsonObject data = new JsonObject();
        data.add("list", items);
        return data;
    }
}
