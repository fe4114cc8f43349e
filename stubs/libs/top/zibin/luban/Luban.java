/*
 * Replacement for Luban (top.zibin.luban, not served): with(context).load(paths).get() really compresses
 * each image: it decodes it with BitmapFactory (sampled, then scaled so the long side is at most 1280 px,
 * turned upright from its EXIF orientation) and writes it as a JPEG of quality 60 to a new file under
 * <cache dir>/luban/. It returns the files in input order and throws IOException when one cannot be read.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;
    private static int counter;

    private final Context context;
    private final List<String> paths = new ArrayList<>();

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(List<String> list) {
        if (list != null) paths.addAll(list);
        return this;
    }

    public List<File> get() throws IOException {
        File dir = new File(context.getCacheDir(), "luban");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        List<File> out = new ArrayList<>();
        // Every path is recompressed here, however small the file. Luban by default returns files
        // below its ignoreBy size (100 KB) unchanged.
        for (String path : paths) out.add(compress(path, dir));
        return out;
    }

    private static File compress(String path, File dir) throws IOException {
        if (path == null || !new File(path).isFile()) throw new IOException("no image file: " + path);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int longSide = Math.max(opts.outWidth, opts.outHeight);
        if (longSide <= 0) throw new IOException("not an image: " + path);
        int sample = 1;
        while (longSide / (sample * 2) >= MAX_SIDE) sample *= 2;
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) throw new IOException("cannot decode " + path);

        Matrix matrix = new Matrix();
        int w = bitmap.getWidth(), h = bitmap.getHeight(), side = Math.max(w, h);
        if (side > MAX_SIDE) matrix.postScale(MAX_SIDE / (float) side, MAX_SIDE / (float) side);
        int rotation = rotation(path);
        if (rotation != 0) matrix.postRotate(rotation);
        if (!matrix.isIdentity()) {
            Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            if (turned != bitmap) bitmap.recycle();
            bitmap = turned;
        }

        File file;
        synchronized (Luban.class) {
            file = new File(dir, System.currentTimeMillis() + "_" + (counter++) + ".jpg");
        }
        try (OutputStream os = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os)) throw new IOException("cannot encode " + path);
        } finally {
            bitmap.recycle();
        }
        return file;
    }

    private static int rotation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
