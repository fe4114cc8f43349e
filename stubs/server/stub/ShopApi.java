/*
 * Stub server: home tab and shop pages (banner ads, shop categories, shops near a position with type,
 * sort and paging, category and nearby lists, search, shop page with view count, follow / unfollow,
 * my followed shops, product detail, the shop share page). Part of the backend's replacement, see
 * StubServer. Own data in seed-shop.json: adverts, follows (userid, shopid), more shops near the centre, for paging.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static stub.StubServer.distanceKm;
import static stub.StubServer.fail;
import static stub.StubServer.ok;
import static stub.StubServer.page;
import static stub.StubServer.str;

class ShopApi {

    static void register(final StubServer s) {
        s.seed("seed-shop.json");

        s.route("appAdvertise/lunbo.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                JsonArray list = new JsonArray();
                for (JsonElement e : s.table("adverts")) {
                    JsonObject a = e.getAsJsonObject(), o = new JsonObject();
                    o.addProperty("id", str(a, "id"));
                    o.addProperty("advertiseimg", str(a, "advertiseimg"));
                    o.addProperty("link", str(a, "link"));
                    list.add(o);
                }
                JsonObject data = new JsonObject();
                data.add("advertiselist", list);
                return ok(data);
            }
        });

        s.route("category/shopcategory.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                JsonArray list = new JsonArray();
                for (JsonElement e : s.table("shopcategories")) {
                    JsonObject c = e.getAsJsonObject(), o = new JsonObject();
                    o.addProperty("id", str(c, "id"));
                    o.addProperty("categoryname", str(c, "name"));
                    o.addProperty("image", str(c, "img"));
                    list.add(o);
                }
                return ok(listData(list));
            }
        });

        // type tabs (entertype), sort (type "1" views, "2" follows, else nearest first), paging; total = page count
        s.route("shop/selectnice1.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                if (!hasPosition(req)) return fail(1, "定位失败");
                List<JsonObject> shops = openShops(s, req.get("entertype"), null);
                final String type = req.get("type");
                final double lat = req.getDouble("wei", 0), lon = req.getDouble("jing", 0);
                Collections.sort(shops, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        if ("1".equals(type)) return Long.compare(num(b, "views"), num(a, "views"));
                        if ("2".equals(type)) return Long.compare(num(b, "followNum"), num(a, "followNum"));
                        return Double.compare(km(a, lat, lon), km(b, lat, lon));
                    }
                });
                int size = Math.max(1, req.getInt("pageSize", 10));
                JsonArray list = new JsonArray();
                for (JsonObject shop : page(shops, req.getInt("pageNumber", 1), size)) list.add(shopRow(s, shop, lat, lon));
                JsonObject data = listData(list);
                data.addProperty("total", (shops.size() + size - 1) / size);
                return ok(data);
            }
        });

        // the shops of one category (by its name or id), nearest first
        s.route("shop/selectbyadv.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                if (!hasPosition(req)) return fail(1, "定位失败");
                String category = req.get("shopCategory");
                JsonObject c = s.find("shopcategories", "name", category);
                return ok(listData(nearest(s, req, openShops(s, "", c != null ? str(c, "id") : category))));
            }
        });

        // nearby merchants (type "0") or factories (type "1"), nearest first
        s.route("shop/nearinfo.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                if (!hasPosition(req)) return fail(1, "定位失败");
                return ok(listData(nearest(s, req, openShops(s, "0".equals(req.get("type")) ? "0" : "1", null))));
            }
        });

        s.route("shop/selectshopbyname.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                String name = req.get("name").trim();
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject shop : openShops(s, "", null)) {
                    if (!name.isEmpty() && str(shop, "shopname").contains(name)) found.add(shop);
                }
                return ok(listData(nearest(s, req, found)));
            }
        });

        // products on the shelf whose name holds the keyword, nearest shop first
        s.route("product/selectprobyname.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                String name = req.get("name").trim();
                final double lat = req.getDouble("wei", 0), lon = req.getDouble("jing", 0);
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement e : s.table("products")) {
                    JsonObject p = e.getAsJsonObject();
                    JsonObject shop = s.find("shops", "id", str(p, "shopid"));
                    if (name.isEmpty() || !str(p, "name").contains(name) || !"0".equals(str(p, "shelvestatus"))
                            || shop == null || !"0".equals(str(shop, "state"))) continue;
                    JsonObject o = productRow(p);
                    o.addProperty("distance", String.format(Locale.US, "%.2fkm", km(shop, lat, lon)));
                    o.addProperty("km", km(shop, lat, lon));
                    found.add(o);
                }
                Collections.sort(found, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Double.compare(a.get("km").getAsDouble(), b.get("km").getAsDouble());
                    }
                });
                JsonArray list = new JsonArray();
                for (JsonObject o : found) {
                    o.remove("km");
                    list.add(o);
                }
                return ok(listData(list));
            }
        });

        // the shop page; each look counts as a view
        s.route("shop/shopinfo.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                JsonObject shop = s.find("shops", "id", req.get("shopid"));
                if (shop == null) return fail(1, "店铺不存在");
                shop.addProperty("views", num(shop, "views") + 1);
                JsonObject m = shopRow(s, shop, Double.NaN, Double.NaN);
                JsonObject c = s.find("shopcategories", "id", str(shop, "shopcategory"));
                m.addProperty("shopcategory", c != null ? str(c, "name") : str(shop, "shopcategory"));
                JsonArray products = new JsonArray();
                for (JsonObject p : s.where("products", "shopid", str(shop, "id"))) {
                    if ("0".equals(str(p, "shelvestatus"))) products.add(productRow(p));
                }
                JsonObject owner = s.find("users", "id", str(shop, "userId"));
                JsonObject data = new JsonObject();
                data.add("shopMessage", m);
                data.add("productlist", products);
                data.addProperty("username", owner != null ? str(owner, "username") : str(shop, "shopname"));
                data.addProperty("followState", follow(s, req.get("userid"), str(shop, "id")) != null ? "1" : "0");
                return ok(data);
            }
        });

        s.route("appuser/followshop.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                JsonObject shop = s.find("shops", "id", req.get("shopid"));
                if (req.get("userid").isEmpty()) return fail(1, "请先登录");
                if (shop == null) return fail(1, "店铺不存在");
                if (follow(s, req.get("userid"), req.get("shopid")) != null) return fail(1, "您已关注该店铺");
                JsonObject f = new JsonObject();
                f.addProperty("userid", req.get("userid"));
                f.addProperty("shopid", req.get("shopid"));
                s.table("follows").add(f);
                shop.addProperty("followNum", num(shop, "followNum") + 1);
                return StubServer.answer(0, "关注成功", numData(shop));
            }
        });

        s.route("appuser/delfollow.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                JsonObject shop = s.find("shops", "id", req.get("shopid"));
                JsonObject f = follow(s, req.get("userid"), req.get("shopid"));
                if (shop == null) return fail(1, "店铺不存在");
                if (f == null) return fail(1, "您未关注该店铺");
                s.table("follows").remove(f);
                shop.addProperty("followNum", Math.max(0, num(shop, "followNum") - 1));
                return StubServer.answer(0, "取消关注成功", numData(shop));
            }
        });

        // the shops a user follows, nearest first
        s.route("appuser/myfollow.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                if (req.get("userid").isEmpty()) return fail(1, "请先登录");
                final double lat = req.getDouble("wei", 0), lon = req.getDouble("jing", 0);
                List<JsonObject> shops = new ArrayList<>();
                for (JsonObject f : s.where("follows", "userid", req.get("userid"))) {
                    JsonObject shop = s.find("shops", "id", str(f, "shopid"));
                    if (shop != null) shops.add(shop);
                }
                sortByDistance(shops, lat, lon);
                JsonArray list = new JsonArray();
                for (JsonObject shop : shops) {
                    JsonObject o = new JsonObject();
                    o.addProperty("shopid", str(shop, "id"));
                    o.addProperty("shopname", str(shop, "shopname"));
                    o.addProperty("shopimage", str(shop, "attr4"));
                    o.addProperty("distance", String.format(Locale.US, "%.2fkm", km(shop, lat, lon)));
                    list.add(o);
                }
                return ok(listData(list));
            }
        });

        // one product; each look counts as a view
        s.route("product/selectprobyid.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                JsonObject p = s.find("products", "id", req.get("id"));
                if (p == null) return fail(1, "产品不存在");
                p.addProperty("views", num(p, "views") + 1);
                JsonObject data = new JsonObject();
                data.add("product", productRow(p));
                return ok(data);
            }
        });

        // the page a shared shop link opens
        s.route("shop/shareShop.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                JsonObject shop = s.find("shops", "id", req.get("shopId"));
                if (shop == null) return new JsonPrimitive("<html><body><p>店铺不存在</p></body></html>");
                return new JsonPrimitive("<html><head><meta charset=\"utf-8\"><title>" + esc(str(shop, "shopname"))
                        + "</title></head><body><img src=\"../" + esc(str(shop, "attr4")) + "\" width=\"120\"/><h2>"
                        + esc(str(shop, "shopname")) + "</h2><p>" + esc(str(shop, "oneSentenceIntro")) + "</p><p>地址："
                        + esc(str(shop, "detailaddress")) + "</p><p>电话：" + esc(str(shop, "phone")) + "</p><p>营业时间："
                        + esc(str(shop, "workDate")) + "</p></body></html>");
            }
        });
    }

    // ---- helpers ----

    private static boolean hasPosition(StubServer.Req req) {
        return !Double.isNaN(req.getDouble("jing", Double.NaN)) && !Double.isNaN(req.getDouble("wei", Double.NaN));
    }

    /** open shops (state "0"), of one entertype and one category id when given */
    private static List<JsonObject> openShops(StubServer s, String entertype, String category) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject shop : s.where("shops", "state", "0")) {
            if (entertype != null && !entertype.isEmpty() && !entertype.equals(str(shop, "entertype"))) continue;
            if (category != null && !category.equals(str(shop, "shopcategory"))) continue;
            list.add(shop);
        }
        return list;
    }

    /** rows with km, nearest first */
    private static JsonArray nearest(StubServer s, StubServer.Req req, List<JsonObject> shops) {
        double lat = req.getDouble("wei", 0), lon = req.getDouble("jing", 0);
        sortByDistance(shops, lat, lon);
        JsonArray list = new JsonArray();
        for (JsonObject shop : shops) list.add(shopRow(s, shop, lat, lon));
        return list;
    }

    private static void sortByDistance(List<JsonObject> shops, final double lat, final double lon) {
        Collections.sort(shops, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(km(a, lat, lon), km(b, lat, lon));
            }
        });
    }

    /** a shop as the app's beans read it; distance ("1.23km") and km ("1.23") when a position is given */
    private static JsonObject shopRow(StubServer s, JsonObject shop, double lat, double lon) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "userId", "shopname", "shopcategory", "entertype", "detailaddress", "cityname",
                "phone", "oneSentenceIntro", "businessIntro", "workDate", "attr4", "expiredate"}) {
            o.addProperty(f, str(shop, f));
        }
        o.addProperty("followNum", String.valueOf(num(shop, "followNum")));
        o.addProperty("attr5", String.valueOf(num(shop, "views")));
        o.addProperty("attr2", str(shop, "longitude"));
        o.addProperty("attr3", str(shop, "latitude"));
        o.addProperty("enterdate", num(shop, "enterdate"));
        if (!Double.isNaN(lat)) {
            double d = km(shop, lat, lon);
            o.addProperty("distance", String.format(Locale.US, "%.2fkm", d));
            o.addProperty("km", String.format(Locale.US, "%.2f", d));
        }
        return o;
    }

    private static JsonObject productRow(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(p, "id"));
        o.addProperty("productname", str(p, "name"));
        o.addProperty("productinstruction", str(p, "description"));
        o.addProperty("price", str(p, "price"));
        o.addProperty("attr1", String.valueOf(num(p, "views")));
        o.addProperty("attr2", str(p, "shopid"));
        o.add("imgurl", p.has("pictures") ? p.get("pictures").deepCopy() : new JsonArray());
        return o;
    }

    private static JsonObject follow(StubServer s, String userid, String shopid) {
        for (JsonObject f : s.where("follows", "userid", userid)) {
            if (str(f, "shopid").equals(shopid)) return f;
        }
        return null;
    }

    private static JsonObject listData(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private static JsonObject numData(JsonObject shop) {
        JsonObject data = new JsonObject();
        data.addProperty("num", String.valueOf(num(shop, "followNum")));
        return data;
    }

    private static double km(JsonObject shop, double lat, double lon) {
        return distanceKm(lat, lon, shop.get("latitude").getAsDouble(), shop.get("longitude").getAsDouble());
    }

    private static long num(JsonObject o, String field) {
        try {
            return Long.parseLong(str(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
