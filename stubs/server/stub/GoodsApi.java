/*
 * Stub server: my shop and its goods (shop/myshop.bm, updatemyshop.bm, renew.bm; product/queryProductsAboutShop,
 * saveProduct, updateProduct, deleteProduct, batchShelve). Part of the backend's replacement, see StubServer.
 * Tables: shops (state "0" open, "2" awaiting fee; userId = owner), products (shelvestatus "0" on the shelf, as
 * the shop page lists them, "1" off it). The goods screen speaks the other way round (its status "1" = on the
 * shelf: "0" shows 上架, and 上架 sends "1"), so status is translated here. Renewing only makes a WeChat prepay
 * order; the fee is never marked paid here.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import static stub.StubServer.answer;
import static stub.StubServer.fail;
import static stub.StubServer.ok;
import static stub.StubServer.str;

class GoodsApi {

    static void register(final StubServer s) {
        // own rows (a merchant, its shop and goods for tries and tests) are added to the shared tables
        s.seed("seed-goods.json");
        s.route("shop/myshop.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                JsonObject shop = s.find("shops", "userId", req.get("userid"));
                if (shop == null) return fail(1, "暂无店铺，请申请入驻");
                if ("2".equals(str(shop, "state"))) return answer(2, "店铺待缴纳年费", shop.deepCopy());
                return ok(shop.deepCopy());
            }
        });
        s.route("shop/updatemyshop.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                JsonObject shop = s.find("shops", "id", req.get("id"));
                if (shop == null) return fail(1, "店铺不存在");
                if (!str(shop, "userId").equals(req.get("userid"))) return fail(1, "无权修改该店铺");
                if (req.get("shopname").trim().isEmpty()) return fail(1, "请输入店铺名称");
                for (String f : new String[]{"shopname", "phone", "detailaddress", "workDate", "oneSentenceIntro", "businessIntro"}) {
                    if (req.params.containsKey(f)) shop.addProperty(f, req.get(f));
                }
                if (req.params.containsKey("latitude")) {
                    shop.addProperty("latitude", req.getDouble("latitude", 0));
                    shop.addProperty("longitude", req.getDouble("longitude", 0));
                }
                return ok(shop.deepCopy());
            }
        });
        s.route("shop/renew.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                JsonObject shop = s.find("shops", "id", req.get("shopid"));
                if (shop == null || !str(shop, "userId").equals(req.get("userid"))) return fail(1, "店铺不存在");
                if (!"2".equals(str(shop, "state"))) return fail(1, "店铺无需续费");
                JsonObject order = new JsonObject(); // a WeChat prepay order; payment is never confirmed here
                // Unlike an order from WeChat Pay, whose appid and partnerid belong to a
                // registered merchant and whose sign is a signature computed over the other
                // fields, this one carries fixed appid, partnerid and sign values, so WeChat
                // cannot verify it and no payment can be completed with it.
                order.addProperty("appid", "wx-stub");
                order.addProperty("partnerid", "stub-partner");
                order.addProperty("prepayid", "wx" + s.newId());
                order.addProperty("package", "Sign=WXPay");
                order.addProperty("noncestr", Long.toHexString(System.nanoTime()));
                order.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                order.addProperty("sign", "unsigned");
                return ok(order);
            }
        });
        s.route("product/queryProductsAboutShop.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                if (s.find("shops", "id", req.get("shopid")) == null) return fail(1, "店铺不存在");
                JsonArray list = new JsonArray();
                for (JsonObject p : s.where("products", "shopid", req.get("shopid"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", str(p, "id"));
                    o.addProperty("status", "0".equals(str(p, "shelvestatus")) ? "1" : "0");
                    o.addProperty("productname", str(p, "name"));
                    o.addProperty("productinstruction", str(p, "description"));
                    o.add("imgurl", p.has("pictures") ? p.get("pictures").deepCopy() : new JsonArray());
                    list.add(o);
                }
                return ok(list);
            }
        });
        s.route("product/saveProduct.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                if (s.find("shops", "id", req.get("shopid")) == null) return fail(1, "店铺不存在");
                if (req.get("productname").trim().isEmpty()) return fail(1, "请输入产品名称");
                List<String> pictures = req.files.get("pictures");
                if (pictures == null || pictures.isEmpty()) return fail(1, "请上传产品图片");
                JsonObject p = new JsonObject();
                p.addProperty("id", s.newId());
                p.addProperty("shopid", req.get("shopid"));
                p.addProperty("name", req.get("productname").trim());
                p.addProperty("price", "");
                p.addProperty("description", req.get("productinstruction"));
                p.add("pictures", array(pictures));
                p.addProperty("shelvestatus", "0");
                p.addProperty("createtime", System.currentTimeMillis());
                s.table("products").add(p);
                JsonObject data = new JsonObject();
                data.addProperty("id", str(p, "id"));
                return ok(data);
            }
        });
        s.route("product/updateProduct.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                JsonObject p = s.find("products", "id", req.get("id"));
                if (p == null) return fail(1, "商品不存在");
                if (req.get("productname").trim().isEmpty()) return fail(1, "请输入产品名称");
                List<String> pictures = new ArrayList<>();
                List<String> kept = Arrays.asList(req.get("imgurl").split(","));
                for (JsonElement e : p.getAsJsonArray("pictures")) {
                    if (kept.contains(e.getAsString())) pictures.add(e.getAsString());
                }
                if (req.files.get("pictures") != null) pictures.addAll(req.files.get("pictures"));
                if (pictures.isEmpty()) return fail(1, "请上传产品图片");
                p.addProperty("name", req.get("productname").trim());
                p.addProperty("description", req.get("productinstruction"));
                p.add("pictures", array(pictures));
                return ok(null);
            }
        });
        s.route("product/deleteProduct.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                for (Iterator<JsonElement> it = s.table("products").iterator(); it.hasNext(); ) {
                    if (str(it.next().getAsJsonObject(), "id").equals(req.get("id"))) {
                        it.remove();
                        return ok(null);
                    }
                }
                return fail(1, "商品不存在");
            }
        });
        s.route("product/batchShelve.bm", new StubServer.Api() {
            @Override
            public JsonElement handle(StubServer.Req req) {
                String status = req.get("status");
                if (!"0".equals(status) && !"1".equals(status)) return fail(1, "参数错误");
                List<JsonObject> found = new ArrayList<>();
                for (String id : req.get("ids").split(",")) {
                    JsonObject p = s.find("products", "id", id.trim());
                    if (p == null) return fail(1, "商品不存在");
                    found.add(p);
                }
                for (JsonObject p : found) p.addProperty("shelvestatus", "1".equals(status) ? "0" : "1");
                return ok(null);
            }
        });
    }

    private static JsonArray array(List<String> list) {
        JsonArray a = new JsonArray();
        for (String v : list) a.add(v);
        return a;
    }
}
