/*
 * Collects two choices through startActivityForResult, an effect's colour and mask video paths and
 * a background picture path, and shows a thumbnail of each. The make button is enabled once a
 * colour path and a background path are both set. make composes on a worker thread through
 * IoMainTransformer, with a progress dialog from ProgressTransformer. On success it opens the
 * publish screen with the output path and finishes; on failure it only shows a toast. The fields
 * keep the choices between results, so a new result of either kind overwrites the earlier one.
 */
package cn.com.brarelio.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import cn.com.brarelio.R;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.http.ProgressTransformer;
import cn.com.brarelio.ui.activity.video.PublishThreeDVideoActivity;
import cn.com.brarelio.utils.Constants;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.ToastUtils;

import com.brarelio.eyes3dlibrary.decodeencodemp4.CodecOutputSurface;

import io.reactivex.Observable;

import java.io.File;

/**
 * Special-effects video: pick an effect (BrarelioSpecialEffectsListActivity) and a landscape
 * background picture (BrarelioSelectOnePictureActivity); both choices are shown here. "Make" lays
 * the effect over the picture (CodecOutputSurface.compose) into a new video and hands it to the 3D publish
 * screen.
 */
public class BrarelioMuxerVideoActivity extends BaseActivity {
    /**
     * The two request codes let onActivityResult tell the effect picker's result from the
     * background picker's.
     */
    private static final int REQUEST_EFFECT = 1;
    private static final int REQUEST_BACKGROUND = 2;

    private ImageView ivEffect;
    private ImageView ivBackground;
    private View btMake;
    private String colourPath;
    private String maskPath;
    private String backgroundPath;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_muxer_video;
    }

    @Override
    protected void init() {
        setTitle(R.string.special_effects);
        ivEffect = findViewById(R.id.iv_effect);
        ivBackground = findViewById(R.id.iv_background);
        btMake = findViewById(R.id.bt_make);
        btMake.setEnabled(false);
        findViewById(R.id.rl_select_effect).setOnClickListener(v -> startActivityForResult(BrarelioSpecialEffectsListActivity.class, REQUEST_EFFECT));
        findViewById(R.id.rl_select_background).setOnClickListener(v -> startActivityForResult(BrarelioSelectOnePictureActivity.class, REQUEST_BACKGROUND));
        btMake.setOnClickListener(v -> make());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result returns here, so earlier choices and the button state stay
        // as they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_EFFECT) {
            GlideUtils.displayImage(data.getStringExtra("video_img_id"), ivEffect);
            colourPath = data.getStringExtra("color_video_path");
            maskPath = data.getStringExtra("black_video_path");
        } else if (requestCode == REQUEST_BACKGROUND) {
            GlideUtils.displayImage(data.getStringExtra("background_path"), ivBackground);
            backgroundPath = data.getStringExtra("background_path");
        }
        // Runs after a result from either picker. For example, after an effect pick with no
        // background chosen yet, the button stays disabled until a background result arrives.
        btMake.setEnabled(colourPath != null && backgroundPath != null);
    }

    /**
     * Composes on a worker thread; the new video then opens in the 3D publish screen.
     */
    private void make() {
        File dir = new File(Constants.VIDEOPATH);
        dir.mkdirs();
        // The millisecond timestamp gives each run its own file name in Constants.VIDEOPATH, so an
        // earlier output is not overwritten.
        String out = new File(dir, "special_" + System.currentTimeMillis() + ".mp4").getPath();
        Observable.fromCallable(() -> {
            CodecOutputSurface.compose(this, colourPath, maskPath, BitmapFactory.decodeFile(Uri.parse(backgroundPath).getPath()), out);
            return out;
        })
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this, getString(R.string.special_video_making)))
                .subscribe(path -> {
                    // The output path travels as "url" together with the "pubspecialvideo" flag.
                    // The finish call below removes this screen, so going back from the publish
                    // screen does not return here.
                    startActivity(PublishThreeDVideoActivity.class, new Intent().putExtra("url", path).putExtra("pubspecialvideo", true));
                    finish();
                }, e -> ToastUtils.showT(this, getString(R.string.special_video_failed)));
    }
}
