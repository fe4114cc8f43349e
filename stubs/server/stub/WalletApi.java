/* Stub server: wallet (appuser/mymoney, Detailed, outmoney), bank account (bankmessage/*), password change
   (app/updatePwd) and feedback (opinionmessage/saveOpinion). Part of the backend's replacement, see StubServer.
   Data: users.money is the balance; seed-wallet.json holds the ledger rows, bank accounts and this area's users. */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import static stub.StubServer.answer;
import static stub.StubServer.fail;
import static stub.StubServer.ok;
import static stub.StubServer.str;

class WalletApi {

    static void register(final StubServer s) {
        s.seed("seed-wallet.json");
        final Random random = new Random();

        s.route("appuser/mymoney.bm", new StubServer.Api() {
            @Override
            public JsonObject handle(StubServer.Req req) {
                JsonObject user = s.find("users", "id", req.get("userid"));
                if (user == null) return fail(1, "用户不存在");
                JsonObject data = new JsonObject();
                data.addProperty("money", money(user).toPlainString());
                return ok(data);
            }
        });

        s.route("appuser/Detailed.bm", new StubServer.Api() {
            @Override
            public JsonObject handle(StubServer.Req req) {
                if (s.find("users", "id", req.get("userid")) == null) return fail(1, "用户不存在");
                List<JsonObject> rows = new ArrayList<>(s.where("ledger", "userid", req.get("userid")));
                Collections.sort(rows, new Comparator<JsonObject>() { // newest first
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(b.get("date").getAsLong(), a.get("date").getAsLong());
                    }
                });
                JsonArray list = new JsonArray();
                for (JsonObject r : rows) list.add(r);
                JsonObject data = new JsonObject();
                data.add("list", list);
                return ok(data);
            }
        });

        s.route("appuser/outmoney.bm", new StubServer.Api() {
            @Override
            public JsonObject handle(StubServer.Req req) {
                JsonObject user = s.find("users", "id", req.get("userid"));
                if (user == null) return fail(1, "用户不存在");
                BigDecimal amount;
                try {
                    amount = new BigDecimal(req.get("money").trim()).setScale(2, BigDecimal.ROUND_DOWN);
                } catch (NumberFormatException e) {
                    return fail(1, "请输入正确的提现金额");
                }
                if (amount.signum() <= 0) return fail(1, "请输入正确的提现金额");
                if (s.find("bankaccounts", "userId", str(user, "id")) == null) return fail(1, "请先添加银行卡");
                BigDecimal balance = money(user);
                if (amount.compareTo(balance) > 0) return fail(1, "余额不足");
                user.addProperty("money", balance.subtract(amount).toPlainString());
                JsonObject row = new JsonObject();
                row.addProperty("id", s.newId());
                row.addProperty("userid", str(user, "id"));
                row.addProperty("content", "提现");
                row.addProperty("money", "-" + amount.toPlainString());
                row.addProperty("date", System.currentTimeMillis());
                row.addProperty("state", "审核中");
                s.table("ledger").add(row);
                return answer(0, "提现申请已提交", null);
            }
        });

        s.route("bankmessage/select.bm", new StubServer.Api() {
            @Override
            public JsonObject handle(StubServer.Req req) {
                JsonObject account = s.find("bankaccounts", "userId", req.get("userId"));
                if (account == null) return fail(1, "暂无银行卡信息");
                return ok(account);
            }
        });

        s.route("bankmessage/save.bm", new StubServer.Api() {
            @Override
            public JsonObject handle(StubServer.Req req) {
                if (s.find("users", "id", req.get("userId")) == null) return fail(1, "用户不存在");
                if (s.find("bankaccounts", "userId", req.get("userId")) != null) return fail(1, "已绑定银行卡");
                JsonObject account = new JsonObject();
                account.addProperty("id", s.newId());
                account.addProperty("userId", req.get("userId"));
                fill(account, req);
                s.table("bankaccounts").add(account);
                return answer(0, "保存成功", null);
            }
        });

        s.route("bankmessage/update.bm", new StubServer.Api() {
            @Override
            public JsonObject handle(StubServer.Req req) {
                JsonObject account = s.find("bankaccounts", "id", req.get("id"));
                if (account == null) return fail(1, "银行卡不存在");
                fill(account, req);
                return answer(0, "修改成功", null);
            }
        });

        s.route("bankmessage/getPhone.bm", new StubServer.Api() {
            @Override
            public JsonObject handle(StubServer.Req req) {
                JsonObject user = s.find("users", "id", req.get("userId"));
                if (user == null) return fail(1, "用户不存在");
                return ok(str(user, "phone"));
            }
        });

        s.route("bankmessage/sendCode.bm", new StubServer.Api() {
            @Override
            public JsonObject handle(StubServer.Req req) {
                if (!req.get("phone").matches("1\\d{10}")) return fail(1, "手机号格式不正确");
                String code = String.format("%06d", random.nextInt(1000000));
                return ok(code); // the app compares the typed code with this one
            }
        });

        s.route("app/updatePwd.bm", new StubServer.Api() {
            @Override
            public JsonObject handle(StubServer.Req req) {
                JsonObject user = s.find("users", "id", req.get("userId"));
                if (user == null) return fail(1, "用户不存在");
                if (!str(user, "password").equals(req.get("oldpwd"))) return fail(1, "旧密码错误");
                if (!req.get("newpwd").equals(req.get("confirmNewpwd"))) return fail(1, "两次密码输入不一致");
                user.addProperty("password", req.get("newpwd"));
                return answer(0, "修改成功", null);
            }
        });

        s.route("opinionmessage/saveOpinion.bm", new StubServer.Api() {
            @Override
            public JsonObject handle(StubServer.Req req) {
                if (req.get("content").trim().isEmpty()) return fail(1, "请输入反馈内容");
                JsonObject opinion = new JsonObject();
                opinion.addProperty("id", s.newId());
                opinion.addProperty("userId", req.get("userId"));
                opinion.addProperty("content", req.get("content"));
                opinion.addProperty("date", System.currentTimeMillis());
                s.table("opinions").add(opinion);
                return answer(0, "提交成功，感谢您的反馈", null);
            }
        });
    }

    private static BigDecimal money(JsonObject user) {
        String m = str(user, "money");
        return new BigDecimal(m.isEmpty() ? "0" : m).setScale(2, BigDecimal.ROUND_DOWN);
    }

    private static void fill(JsonObject account, StubServer.Req req) {
        account.addProperty("cardnum", req.get("cardnum"));
        account.addProperty("openname", req.get("openname"));
        account.addProperty("bankname", req.get("bankname"));
    }
}
