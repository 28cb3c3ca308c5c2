/*
 * Shows the signed-in user's points total on a screen that uses its own status bar spacer and
 * toolbar instead of the base activity's. init sizes the bar, then requests the total from
 * getUserIntegral and writes it into mTvIntegral. The "details" menu opens IntegralDetailActivity
 * and passes the last loaded value, so it sends 0 if tapped before the request succeeds.
 */
package cn.com.brarelio.ui.activity.user;

import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.brarelio.R;
import cn.com.brarelio.api.UserServices;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.utils.ui.UIUtils;

public class IntegralActivity extends BaseActivity {

    View statusBar;
    Toolbar toolbar;
    AppCompatTextView mTvIntegral;
    /**
     * This holds the last total received from the server and stays 0 until a successful response
     * arrives.
     */
    private int mIntegralValue;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_integral;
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
        initBar();
        getIntegralData();
    }

    private void getIntegralData() {
        doHttp(UserServices.class).getUserIntegral()
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    // A failed or empty response leaves both the label and the stored value
                    // unchanged. Network errors are only printed.
                    if (model.isSuccess() && model.getData() != null) {
                        mIntegralValue = model.getData().getIntegralValue();
                        mTvIntegral.setText(String.valueOf(mIntegralValue));
                    }
                }, Throwable::printStackTrace);
    }


    private void initBar() {
        // The spacer height is the larger of the base class's displayHeight and the measured
        // status bar height. For example, if displayHeight is 0, the spacer takes the status bar's
        // own height.
        statusBar.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(displayHeight, UIUtils.getStatusBarHeight(this))));
        toolbar.setNavigationIcon(R.mipmap.head_left_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen from the toolbar's back arrow and hides the keyboard.
                finish();
                hideSoftInput();
            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            //明细
            case R.id.tv_menu:
                // The "integral_value" key must match the one IntegralDetailActivity reads in
                // initializationData.
                startActivity(new Intent(this, IntegralDetailActivity.class).putExtra("integral_value", mIntegralValue));
                break;
            default:
                break;
        }
    }
}
