/*
 * Drives the app from its launcher screen into the main screen against a local test backend and
 * records each stop: the splash once its image has loaded, then every bottom tab after it is
 * selected. For each stop, show prints the visible non-empty texts and draws the decor view into a
 * PNG named after the stop, under the build.dir property or target. Native graphics mode makes the
 * drawing produce real pixels.
 */
package cn.com.brarelio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.com.brarelio.ui.activity.LaunchActivity;
import cn.com.brarelio.ui.activity.MainActivity;

/**
 * The README's start command: does the host's part only. It taps the launcher icon against the backend stand-in,
 * lets the splash run into the main screen, opens each of the five tabs, and for every screen prints its visible
 * texts and saves a picture of it under target/screens (DIR/screens with -Dbuild.dir=DIR).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram extends AppTestCase {

    @Test
    public void run() throws Exception {
        System.out.println("backend stand-in: " + backend.baseUrl());
        Activity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ImageView image = splash.findViewById(R.id.image);
        Drawable holder = image.getDrawable();
        // Waits until the loaded picture replaces the placeholder drawable, so the splash is not
        // pictured blank; waitFor fails the run after 30 s.
        waitFor(() -> image.getDrawable() != holder);
        show("splash", splash);
        // Six seconds of main-looper time let the splash move on and start the main screen.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        MainActivity main = openNext(MainActivity.class, splash);
        TabLayout tabs = mainTabs(main);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            // One second of looper time lets the selected tab's page settle before it is pictured.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            show("tab" + i, main);
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "): " + texts);
        // Math.max keeps the bitmap at least 1x1, since createBitmap rejects a zero width or
        // height from a view that is not laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("build.dir", "target"), "screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
