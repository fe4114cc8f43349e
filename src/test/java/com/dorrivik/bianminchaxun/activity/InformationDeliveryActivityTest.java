/*
 * Drives the post-publishing form end to end under Robolectric, starting from the board's publish
 * button on the main screen. The test clicks publish after each field is filled and checks the
 * form's refusal toasts in order: category, title, phone, then picture. It then picks two gallery
 * images, sends the post and reads it back from the server's "infos" table. Finally it polls the
 * board's list until the new title sits at position 0. A second test answers the form's permission
 * request with one denial, and a recursive view search finds picker widgets that have no resource
 * id here.
 */
package com.dorrivik.bianminchaxun.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrivik.bianminchaxun.AppTest;
import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.fragment.InformationPlatformFragment;
import com.dorrivik.bianminchaxun.utils.PreferencesUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static com.dorrivik.bianminchaxun.fragment.InformationPlatformFragmentTest.LOCATION;
import static com.dorrivik.bianminchaxun.fragment.InformationPlatformFragmentTest.board;
import static com.dorrivik.bianminchaxun.fragment.InformationPlatformFragmentTest.list;
import static com.dorrivik.bianminchaxun.fragment.InformationPlatformFragmentTest.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publish a post with pictures from the information board, and the form's own checks (a missing
 * field, a bad phone number, no picture).
 */
public class InformationDeliveryActivityTest extends AppTest {

    @Test
    public void publishWithPicturesShowsOnTheBoard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted on the shadow application before any activity is built, so the
        // checks the activities make later already find them granted.
        shadowOf(app).grantPermissions(LOCATION);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferencesUtils.setStringPreferences(app, "LONGITUDE", "116.3975"); // as the home tab stores the position
        PreferencesUtils.setStringPreferences(app, "LATITUDE", "39.9087");
        // The two server pictures are copied into the app's external pictures directory, so the
        // picker can list them; mkdirs comes first because Files.write does not create a missing
        // parent directory.
        File pictures = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Files.write(new File(pictures, "a.png").toPath(), server.file("upload/info1.png"));
        Files.write(new File(pictures, "b.png").toPath(), server.file("upload/info2.png"));

        // The id "6" given here is what the stored post's userid is compared with after
        // publishing.
        ActivityMain main = openMain("6");
        InformationPlatformFragment board = board(main);
        board.getView().findViewById(R.id.tv_publish).performClick();
        InformationDeliveryActivity form = next(main, InformationDeliveryActivity.class);
        Button publish = form.findViewById(R.id.btn_delivery);

        // With nothing filled in, the category is the first thing the form refuses.
        publish.performClick();
        assertToast("请选择信息类别！");
        form.findViewById(R.id.ll_information_type).performClick();
        waitUntil(() -> shadowOf(app).getLatestListPopupWindow() != null);
        // Item 3 of the category popup is the entry whose label the next line expects in tv_type.
        shadowOf(app).getLatestListPopupWindow().performItemClick(3);
        assertEquals("便民服务", ((TextView) form.findViewById(R.id.tv_type)).getText().toString());
        publish.performClick();
        assertToast("标题不能为空！");

        ((EditText) form.findViewById(R.id.et_title)).setText("寻猫启事");
        ((EditText) form.findViewById(R.id.et_information_description)).setText("橘猫走失，有线索请联系。");
        ((EditText) form.findViewById(R.id.et_phone)).setText("1380000");
        // A seven-digit phone is refused; with the eleven-digit one the phone check passes, and
        // the missing picture is the only refusal left.
        publish.performClick();
        assertToast("手机号填写不正确");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000006");
        publish.performClick();
        assertToast("请至少选择一张图片");

        // two pictures from the gallery picker
        form.findViewById(R.id.iv_add).performClick();
        // The gallery entry of the add-picture dialog opens the multi-image selector.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_gallery).performClick();
        MultiImageSelectorActivity picker = next(form, MultiImageSelectorActivity.class);
        // The picker's list has no id known to this test, so find walks the decor view and returns
        // the first ListView.
        ListView images = find(picker.getWindow().getDecorView(), ListView.class, null);
        // Positions 0 and 1 select both copied images; the done button's label then reads 2 of 3,
        // and find matches it by that exact text.
        images.performItemClick(null, 0, 0);
        images.performItemClick(null, 1, 1);
        find(picker.getWindow().getDecorView(), Button.class, "完成(2/3)").performClick();
        // The picker's result intent is handed to the form as the result for the intent that
        // started the picker; the adapter must then hold exactly two items.
        shadowOf(form).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(2, ((RecyclerView) form.findViewById(R.id.rv_pics)).getAdapter().getItemCount());

        // With every check passing, the form sends the post and finishes itself.
        publish.performClick();
        waitToast("发布成功");
        assertTrue(form.isFinishing());
        // The post is looked up by its title; it must carry two picture paths, and the second must
        // name a file the server holds.
        JsonObject post = server.find("infos", "title", "寻猫启事");
        assertEquals("6", post.get("userid").getAsString());
        assertEquals("便民服务", post.get("informationcategories").getAsString());
        assertEquals(2, post.getAsJsonArray("pictures").size());
        assertNotNull(server.file(post.getAsJsonArray("pictures").get(1).getAsString()));

        // the board refreshed on the "publish" event: the new post, here, comes first
        final RecyclerView list = list(board);
        // The first row's view holder may not exist yet or may still show an older post, so both
        // are polled together.
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null && "寻猫启事".equals(
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString()));
    }

    @Test
    public void cameraWithoutStorageOpensNoPicker() throws Exception {
        // Only CAMERA is granted; the click on add-picture then records a permission request,
        // answered by hand below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        InformationDeliveryActivity form = Robolectric.buildActivity(InformationDeliveryActivity.class).setup().get();
        form.findViewById(R.id.iv_add).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
        // The request is answered with its first result granted and its second denied; a single
        // denial is enough for the refusal toast.
        form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertToast("获取权限失败，无法启动相机拍照！");
    }

    /** the first view of this class (with this text, if given) under root */
    private static <T extends View> T find(View root, Class<T> cls, String text) {
        // The search is depth-first: the root is tested before its children, and children in index
        // order, so the first match in layout order wins and null means none. Matching by text
        // casts to TextView, so text may only be given for TextView types such as Button.
        if (cls.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) return cls.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls, text);
                if (found != null) return found;
            }
        return null;
    }
}
