/*
 * Wraps DownloadImage for four display styles: a width-scaled background, a rounded-corner
 * background, a plain background, and the ImageView's own image. Each method creates a fresh
 * DownloadImage, registers one URL with the target view and a callback through addTask, and only
 * then calls doTask with the width, the mbg resource id and a scale flag. Each callback implements
 * both imageLoaded overloads, one receiving the URL and one receiving a DownloadImageMode. A
 * screenWidth of 0 returns before any task is created, leaving the view as it was.
 */
package com.dorrivik.bianminchaxun.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrivik.bianminchaxun.R;
import com.dorrivik.bianminchaxun.image.DownloadImage;
import com.dorrivik.bianminchaxun.image.DownloadImageMode;

/**
 * 业务层图片下载接口统一管理类
 */
public class ImageDownloadUtil {
    /**
     * 轮播  详情大图，按宽度等比缩放
     *
     * @param imageView
     * @param image_url
     * @param screenWidth
     * @param mbg
     * @param bm
     * @param context
     * @param noscale
     */
    public static void getScaleImage(final ImageView imageView, String image_url, final int screenWidth, final int mbg, final Bitmap bm, final Context context, final String noscale) {
        // With width 0 the computed height would also be 0, so the method returns early and no
        // download starts.
        if (screenWidth == 0) {
            return;
        }
        DownloadImage d = new DownloadImage();
        d.addTask(image_url, imageView, new DownloadImage.ImageCallback() {

            @Override
            public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
                if (imageBitmap != null) {

                    // The height comes from the bitmap's aspect ratio, so the view fills
                    // screenWidth without distortion. For example, an 800x400 bitmap gives ratio
                    // 2.0, so with screenWidth 1080 the view becomes 1080x540. The cast to int
                    // truncates any fraction.
                    double bitmapWidth = imageBitmap.getWidth();
                    double bitmapHeight = imageBitmap.getHeight();
                    double ratio = bitmapWidth / bitmapHeight;
                    double h = screenWidth / ratio;
                    // Both dimensions are overwritten just below, so only the explicit pixel sizes
                    // take effect. These are LinearLayout params, so the view's parent must accept
                    // that type.
                    LinearLayout.LayoutParams scaleParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    scaleParam.height = (int) h;
                    scaleParam.width = screenWidth;
                    imageView.setLayoutParams(scaleParam);
                    // Switching to transparent first removes any placeholder background before the
                    // downloaded bitmap is applied.
                    imageView.setBackgroundResource(R.color.transparent);

                    BitmapDrawable bd = new BitmapDrawable(imageBitmap);
                    if (bd != null) {
                        imageView.setBackgroundDrawable(bd);
                    } else {
                        imageView.setBackgroundResource(R.color.transparent);
                    }
                } else {
                    // On a failed download, the caller's fallback bitmap bm is shown without
                    // touching the layout params. If bm is null, the view keeps whatever
                    // background it already had.
                    if (bm != null) {
                        imageView.setBackgroundResource(R.color.transparent);
                        BitmapDrawable bd = new BitmapDrawable(bm);
                        if (bd != null) {
                            imageView.setBackgroundDrawable(bd);
                        } else {
                            imageView.setBackgroundResource(R.color.transparent);
                        }
                    }
                }
            }

            // This overload handles the result in the same way as the URL-keyed overload above,
            // including the aspect-ratio sizing.
            @Override
            public void imageLoaded(Bitmap imageBitmap, DownloadImageMode callBackTag) {
                if (imageBitmap != null) {
                    double bitmapWidth = imageBitmap.getWidth();
                    double bitmapHeight = imageBitmap.getHeight();
                    double ratio = bitmapWidth / bitmapHeight;
                    double h = screenWidth / ratio;
                    LinearLayout.LayoutParams scaleParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    scaleParam.height = (int) h;
                    scaleParam.width = screenWidth;
                    imageView.setLayoutParams(scaleParam);
                    imageView.setBackgroundResource(R.color.transparent);

                    BitmapDrawable bd = new BitmapDrawable(imageBitmap);
                    if (bd != null) {
                        imageView.setBackgroundDrawable(bd);
                    } else {
                        imageView.setBackgroundResource(R.color.transparent);
                    }
                } else {
                    if (bm != null) {
                        imageView.setBackgroundResource(R.color.transparent);
                        BitmapDrawable bd = new BitmapDrawable(bm);
                        if (bd != null) {
                            imageView.setBackgroundDrawable(bd);
                        } else {
                            imageView.setBackgroundResource(R.color.transparent);
                        }
                    }
                }
            }
        });
        // noscale is passed through unchanged, while the other three methods always pass "yes" as
        // this argument.
        d.doTask(screenWidth, mbg, noscale);
    }

    /**
     * 圆角直接显示  图片
     *
     * @param imageView
     * @param image_url
     * @param screenWidth
     * @param mbg
     * @param mbg1
     * @param mh
     */
    public static void getRoundImage(final ImageView imageView, String image_url, final int screenWidth, final int mbg, final int mbg1, float mh) {
        // Same width-zero guard as getScaleImage: no task is created and the view is left
        // unchanged.
        if (screenWidth == 0) {
            return;
        }
        DownloadImage d = new DownloadImage();
        d.addTask(image_url, imageView, new DownloadImage.ImageCallback() {

            @Override
            public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
                if (imageBitmap != null) {
                    // Corners are rounded by Tool.getRoundedCornerBitmap. No resizing happens
                    // here, so the view's existing size governs how the result is displayed.
                    Bitmap roundedBitmap = Tool.getRoundedCornerBitmap(imageBitmap);

                    imageView.setBackgroundResource(R.color.transparent);
                    BitmapDrawable bd = new BitmapDrawable(roundedBitmap);
                    if (bd != null) {
                        imageView.setBackgroundDrawable(bd);
                    } else {
                        imageView.setBackgroundResource(mbg1);
                    }
                } else {
                    // The fallback resource mbg1 is applied only when it is positive, so passing 0
                    // leaves the view's current background after a failed download.
                    if (mbg1 > 0) {
                        imageView.setBackgroundResource(R.color.transparent);
                        imageView.setBackgroundResource(mbg1);
                    }
                }
            }

            @Override
            public void imageLoaded(Bitmap imageBitmap, DownloadImageMode callBackTag) {
                if (imageBitmap != null) {
                    // This overload handles the result in the same way as the URL-keyed overload,
                    // rounding before display.
                    Bitmap roundedBitmap = Tool.getRoundedCornerBitmap(imageBitmap);
                    imageView.setBackgroundResource(R.color.transparent);
                    BitmapDrawable bd = new BitmapDrawable(roundedBitmap);
                    if (bd != null) {
                        imageView.setBackgroundDrawable(bd);
                    } else {
                        imageView.setBackgroundResource(mbg1);
                    }
                } else {
                    if (mbg1 > 0) {
                        imageView.setBackgroundResource(R.color.transparent);
                        imageView.setBackgroundResource(mbg1);
                    }
                }
            }
        });
        // Unlike getScaleImage, the scale flag here is always "yes".
        d.doTask(screenWidth, mbg, "yes");
    }

    /**
     * 直接显示  图片
     *
     * @param imageView
     * @param image_url
     * @param screenWidth
     * @param mbg
     * @param mbg1
     */
    public static void getImage(final ImageView imageView, String image_url, final int screenWidth, final int mbg, final int mbg1) {
        // Same width-zero guard: nothing is downloaded and the view keeps its background.
        if (screenWidth == 0) {
            return;
        }
        DownloadImage d = new DownloadImage();
        d.addTask(image_url, imageView, new DownloadImage.ImageCallback() {

            @Override
            public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
                if (imageBitmap != null) {
                    imageView.setBackgroundResource(R.color.transparent);
                    // Because the bitmap is set as a background, it is stretched to the view's
                    // bounds rather than scaled by scaleType.
                    BitmapDrawable bd = new BitmapDrawable(imageBitmap);
                    if (bd != null) {
                        imageView.setBackgroundDrawable(bd);
                    } else {
                        imageView.setBackgroundResource(mbg1);
                    }
                } else {
                    // On failure the background becomes mbg1 only when mbg1 > 0; with 0 the
                    // previous background stays.
                    if (mbg1 > 0) {
                        imageView.setBackgroundResource(R.color.transparent);
                        imageView.setBackgroundResource(mbg1);
                    }
                }
            }

            @Override
            public void imageLoaded(Bitmap imageBitmap, DownloadImageMode callBackTag) {
                if (imageBitmap != null) {
                    // Unlike the URL-keyed overload, this one applies the drawable without first
                    // switching to transparent.
                    BitmapDrawable bd = new BitmapDrawable(imageBitmap);
                    if (bd != null) {
                        imageView.setBackgroundDrawable(bd);
                    } else {
                        imageView.setBackgroundResource(mbg1);
                    }
                } else {
                    if (mbg1 > 0) {
                        imageView.setBackgroundResource(R.color.transparent);
                        imageView.setBackgroundResource(mbg1);
                    }
                }
            }
        });
        d.doTask(screenWidth, mbg, "yes");
    }

    /**
     * 直接显示  图片
     *
     * @param imageView
     * @param image_url
     * @param screenWidth
     * @param mbg
     * @param mbg1
     */
    public static void getImageSrc(final ImageView imageView, String image_url, final int screenWidth, final int mbg, final int mbg1) {
        // Same width-zero guard as the other methods.
        if (screenWidth == 0) {
            return;
        }
        DownloadImage d = new DownloadImage();
        d.addTask(image_url, imageView, new DownloadImage.ImageCallback() {

            @Override
            public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
                if (imageBitmap != null) {
                    // This method sets the foreground image rather than the background, so the
                    // ImageView's scaleType decides how the bitmap fits.
                    imageView.setImageResource(R.drawable.transparent);
                    BitmapDrawable bd = new BitmapDrawable(imageBitmap);
                    if (bd != null) {
                        imageView.setImageDrawable(bd);
                    } else {
                        imageView.setImageResource(mbg1);
                    }
                } else {
                    // On failure, mbg1 replaces the image only when it is positive; 0 leaves the
                    // current image in place.
                    if (mbg1 > 0) {
                        imageView.setImageResource(R.drawable.transparent);
                        imageView.setImageResource(mbg1);
                    }
                }
            }

            @Override
            public void imageLoaded(Bitmap imageBitmap, DownloadImageMode callBackTag) {
                if (imageBitmap != null) {
                    // This overload sets the drawable directly, without the transparent reset used
                    // in the URL-keyed overload.
                    BitmapDrawable bd = new BitmapDrawable(imageBitmap);
                    if (bd != null) {
                        imageView.setImageDrawable(bd);
                    } else {
                        imageView.setImageResource(mbg1);
                    }
                } else {
                    if (mbg1 > 0) {
                        imageView.setImageResource(R.color.transparent);
                        imageView.setImageResource(mbg1);
                    }
                }
            }
        });
        d.doTask(screenWidth, mbg, "yes");
    }
}
