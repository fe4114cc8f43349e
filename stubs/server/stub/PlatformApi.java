/* Stub server: platform (appplatform/*): new products, platform letters. Part of the backend's replacement, see StubServer. */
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

import static stub.StubServer.ok;
import static stub.StubServer.str;

class PlatformApi {

    static void register(final StubServer s) {
        s.seed("seed-misc.json");

        // products newest first, each with its shop's name
        s.route("appplatform/newpro.bm", new StubServer.Api() {
            @Override
            public JsonObject handle(StubServer.Req req) {
                List<JsonObject> products = new ArrayList<>();
                for (JsonElement e : s.table("products")) products.add(e.getAsJsonObject());
                Collections.sort(products, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(b.get("createtime").getAsLong(), a.get("createtime").getAsLong());
                    }
                });
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                JsonArray newpro = new JsonArray();
                for (JsonObject p : products) {
                    JsonObject shop = s.find("shops", "id", str(p, "shopid"));
                    if (shop == null) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", str(p, "id"));
                    o.addProperty("shopname", str(shop, "shopname"));
                    o.addProperty("createdate", format.format(new Date(p.get("createtime").getAsLong())));
                    o.add("imgurl", p.has("pictures") ? p.get("pictures") : new JsonArray());
                    newpro.add(o);
                }
                JsonObject data = new JsonObject();
                data.add("newpro", newpro);
                return ok(data);
            }
        });

        // the platform's letters, newest first, each with the page it opens
        s.route("appplatform/letter.bm", new StubServer.Api() {
            @Override
            public JsonObject handle(StubServer.Req req) {
                List<JsonObject> letters = new ArrayList<>();
                for (JsonElement e : s.table("letters")) letters.add(e.getAsJsonObject());
                Collections.sort(letters, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return str(b, "time").compareTo(str(a, "time"));
                    }
                });
                JsonArray list = new JsonArray();
                for (JsonObject l : letters) {
                    JsonObject o = new JsonObject();
                    o.addProperty("title", str(l, "title"));
                    o.addProperty("time", str(l, "time"));
                    o.addProperty("fileurl", str(l, "fileurl"));
                    list.add(o);
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                return ok(data);
            }
        });
    }
}
