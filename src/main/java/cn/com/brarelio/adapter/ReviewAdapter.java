/*
 * Shows videos for review and plays one on tap through a fixed chain: a calibration check, a
 * network check, then the player. Without calibration, a dialog offers "now", which opens the
 * calibration screen and stops, or "later", which goes on to the network check. For the second
 * network code, a confirm dialog must be accepted before playing; any other code only shows a
 * toast.
 */
package cn.com.brarelio.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brarelio.R;
import cn.com.brarelio.bean.VideoListBean;
import cn.com.brarelio.manager.HttpProxyManager;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.ToastUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.eyes3dlibrary.activity.CalibrationV3Activity;
import com.brarelio.eyes3dlibrary.activity.PlayVideoBrarelioActivity;
import com.brarelio.eyes3dlibrary.utils.OpenGLUtils;
import com.mob.tools.utils.Strings;

public class ReviewAdapter extends BaseAdapter<VideoListBean> {


    public ReviewAdapter() {
        super(R.layout.item_review_video);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, final VideoListBean item) {
        // Each bind installs a listener tied to this row's item.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPerssion(item);
            }
        });
        helper.setText(R.id.tv_video_name, item.getTitle());
        GlideUtils.displayImage(item.getImage(),(ImageView) helper.getView(R.id.iv_video));

    }

    private void playPerssion(final VideoListBean item) {
        if (OpenGLUtils.hasCalibration(mContext)) {
            playNetCheck(item);
        } else {
            activeDia(item);
        }
    }

    /**
     * Holds the latest calibration dialog so that its button listeners can dismiss it.
     */
    Dialog activeDialog;
    private void activeDia(final VideoListBean item) {
        View view = View.inflate(mContext, R.layout.dialog_notice, null);
        activeDialog = new Dialog(mContext, R.style.dialog);
        activeDialog.setContentView(view);
        // Both cancel flags are off, so the dialog closes only through one of its two buttons.
        activeDialog.setCanceledOnTouchOutside(false);
        activeDialog.setCancelable(false);
        Button button1 = (Button) activeDialog.findViewById(R.id.notice_yesbtn);
        Button button2 = (Button) activeDialog.findViewById(R.id.notice_canclebtn);
        TextView tv1 = (TextView) activeDialog.findViewById(R.id.notice_tv1);
        TextView tv2 = (TextView) activeDialog.findViewById(R.id.notice_tv2);

        tv1.setVisibility(View.GONE);
        tv2.setText(R.string.proofreading_before);
        button1.setText(R.string.setting_later);
        button2.setText(R.string.tonow);


        //“稍后设置”监听回调
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                playNetCheck(item);
            }
        });

        //“现在设置”监听回调
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activeDialog.dismiss();
                // Calibrating now does not start the video afterwards; the row must be tapped
                // again.
                Intent intent = new Intent(mContext, CalibrationV3Activity.class);
                mContext.startActivity(intent);
            }
        });
        activeDialog.show();
    }

    /**
     * The state code 111115 plays at once, 111116 asks first, and every other code shows the
     * check-network toast.
     */
    private void playNetCheck(final VideoListBean item) {
        int netState = getNetState(mContext);
        if (netState == 111115) {
            playbtnMethod(item);//WLAN被允许
        } else if (netState == 111116) {
            gprDia(item);
        } else {
            ToastUtils.showT(mContext, Strings.getString(R.string.checkbet_word));
        }
    }

    private void playbtnMethod(VideoListBean item) {
        Intent intent = new Intent(mContext, PlayVideoBrarelioActivity.class);
        intent.putExtra("playType", "online");
        String url = item.getDownloadUrl();
        // The download URL is passed through the HTTP proxy, and the player receives the proxy URL
        // in its place.
        intent.putExtra("urlOrPath", HttpProxyManager.getProxy(mContext).getProxyUrl(url));
        intent.putExtra("playName", item.getTitle());

        // Video types 4 and above ask the player for portrait direction. So vt 4 or 5 is portrait,
        // and vt 3 adds no direction extra.
        if (item.getVt()>=4){
            intent.putExtra("direction", "portrait");
        }
        mContext.startActivity(intent);
    }

    Dialog gprDialog;
    private void gprDia(final VideoListBean item) {
        View view = View.inflate(mContext, R.layout.dialog_notice, null);
        gprDialog = new Dialog(mContext, R.style.dialog);
        gprDialog.setContentView(view);
        gprDialog.setCanceledOnTouchOutside(false);
        gprDialog.setCancelable(false);
        Button button1 = (Button) gprDialog.findViewById(R.id.notice_yesbtn);
        Button button2 = (Button) gprDialog.findViewById(R.id.notice_canclebtn);
        TextView tv1 = (TextView) gprDialog.findViewById(R.id.notice_tv1);
        TextView tv2 = (TextView) gprDialog.findViewById(R.id.notice_tv2);

        button1.setText(Strings.getString(R.string.confirm));
        button2.setText(Strings.getString(R.string.cancel));
        tv1.setText(Strings.getString(R.string.notifications));
        tv2.setText(Strings.getString(R.string.Word_gprdownload));


        //网络检查“确定”监听回调
        button1.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Confirm starts the player before dismissing the dialog, while cancel only
                // dismisses it.
                playbtnMethod(item);
                gprDialog.dismiss();
            }
        });

        //网络检查“取消”监听回调
        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gprDialog.dismiss();
            }
        });
        gprDialog.show();
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // A view still attached to a parent would throw when the RecyclerView adds it, so it is
        // detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return super.createBaseViewHolder(view);
    }
}
