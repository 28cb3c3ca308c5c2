/*
 * Requests boot pages with getlaunchAds(1, 1, the Android ID) and, when the reply succeeds with
 * records, shows only the first one. Three events can end the splash: the video completing, the
 * countdown finishing, and onViewClicked. All three go through toMain, where the leaving flag lets
 * only the first caller start MainActivity. onDestroy cancels the timer and stops playback so
 * neither fires after the screen is gone.
 */
package cn.com.brarelio.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.com.brarelio.R;
import cn.com.brarelio.api.BootPageServices;
import cn.com.brarelio.bean.BootPage;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.utils.CountDownTimerUtils;
import cn.com.brarelio.utils.GlideUtils;

import java.util.List;

/**
 * Splash: shows this device's boot page from the server (a video, else an image) with a skip
 * countdown, then opens MainActivity. No page or a failed request goes straight on.
 */
public class LaunchActivity extends BaseActivity {
    /**
     * The timer runs for COUNT_DOWN_SECONDS times 1000 ms, ticking once per second.
     */
    private static final int COUNT_DOWN_SECONDS = 5;

    ImageView image;
    TextView operationCountDown;
    VideoView video;

    private CountDownTimerUtils timer;
    private boolean leaving;

    @Override
    protected void initializationData(Intent data) {
        // The splash itself never shows the red packet dialog.
        setIslaunch(true);
        super.initializationData(data);
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_launch;
    }

    @Override
    protected boolean hasToolBar() {
        return false;
    }

    @Override
    protected boolean hasStatusBar() {
        return false;
    }

    @Override
    protected void init() {
        // The label stays hidden until a page is shown, so the no-page path never shows the skip
        // countdown.
        operationCountDown.setVisibility(View.GONE);
        doHttp(BootPageServices.class).getlaunchAds(1, 1, getAndroidID())
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    // A failed reply, missing data and null records all become null, so they take
                    // the same path as an empty list.
                    List<BootPage> pages = model.isSuccess() && model.getData() != null ? model.getData().getRecords() : null;
                    if (pages == null || pages.isEmpty()) {
                        toMain();
                    } else {
                        show(pages.get(0));
                    }
                }, e -> toMain());
    }

    private void show(BootPage page) {
        if (!TextUtils.isEmpty(page.getVideo())) {
            image.setVisibility(View.GONE);
            video.setVideoURI(Uri.parse(page.getVideo()));
            video.setOnCompletionListener(mp -> toMain());
            video.start();
        } else {
            video.setVisibility(View.GONE);
            GlideUtils.displayImage(page.getImage(), image);
        }
        operationCountDown.setVisibility(View.VISIBLE);
        operationCountDown.setText(getString(R.string.skip_count, COUNT_DOWN_SECONDS));
        // The video branch starts this timer as well, so a video longer than five seconds is cut
        // off when the countdown ends.
        timer = CountDownTimerUtils.newInstance(COUNT_DOWN_SECONDS * 1000, 1000)
                .setOnTickListener(s -> operationCountDown.setText(getString(R.string.skip_count, (int) s + 1)))
                .setOnFinishListener(this::toMain);
        timer.start();
    }

    /**
     * Skip.
     */
    public void onViewClicked() {
        toMain();
    }

    private void toMain() {
        // Video completion and the timer's finish can both arrive. Without the leaving flag,
        // MainActivity would be started twice. isFinishing also covers a screen that is already
        // closing.
        if (leaving || isFinishing()) {
            return;
        }
        leaving = true;
        startActivity(MainActivity.class);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The timer stays null when no page was shown.
        if (timer != null) {
            timer.cancel();
        }
        if (video != null) {
            video.stopPlayback();
        }
        super.onDestroy();
    }
}
