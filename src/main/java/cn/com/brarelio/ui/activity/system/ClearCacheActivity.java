/*
 * Shows the current image and video cache sizes and clears either one after the user confirms it
 * in a CommonDialog. A row click builds a prompt whose confirm listener clears the matching cache
 * through DataCleanManagerUtil, closes the dialog, shows a toast and updates the size text.
 * mDialog holds at most one dialog at a time, and it is replaced on every prompt.
 */
package cn.com.brarelio.ui.activity.system;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.utils.DataCleanManagerUtil;
import cn.com.brarelio.widget.dialog.CommonDialog;

public class ClearCacheActivity extends BaseActivity {

    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.tv_pic)
    TextView tvPic;
    private CommonDialog mDialog;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_clear_cache;
    }

    @Override
    protected void init() {
        addDivider();
        setTitle(getString(R.string.clear_cache));
        initData();
    }

    private void initData() {
        // The sizes come back already formatted as strings and are shown as they are.
        tvPic.setText(DataCleanManagerUtil.getImageCacheSize());
        tvVideo.setText(DataCleanManagerUtil.getVideoCacheSize());
    }

    /**
     * Dismisses the dialog if it is showing and always clears the reference.
     */
    private void dismissDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }

    /**
     * 提示框
     */
    private void showPromptDialog(String message, View.OnClickListener view) {
        // Dismissing first leaves mDialog null, so the check below always builds a new dialog with
        // the current message and confirm listener.
        dismissDialog();

        if (mDialog == null) {
            // The labels are cancel then clear. The first listener only dismisses, and the
            // caller's listener is the confirm action.
            mDialog = new CommonDialog(this,
                    getString(R.string.notifications),
                    message,
                    new String[]{getString(R.string.cancel), getString(R.string.clear)},
                    v -> dismissDialog(),
                    view);
        }
        mDialog.show();
    }

    @OnClick({R.id.rl_clear_cache_v, R.id.rl_clear_cache_p})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_clear_cache_p:
                clearImageCache();
                break;
            case R.id.rl_clear_cache_v:
                clearVideo();
                break;
        }
    }

    private void clearImageCache() {
        showPromptDialog(getString(R.string.clear_image_prompt),
                v -> {
                    DataCleanManagerUtil.clearImageCache();
                    dismissDialog();
                    Toast.makeText(this, getString(R.string.clear_cache_successfully), Toast.LENGTH_LONG).show();
                    // After clearing images, both sizes are read again from DataCleanManagerUtil.
                    initData();
                });
    }

    private void clearVideo() {
        showPromptDialog(getString(R.string.clear_video_prompt),
                v -> {
                    DataCleanManagerUtil.clearVideoCache();
                    dismissDialog();
                    Toast.makeText(this, getString(R.string.clear_cache_successfully), Toast.LENGTH_LONG).show();
                    // The video path does not read the size again and writes the fixed text "0 KB"
                    // instead.
                    tvVideo.setText("0 KB");
                });
    }
}
