/*
 * Puts network or local images into ImageViews through Glide, with placeholder and error
 * drawables, as plain pictures, circles, or center-cropped pictures with rounded corners on all
 * sides or only the top. Every display method first gets a RequestManager from with() and skips
 * the load when the view is null or its activity is finishing or destroyed. The rounded variants
 * share displayTransformed, which crops before rounding, and TopRoundedCorners is the custom
 * transformation for the top-only case. getSmallBitmap stands apart: it decodes a stream into a
 * downsampled Bitmap without Glide.
 */
package cn.com.brarelio.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import cn.com.brarelio.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Image loading over Glide 4. The url may also be a local file path.
 */
public class GlideUtils {

    /**
     * Corner radius of displayTopRadiosImage and displayAllRadiosImage, in dp.
     */
    private static final int RADIUS_DP = 5;

    /**
     * The same drawable is shown while loading and stays as the picture when the load fails.
     */
    public static void displayImage(String url, ImageView imageView) {
        RequestManager manager = with(imageView);
        if (manager != null) {
            manager.load(url)
                    .apply(new RequestOptions().placeholder(R.drawable.img_holder).error(R.drawable.img_holder))
                    .into(imageView);
        }
    }

    /**
     * Circle crop with the default head icon while loading and on failure; the resource-id
     * overload below does the same for a drawable resource.
     */
    public static void displayCircleImage(String url, ImageView imageView) {
        RequestManager manager = with(imageView);
        if (manager != null) {
            manager.load(url).apply(circleOptions()).into(imageView);
        }
    }

    public static void displayCircleImage(int resId, ImageView imageView) {
        RequestManager manager = with(imageView);
        if (manager != null) {
            manager.load(resId).apply(circleOptions()).into(imageView);
        }
    }

    /**
     * Rounded corners whose radius is the dimension resource dimenRes.
     */
    public static void displayRoundImage(String url, ImageView imageView, int dimenRes) {
        // getDimensionPixelSize rounds to whole pixels, and Glide's RoundedCorners rejects a
        // radius below 1, so a dimension of 0 is raised to 1 px.
        int radius = imageView.getResources().getDimensionPixelSize(dimenRes);
        displayTransformed(url, imageView, new RoundedCorners(Math.max(radius, 1)));
    }

    public static void displayTopRadiosImage(String url, ImageView imageView) {
        // Uses the system density: at density 3 the radius is 5 * 3 + 0.5 = 15.5, cut to 15 px.
        displayTransformed(url, imageView, new TopRoundedCorners(ScreenUtils.dip2px(RADIUS_DP)));
    }

    public static void displayAllRadiosImage(String url, ImageView imageView) {
        displayTransformed(url, imageView, new RoundedCorners(ScreenUtils.dip2px(RADIUS_DP)));
    }

    /**
     * Decodes an image stream (the captcha picture), scaled down by a power of two to fit
     * 480 x 800. Null when the stream holds no image.
     */
    public static Bitmap getSmallBitmap(InputStream inputStream) {
        // The stream is copied into memory because it is decoded twice, once for bounds and once
        // for pixels, and a plain InputStream need not support rewinding.
        byte[] data;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            LogUtils.e("getSmallBitmap: " + e);
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds this decode allocates no pixels and only fills outWidth and
        // outHeight; for bytes that hold no image these are -1, the loop below never runs and the
        // final decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        // Doubles the sample size while one more halving still leaves at least 480 wide and 800
        // high; e.g. 2000 x 3500 passes at 2 (1000 x 1750) and at 4 (500 x 875), fails at 8 (250
        // wide), so it decodes at sample 4, about 500 x 875.
        while (options.outWidth / (sampleSize * 2) >= 480 && options.outHeight / (sampleSize * 2) >= 800) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static RequestOptions circleOptions() {
        return new RequestOptions().circleCrop()
                .placeholder(R.drawable.headicon_default)
                .error(R.drawable.headicon_default);
    }

    /**
     * CenterCrop runs before the corner transformation, so the picture is first cut to the view's
     * size and the corners are rounded on its visible edges; in the reverse order cropping could
     * cut the rounded corners away.
     */
    private static void displayTransformed(String url, ImageView imageView, BitmapTransformation corners) {
        RequestManager manager = with(imageView);
        if (manager != null) {
            manager.load(url)
                    .apply(new RequestOptions().transforms(new CenterCrop(), corners).placeholder(R.drawable.img_holder))
                    .into(imageView);
        }
    }

    /**
     * Null when the view's activity is already gone, where Glide refuses to start a load.
     */
    private static RequestManager with(ImageView imageView) {
        if (imageView == null) {
            return null;
        }
        Context context = imageView.getContext();
        // Only a context that is itself an Activity is checked; any other context type goes
        // straight to Glide.with.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return null;
        }
        // Glide.with(view) ties the request to the lifecycle of the fragment or activity holding
        // the view, so loads pause and stop with it.
        return Glide.with(imageView);
    }

    /**
     * Rounds only the two top corners.
     */
    private static class TopRoundedCorners extends BitmapTransformation {
        /**
         * Fixed id mixed into hashCode and the disk cache key so results of this transformation
         * are told apart from other transformations'.
         */
        private static final String ID = "cn.com.brarelio.utils.GlideUtils.TopRoundedCorners";
        private final int radius;

        TopRoundedCorners(int radius) {
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // The output keeps the source's size and outWidth and outHeight are not used, so the
            // CenterCrop applied before it sets the final size.
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            // The pooled bitmap may be a reused one; setHasAlpha lets the cut-away corners come
            // out transparent rather than black.
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            result.setHasAlpha(true);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader paints the source's own pixels inside whatever path is drawn; the path
            // lies within the bitmap, so CLAMP only matters at its edges.
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float r = radius;
            Path path = new Path();
            // Eight radii, an x and y pair per corner clockwise from top-left: top-left and
            // top-right get the radius, bottom-right and bottom-left stay square.
            path.addRoundRect(new RectF(0, 0, width, height), new float[]{r, r, r, r, 0, 0, 0, 0}, Path.Direction.CW);
            // Glide's shared drawing lock, taken around Canvas drawing on a pooled bitmap the way
            // Glide's built-in transformations do.
            TransformationUtils.getBitmapDrawableLock().lock();
            try {
                Canvas canvas = new Canvas(result);
                canvas.drawPath(path, paint);
                // Detaches the canvas from the bitmap before the lock is released.
                canvas.setBitmap(null);
            } finally {
                TransformationUtils.getBitmapDrawableLock().unlock();
            }
            return result;
        }

        /**
         * equals, hashCode and updateDiskCacheKey all depend on the radius, so requests with
         * different radii never share a memory or disk cache entry while equal radii can reuse
         * one.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof TopRoundedCorners && ((TopRoundedCorners) o).radius == radius;
        }

        @Override
        public int hashCode() {
            return ID.hashCode() * 31 + radius;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
        }
    }
}
