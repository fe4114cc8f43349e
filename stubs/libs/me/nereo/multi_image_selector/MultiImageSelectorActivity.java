/*
 * Replacement for MultiImageSelector's picker screen (not served). It lists the image files on the device
 * (MediaStore images, newest first, plus the app's own external Pictures folder) as ticked rows, lets the
 * user tick up to the given count (the earlier selection comes pre-ticked), and returns the ticked paths
 * in the extra "select_result" with RESULT_OK. With the camera shown, a photo taken by the camera app is
 * saved to the app's Pictures folder and returned at once. Views are built in code.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    private static final int REQUEST_CAMERA = 100;

    private final List<String> paths = new ArrayList<>();
    private ListView list;
    private Button done;
    private int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        max = Math.max(1, in.getIntExtra(EXTRA_SELECT_COUNT, 9));
        boolean single = in.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_SINGLE;
        ArrayList<String> origin = in.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (origin != null) for (String p : origin) if (p != null && new File(p).isFile() && !paths.contains(p)) paths.add(p);
        for (String p : findImages()) if (!paths.contains(p)) paths.add(p);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextSize(18);
        title.setPadding(24, 16, 24, 16);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (in.getBooleanExtra(EXTRA_SHOW_CAMERA, true)) {
            Button camera = new Button(this);
            camera.setText("拍照");
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto();
                }
            });
            bar.addView(camera);
        }
        done = new Button(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(checkedPaths());
            }
        });
        bar.addView(done);
        root.addView(bar);

        list = new ListView(this);
        list.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        // Each row shows the image's file path as text with a check box, instead of the thumbnail
        // grid that MultiImageSelector shows.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        list.setEmptyView(empty(root));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (origin != null && !single)
            for (int i = 0; i < paths.size() && i < max; i++) if (origin.contains(paths.get(i))) list.setItemChecked(i, true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
                    finishWith(checkedPaths());
                    return;
                }
                if (list.isItemChecked(position) && checkedPaths().size() > max) {
                    list.setItemChecked(position, false);
                    Toast.makeText(MultiImageSelectorActivity.this, "你最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                }
                updateDone();
            }
        });
        updateDone();
        setContentView(root);
    }

    private TextView empty(LinearLayout root) {
        TextView empty = new TextView(this);
        empty.setText("没有找到图片");
        empty.setGravity(Gravity.CENTER);
        empty.setPadding(24, 48, 24, 48);
        root.addView(empty);
        return empty;
    }

    private ArrayList<String> checkedPaths() {
        ArrayList<String> out = new ArrayList<>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; checked != null && i < paths.size(); i++) if (checked.get(i)) out.add(paths.get(i));
        return out;
    }

    private void updateDone() {
        int n = checkedPaths().size();
        done.setText("完成(" + n + "/" + max + ")");
        done.setEnabled(n > 0);
    }

    private void finishWith(ArrayList<String> selected) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, selected));
        finish();
    }

    private List<String> findImages() {
        List<String> found = new ArrayList<>();
        Cursor c = null;
        try {
            c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                String p = c.getString(0);
                if (p != null && new File(p).isFile()) found.add(p);
            }
        } catch (RuntimeException ignored) { // no permission or no media provider
        } finally {
            if (c != null) c.close();
        }
        // The app's own Pictures folder is listed as well, because photos saved by
        // onActivityResult here are never added to MediaStore. MultiImageSelector lists only what
        // its MediaStore query returns.
        File[] own = picturesDir().listFiles();
        if (own != null) for (File f : own) {
            String n = f.getName().toLowerCase();
            if (f.isFile() && (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".webp") || n.endsWith(".gif")))
                if (!found.contains(f.getAbsolutePath())) found.add(f.getAbsolutePath());
        }
        return found;
    }

    private File picturesDir() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(getFilesDir(), "Pictures");
        dir.mkdirs();
        return dir;
    }

    private void takePhoto() {
        try {
            // No EXTRA_OUTPUT is passed, so the camera app returns only a small preview Bitmap in
            // the "data" extra, and that preview is what gets saved. MultiImageSelector has the
            // camera write the full-size photo to a file instead.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) return;
        Object photo = data.getExtras().get("data");
        if (!(photo instanceof Bitmap)) return;
        File file = new File(picturesDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Toast.makeText(this, "保存照片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> selected = checkedPaths();
        if (selected.size() >= max) selected.remove(selected.size() - 1);
        selected.add(file.getAbsolutePath());
        finishWith(selected);
    }
}
