/*
 * Abstract base fragment that inflates a shared frame with a title bar, a content container, an
 * empty-state panel and a network-error panel, then places the subclass layout from getContentView
 * inside the container. onCreateView runs a fixed sequence: it reads or caches the screen metrics,
 * builds two progress dialogs, looks up and sizes the frame views, inserts the subclass layout,
 * leaves only the content visible, and then calls the hooks init, initDatas, initView, initParams,
 * initEvent and initAnimation in that order. The other methods are helpers that subclasses call:
 * progress dialogs, a prompt to open app settings, size and duration formatting, a static time
 * throttle, a media duration lookup and network type checks.
 */
package cn.com.brarelio.ui.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brarelio.R;
import cn.com.brarelio.utils.DensityUtil;
import cn.com.brarelio.utils.ExitApplication;
import cn.com.brarelio.utils.PermissionListerner;
import cn.com.brarelio.utils.PreferenceUtils;
import cn.com.brarelio.utils.ToastUtils;

import java.util.HashMap;

public abstract class EyesBaseFragment extends Fragment {
    private RelativeLayout titlerela;
    private Button rightBtn;
    private TextView titleNametv;
    public RelativeLayout contentView;
    private RelativeLayout emptyView;
    ImageView emptyiv;
    private RelativeLayout checknetView;
    private Button leftBtn;
    /**
     * Pixel values filled by initScreen; oneDp is the number of pixels in 1 dp, so a dp size n
     * becomes n*oneDp.
     */
    public int screenWidth;
    public int oneDp;
    /**
     * Image widths derived in initScreen from screenWidth and oneDp.
     */
    public int localpicimgWidth;
    public int onlineImgWidth;
    public int screenHeight;
    public int onelinepicimgWidth;
    public String userId;
    /**
     * pd can be cancelled with the back key but not by touching outside it; pd1 cannot be
     * dismissed by the user at all and must be closed with progressDiddismiss1.
     */
    public ProgressDialog pd;
    public ProgressDialog pd1;
    Dialog toSetDialog;
    public static final int PERMISSION_REQUEST_CODE = 1;
    private static PermissionListerner permissionListerner;
    /**
     * Minimum gap in milliseconds that startReco enforces; the timestamps are static, so every
     * instance of every subclass shares one throttle.
     */
    static long  minusTime=500;
    static long mLastFrameSavedTime;
    static long mCurrentFrameSavedTime;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false here hides the title bar, the network-error panel and the empty panel below, so
        // only the content container starts out visible.
        Boolean filter=false;
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        // Must run before initBaseView, which sizes the title bar and the empty image from
        // screenWidth.
        initScreen();
        pd = new ProgressDialog(getActivity());
        pd.setCanceledOnTouchOutside(false);
        pd1 = new ProgressDialog(getActivity());
        pd1.setCanceledOnTouchOutside(false);
        pd1.setCancelable(false);
        initBaseView(view);
        setTitleViewVisible(filter);
        contentView = view.findViewById(R.id.basefrag_contentview);
        // Inflated with no parent, so the root's layout_* attributes are ignored and addView gives
        // it default layout params.
        View v = LayoutInflater.from(getActivity()).inflate(getContentView(), null);
        if (contentView != null) {
            // Clears any children the container already has so that only the subclass layout stays
            // in it.
            contentView.removeAllViews();
            contentView.addView(v);
        }
        setDataViewVisible(true);
        setCheckNetViewVisible(filter);
        setEmptyViewVisible(filter);
        // Subclass hooks run after the frame and content are in place, so they can find their
        // views by id.
        init();//初始化参数
        initDatas();//初始化数据
        initView(view);//初始化布局
        initParams();//设置参数
        initEvent();//初始化事件
        initAnimation();
        return view;
    }

    protected abstract int getContentView();

    public void init() {

    }

    public void initDatas() {

    }

    public void initView(View contentView) {

    }

    public void initParams() {

    }

    public void initEvent() {

    }


    /**
     * 动画方法
     */
    public void initAnimation() {
    }
    public void toSet() {
        // Opens the system app-details settings page for this package; the result comes back to
        // onActivityResult under PERMISSION_REQUEST_CODE.
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        startActivityForResult(localIntent, PERMISSION_REQUEST_CODE);
    }
    /**
     * Builds a modal dialog that neither back nor an outside touch can close: the first button
     * opens app settings and closes the dialog, the second exits the whole app through
     * ExitApplication.
     */
    public void toSetDialog() {
        View outerView = View.inflate(getActivity(), R.layout.dialog_notice, null);
        toSetDialog = new Dialog(getActivity(), R.style.dialog);
        toSetDialog.setContentView(outerView);
        toSetDialog.setCanceledOnTouchOutside(false);
        toSetDialog.setCancelable(false);
        Button yeBtn = toSetDialog.findViewById(R.id.notice_yesbtn);
        Button windowClose = toSetDialog.findViewById(R.id.notice_canclebtn);
        TextView canceltv = toSetDialog.findViewById(R.id.notice_tv1);
        TextView subtv = toSetDialog.findViewById(R.id.notice_tv2);
        yeBtn.setText(getString(R.string.setting));
        windowClose.setText("关闭");
        canceltv.setText(getString(R.string.notifications));
        subtv.setText(getString(R.string.Word_noticewrite));
        yeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSet();
                toSetDialog.dismiss();
            }
        });
        windowClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitApp();
            }
        });
        toSetDialog.show();
        // Width is set after show(); at a screen width of 1080 it becomes 1080*3/4 = 810 px.
        WindowManager.LayoutParams attributes1 = toSetDialog.getWindow().getAttributes();
        attributes1.width = screenWidth * 3 / 4;
        toSetDialog.getWindow().setAttributes(attributes1);
    }

    public void exitApp() {
        ExitApplication.getInstance().exit(getContext());
    }

    /**
     * Shows nothing again if pd is already visible, so repeated calls leave one dialog.
     */
    public void progressDid() {
        if (pd != null) {
            if (!pd.isShowing()) {
                pd.setMessage(getString(R.string.please_wait));
                pd.show();
            }
        }
    }

    public void progressDiddismiss() {
        pd.dismiss();
    }
    public void progressDid1() {
        if (!pd1.isShowing()) {
            pd1.setMessage(getString(R.string.please_wait));
            pd1.show();
        }
    }

    public void progressDiddismiss1() {
        pd1.dismiss();
    }
    // 距上次放行超过 minusTime 毫秒才返回 true
    public static boolean startReco(){
        // A zero timestamp marks the first call, which is always let through. With minusTime 500,
        // calls at 0, 300 and 600 ms return true, false and true: a rejected call does not move
        // the reference time, so the third call is measured from 0.
        if( mLastFrameSavedTime==0){
            mLastFrameSavedTime=System.currentTimeMillis();
            mCurrentFrameSavedTime=mLastFrameSavedTime;

        }else{
            mCurrentFrameSavedTime=System.currentTimeMillis();
            if(mCurrentFrameSavedTime-mLastFrameSavedTime>minusTime){
                mLastFrameSavedTime=mCurrentFrameSavedTime;
            }else{
                return false;
            }
        }
        return true;
    }
    /**
     * Integer steps of 1024, truncating at each step: 1536 gives "1KB", and 5,000,000 bytes gives
     * 4882 KB, then 4882*100/1024 = 476, shown as "4.76MB".
     */
    public String getPrintSize(long size) {
        // 如果字节数少于1024，则直接以B为单位，否则先除于1024，后3位因太少无意义
        if (size < 1024) {
            return String.valueOf(size) + "B";
        } else {
            size = size / 1024;
        }
        // 如果原字节数除于1024之后，少于1024，则可以直接以KB作
        // 因为还没有到达要使用另一个单位的时候
        // 接下来以此类推
        if (size < 1024) {
            return String.valueOf(size) + "KB";
        }
        if (size / 1024 < 1024) {
            // Two-decimal fixed point: the value is scaled by 100 before dividing, and a remainder
            // below 10 is zero-padded, so 105 prints as "1.05" and not "1.5".
            size = size * 100 / 1024;
            return String.valueOf((size / 100)) + "."
                    + (size % 100 < 10 ? "0" : "") + String.valueOf((size % 100)) + "MB";
        } else {
            // size is in KB here, so one /1024 gives MB and the scaled /1024 gives hundredths of a
            // GB.
            size = size / 1024 * 100 / 1024;
            return String.valueOf((size / 100)) + "."
                    + (size % 100 < 10 ? "0" : "") + String.valueOf((size % 100)) + "GB";
        }
    }
    /**
     * Formats milliseconds as mm:ss with minutes not capped at 60: 125000 gives "02:05" and
     * 3,700,000 gives "61:40".
     */
    public static String formatDuring(long mss) {
        long minutes = (mss / (1000 * 60));
        long seconds = (mss % (1000 * 60)) / 1000;
        String in = minutes < 10 ? "0" + minutes : minutes + "";
        String se = seconds < 10 ? "0" + seconds : seconds + "";

        return in + ":" + se;
    }

    /**
     * Metrics are cached in preferences and measured again only when any cached value is 0. At
     * 1080 px wide with oneDp 3: onlineImgWidth is 1020, localpicimgWidth is (1080-120)/3 = 320
     * and onelinepicimgWidth is (1080-6)/2 = 537.
     */
    public void initScreen() {
        screenWidth = PreferenceUtils.getInt("screenWidth", 0);
        screenHeight = PreferenceUtils.getInt("screenHeight", 0);
        oneDp = PreferenceUtils.getInt("oneDp", 0);
        if (screenWidth == 0 || screenHeight == 0 || oneDp == 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
            oneDp = DensityUtil.dip2px(getActivity(), 1.0F);
            PreferenceUtils.edit().putInt("screenWidth", screenWidth).apply();
            PreferenceUtils.edit().putInt("screenHeight", screenHeight).apply();
            PreferenceUtils.edit().putInt("oneDp", oneDp).apply();
        }
        onlineImgWidth = screenWidth - 20*oneDp;
        localpicimgWidth = (screenWidth - 40*oneDp)/3;
        onelinepicimgWidth = (screenWidth - 2* oneDp)/2;
        Log.v("screenWidth", "："+screenWidth+"：screenHeight："+screenHeight);
    }

    private void initBaseView(View v) {
        titlerela = v.findViewById(R.id.basefrag_titlerela);
        emptyView = v.findViewById(R.id.basefrag_emptyview);
        emptyiv = v.findViewById(R.id.basefrag_emptyiv);
        checknetView = v.findViewById(R.id.basefrag_neterrorview);
        leftBtn = v.findViewById(R.id.basefrag_backbtn);
        rightBtn = v.findViewById(R.id.basefrag_rightbtn);
        titleNametv = v.findViewById(R.id.basefrag_titletv);
        ViewGroup.LayoutParams layoutParams = titlerela.getLayoutParams();
        // Title height is one eighth of the screen width: 1080 gives 135 px.
        layoutParams.height = screenWidth * 9 / 72;
        titlerela.setLayoutParams(layoutParams);
        // The empty image is 633/1080 of the screen width and keeps a 633:420 aspect ratio, so a
        // 1080 px screen gives 633 x 420.
        int eml = screenWidth * 633 / 1080;
        ViewGroup.LayoutParams layoutParams1 = emptyiv.getLayoutParams();
        layoutParams1.height = eml * 420 / 633;
        layoutParams1.width = eml;
        emptyiv.setLayoutParams(layoutParams1);
    }


    /**
     * Each visibility setter does nothing while its view is null, for example before onCreateView
     * has looked it up.
     */
    public void setTitleViewVisible(Boolean isVisible) {
        if (titlerela != null) {
            if (isVisible) {
                titlerela.setVisibility(View.VISIBLE);
            } else {
                titlerela.setVisibility(View.GONE);
            }
        }
    }


    public void setEmptyViewVisible(Boolean isVisible) {
        if (emptyView != null) {
            if (isVisible) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    public void setDataViewVisible(Boolean isVisible) {
        if (contentView != null) {
            if (isVisible) {
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.GONE);
            }
        }
    }


    public void setCheckNetViewVisible(Boolean isVisible) {
        if (checknetView != null) {
            if (isVisible) {
                checknetView.setVisibility(View.VISIBLE);
            } else {
                checknetView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Returns the duration that METADATA_KEY_DURATION reports, as a string in milliseconds, or
     * null if any step throws. The request sends a fixed User-Agent header, and the retriever is
     * released in every case.
     */
    public static String getRingDuring(String mUri) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String duration = null;
        try {
            if (mUri != null) {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                mmr.setDataSource(mUri, headers);
            }
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception ex) {
        } finally {
            try { mmr.release(); } catch (Exception ignored) { }
        }
        return duration;
    }

    /**
     * Allows playback only on WiFi or mobile data; any other state shows a toast and returns
     * false.
     */
    public boolean playNetCheck() {
        int status = getNetState();
        if (status != 111115) {
            if (status != 111116) {
                ToastUtils.showT(getContext(), getContext().getString(R.string.checkbet_word));
                return false;
            }
        }
        return true;
    }
    // 111115：WiFi，111116：移动网络，111112：无网络
    public int getNetState() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        int state = 111112;
        // With no active network, or a type other than WiFi or mobile, the no-network code stays.
        if (info != null) {
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                state = 111115;
            } else {
                if (type == ConnectivityManager.TYPE_MOBILE) {
                    state = 111116;
                }
            }
        }
        return state;
    }
}
