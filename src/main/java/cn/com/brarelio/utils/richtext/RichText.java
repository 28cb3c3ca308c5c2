/*
 * Turns an HTML string into styled, tappable text in a TextView. fromHtml only stores the string
 * in a config object; into() parses it, and for each image Html asks loadImage, which returns an
 * empty placeholder drawable at once. When Glide delivers the bitmap the placeholder takes its
 * size and picture, and the text is set again so the layout makes room for it.
 */
package cn.com.brarelio.utils.richtext;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Renders HTML into a TextView: text styles and links through Html, <img> pictures loaded with
 * Glide and put in place once they arrive.
 */
public class RichText {

    private static final String TAG = "RichText";

    /**
     * Logs the HTML that is rendered.
     */
    public static boolean debugMode = false;

    public static RichTextConfig fromHtml(String html) {
        return new RichTextConfig(html);
    }

    public static class RichTextConfig {
        private final String html;
        private boolean autoFix;

        private RichTextConfig(String html) {
            // A null html becomes an empty string, so into() and the debug log never handle null.
            this.html = html == null ? "" : html;
        }

        /**
         * true scales every picture to the text's width; otherwise only wider ones are shrunk.
         */
        public RichTextConfig autoFix(boolean autoFix) {
            this.autoFix = autoFix;
            return this;
        }

        @SuppressWarnings("deprecation")
        public void into(TextView textView) {
            if (debugMode) {
                Log.d(TAG, "html: " + html);
            }
            // Without LinkMovementMethod the links Html creates would show but would not respond
            // to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // The image lambda runs during parsing, once per img tag; the null tag handler leaves
            // unknown tags to Html's default.
            textView.setText(Html.fromHtml(html, source -> loadImage(textView, source), null));
        }

        private Drawable loadImage(TextView textView, String source) {
            UrlDrawable urlDrawable = new UrlDrawable();
            Glide.with(textView.getContext()).asBitmap().load(source).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // Width left for content, e.g. a 1080 px view with 30 px padding on each side
                    // gives 1020.
                    int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                    if (maxWidth <= 0) {
                        // A view not laid out yet reports width 0, so the screen width is used
                        // instead.
                        maxWidth = textView.getResources().getDisplayMetrics().widthPixels;
                    }
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    if (autoFix || width > maxWidth) {
                        // Keeps the aspect ratio; the long cast keeps height * maxWidth from
                        // overflowing int. E.g. a 2000x1000 bitmap into 1020 gives 1020x510.
                        height = (int) ((long) height * maxWidth / width);
                        width = maxWidth;
                    }
                    Drawable drawable = new BitmapDrawable(textView.getResources(), resource);
                    drawable.setBounds(0, 0, width, height);
                    // The placeholder's bounds decide the space the text layout reserves, so they
                    // must equal the picture's.
                    urlDrawable.setBounds(0, 0, width, height);
                    urlDrawable.drawable = drawable;
                    // Setting the same text again lays it out with the picture's new size.
                    textView.setText(textView.getText());
                }
            });
            // Returned at once with empty bounds, so the text first lays out with no room for the
            // picture.
            return urlDrawable;
        }
    }

    /**
     * Stands in the text for a picture that is still loading.
     */
    private static class UrlDrawable extends Drawable {
        private Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            // Draws nothing until the bitmap has arrived and been set.
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
