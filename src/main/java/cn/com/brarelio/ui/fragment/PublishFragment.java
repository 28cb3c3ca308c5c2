/*
 * Shows four buttons that open publishing screens, and on init asks the server whether the
 * 2D-to-3D button should be shown. Taps go through onViewClicked, which sends guests to login and
 * otherwise starts the activity for the tapped button. The fetched flag is also handed to the 3D
 * publish screen as an intent extra.
 */
package cn.com.brarelio.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.brarelio.R;
import cn.com.brarelio.api.UserServices;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.ui.activity.BrarelioMuxerVideoActivity;
import cn.com.brarelio.ui.activity.system.LoginActivity;
import cn.com.brarelio.ui.activity.video.Brarelio2dto3dActivity;
import cn.com.brarelio.ui.activity.video.PublishShortVideoActivity;
import cn.com.brarelio.ui.activity.video.PublishThreeDVideoActivity;
import cn.com.brarelio.utils.UserHelper;

public class PublishFragment extends BaseFragment {
    @BindView(R.id.publish)
    Button publish;
    @BindView(R.id.short_video)
    Button shortvideo;
    @BindView(R.id.btn_2dto3d)
    Button btn2dto3d;
    @BindView(R.id.special)
    Button special;
    private Context context;
    /**
     * This holds the server flag and stays 0 until the reply arrives. If "publish" is tapped
     * before then, it passes 0.
     */
    private int display2dto3d;

    /**
     * The argument bundle is empty; the fragment reads nothing from its arguments.
     */
    public static PublishFragment newInstance() {
        Bundle args = new Bundle();
        PublishFragment fragment = new PublishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        get2DTo3DDisplay();
    }


    // The server flag decides whether the 2D-to-3D entry is shown (1 = visible).
    private void get2DTo3DDisplay() {
        doHttp(UserServices.class)
                .twoToThree()
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    // The flag arrives as data whose string form is parsed. "1" gives VISIBLE,
                    // while "0" or any other integer gives GONE. Text that is not an integer makes
                    // parseInt throw NumberFormatException, and in that case neither the flag nor
                    // the visibility changes.
                    display2dto3d = Integer.parseInt(model.getData().toString());
                    if (display2dto3d == 1) {
                        btn2dto3d.setVisibility(View.VISIBLE);
                    } else {
                        btn2dto3d.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_addpublish;
    }

    @OnClick({R.id.publish, R.id.short_video, R.id.btn_2dto3d, R.id.special})
    public void onViewClicked(View view) {
        // Ids not listed in @OnClick never reach here. Every case bails out when isFastClick() is
        // true, so nothing starts. The publish screens read the signed-in user: a guest signs in first.
        if (!UserHelper.isLogin()) {
            // For a guest, this happens before any isFastClick() check, so repeated guest taps are
            // not filtered here.
            startActivity(LoginActivity.class);
            return;
        }
        switch (view.getId()) {
            case R.id.publish:
                if (isFastClick()) {
                    return;
                }
                Intent intent = new Intent(requireContext(), PublishThreeDVideoActivity.class);
                // This passes the same value that set the button's visibility, for example 1 when
                // the server enabled 2D-to-3D.
                intent.putExtra("display2dto3d", display2dto3d);
                startActivity(intent);
                break;
            case R.id.short_video:
                if (isFastClick()) {
                    return;
                }
                startActivity(PublishShortVideoActivity.class);
                break;
            case R.id.special:
                if (isFastClick()) {
                    return;
                }
                startActivity(BrarelioMuxerVideoActivity.class);
                break;
            case R.id.btn_2dto3d:
                if (isFastClick()) {
                    return;
                }
                startActivity(Brarelio2dto3dActivity.class);
                break;
        }
    }
}
