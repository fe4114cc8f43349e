/*
 * Checks the wallet screen, its ledger and withdrawal, each as a different seeded user set through
 * preferences. The text and list helpers wait via waitUntil for values that load asynchronously.
 * Withdrawal is checked against the screens' toasts and against the balance the stub server holds,
 * so a refused request must leave the server balance unchanged. Offline cases check that the
 * ledger empties and that withdrawal does not open without a loaded balance.
 */
package com.dorrivik.bianminchaxun.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrivik.bianminchaxun.AppTest;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Wallet and ledger, withdrawal (empty amount, over the balance, no bank account).
 * Users 901, 902, 905 of seed-wallet.json.
 */
public class WalletTest extends AppTest {

    /**
     * Writes the five preferences of a signed-in user; the account is "13900000" plus the id, so
     * 901 becomes 13900000901.
     */
    static void loginAs(String id) {
        Context ctx = RuntimeEnvironment.getApplication();
        PreferencesUtils.setStringPreferences(ctx, "USER_ID", id);
        PreferencesUtils.setStringPreferences(ctx, "USER_ACCOUNT", "13900000" + id);
        PreferencesUtils.setStringPreferences(ctx, "PASSWORD", "123456");
        PreferencesUtils.setStringPreferences(ctx, "FIRST_LOGIN", "no");
        PreferencesUtils.setStringPreferences(ctx, "THIRD_LOGIN", "no");
    }

    /**
     * Waits via waitUntil for the TextView with this id under root to show exactly this text, for
     * values that arrive after the screen is built.
     */
    static void waitText(final View root, final int id, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) root.findViewById(id)).getText().toString());
            }
        });
    }

    /**
     * Binds a fresh view for the position from the list's adapter and returns the text of one of
     * its TextViews, without needing layout.
     */
    static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void j27WalletShowsBalanceAndLedger() throws Exception {
        loginAs("901");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // User 901's balance is expected as 80.00, and the test waits for it before opening the
        // ledger.
        waitText(wallet.getWindow().getDecorView(), R.id.tv_money, "80.00");
        wallet.findViewById(R.id.tv_detail).performClick();
        PurseDetailActivity detail = next(wallet, PurseDetailActivity.class);
        final ListView list = detail.findViewById(R.id.listView);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("提现", row(list, 0, R.id.tv_name));
        assertEquals("-20.00", row(list, 0, R.id.tv_money));
        assertEquals("已完成", row(list, 0, R.id.tv_state));
        assertEquals("推荐成功", row(list, 1, R.id.tv_name));
        // The referral row has an empty state text, while the withdrawal row shows one.
        assertEquals("", row(list, 1, R.id.tv_state));
    }

    @Test
    public void j28WithdrawToBankAccount() throws Exception {
        loginAs("902");
        ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class).setup();
        MyWalletActivity wallet = controller.get();
        // User 902 starts at 50.00, and the withdrawal screen is expected to show the same
        // balance.
        waitText(wallet.getWindow().getDecorView(), R.id.tv_money, "50.00");
        wallet.findViewById(R.id.tv_withdraw_deposit).performClick();
        WithdrawDepositActivity withdraw = next(wallet, WithdrawDepositActivity.class);
        // The bank card line is awaited because the card loads after the screen opens.
        waitText(withdraw.getWindow().getDecorView(), R.id.tv_card, "尾号为9021建设银行卡");
        assertEquals("50.00", ((TextView) withdraw.findViewById(R.id.tv_money)).getText().toString());
        EditText sum = withdraw.findViewById(R.id.et_sum);

        // Resetting the toasts first makes the zero count below measure only what the empty submit
        // caused.
        ShadowToast.reset();
        withdraw.findViewById(R.id.tv_submit).performClick(); // empty: not sent, no answer comes
        // Sleeps 300 ms and then runs the main looper, so an answer from a background request
        // would have shown its toast before the count is read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        sum.setText("60");
        withdraw.findViewById(R.id.tv_submit).performClick();
        // 60 is more than the 50.00 balance; the server balance must stay 50.00.
        waitToast("余额不足");
        assertEquals("50.00", server.find("users", "id", "902").get("money").getAsString());

        sum.setText("20");
        withdraw.findViewById(R.id.tv_submit).performClick();
        // 20 fits the balance; the screen must finish once the request is accepted.
        waitToast("提现申请已提交");
        assertTrue(withdraw.isFinishing());

        // Pausing and resuming the wallet reloads it; the balance is expected as 30.00, that is
        // 50.00 minus the 20 withdrawn.
        controller.pause().resume();
        waitText(wallet.getWindow().getDecorView(), R.id.tv_money, "30.00");
        wallet.findViewById(R.id.tv_detail).performClick();
        PurseDetailActivity detail = next(wallet, PurseDetailActivity.class);
        final ListView list = detail.findViewById(R.id.listView);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // The ledger of 902 then holds exactly one row, for the 20 withdrawn.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("-20.00", row(list, 0, R.id.tv_money));
    }

    @Test
    public void offlineLedgerReturnAndWithdraw() throws Exception {
        loginAs("901");
        ActivityController<PurseDetailActivity> ledger = Robolectric.buildActivity(PurseDetailActivity.class).setup();
        final ListView list = ledger.get().findViewById(R.id.listView);
        // Waits until the adapter is set and both rows are laid out as child views, so the check
        // after the reload shows them going away.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        // Resuming with the network off reloads the ledger; both the adapter count and the
        // laid-out children must drop to zero.
        ledger.pause().resume(); // back on the ledger offline: the rows are gone
        waitUntil(() -> list.getAdapter().getCount() == 0 && list.getChildCount() == 0);

        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        wallet.findViewById(R.id.tv_withdraw_deposit).performClick(); // no balance has loaded
        // Without a loaded balance, tapping withdraw must start no activity.
        assertNull(shadowOf(wallet).getNextStartedActivity());
    }

    @Test
    public void withdrawWithoutBankAccount() throws Exception {
        loginAs("905");
        // The screen is opened directly with a balance of 30.00 as the "balance" extra, skipping
        // the wallet.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawDepositActivity.class)
                .putExtra("balance", "30.00");
        WithdrawDepositActivity withdraw = Robolectric.buildActivity(WithdrawDepositActivity.class, intent).setup().get();
        waitToast("暂无银行卡信息");
        ((EditText) withdraw.findViewById(R.id.et_sum)).setText("10");
        withdraw.findViewById(R.id.tv_submit).performClick();
        waitToast("请先添加银行卡");
        assertFalse(withdraw.isFinishing());
        // The refused request must leave user 905's balance at 30.00 on the server.
        assertEquals("30.00", server.find("users", "id", "905").get("money").getAsString());
    }
}
