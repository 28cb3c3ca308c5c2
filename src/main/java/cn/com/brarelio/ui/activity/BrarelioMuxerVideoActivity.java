package cn.com.brarelio.ui.activity;

import android.content.Intent;
import android.widget.ImageView;

import cn.com.brarelio.R;
import cn.com.brarelio.utils.GlideUtils;

/**
 * Special-effects video: pick an effect (BrarelioSpecialEffectsListActivity) and a landscape
 * background picture (BrarelioSelectOnePictureActivity); both choices are shown here.
 */
public class BrarelioMuxerVideoActivity extends BaseActivity {
    private static final int REQUEST_EFFECT = 1;
    private static final int REQUEST_BACKGROUND = 2;

    private ImageView ivEffect;
    private ImageView ivBackground;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_muxer_video;
    }

    @Override
    protected void init() {
        setTitle(R.string.special_effects);
        ivEffect = findViewById(R.id.iv_effect);
        ivBackground = findViewById(R.id.iv_background);
        findViewById(R.id.rl_select_effect).setOnClickListener(v -> startActivityForResult(BrarelioSpecialEffectsListActivity.class, REQUEST_EFFECT));
        findViewById(R.id.rl_select_background).setOnClickListener(v -> startActivityForResult(BrarelioSelectOnePictureActivity.class, REQUEST_BACKGROUND));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_EFFECT) {
            GlideUtils.displayImage(data.getStringExtra("video_img_id"), ivEffect);
        } else if (requestCode == REQUEST_BACKGROUND) {
            GlideUtils.displayImage(data.getStringExtra("background_path"), ivBackground);
        }
    }
}
