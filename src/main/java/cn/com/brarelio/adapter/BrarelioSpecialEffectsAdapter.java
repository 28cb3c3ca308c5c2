/*
 * Shows special-effect videos as list rows, each with a thumbnail, a title and a preview button,
 * and gates playback behind two checks. Tapping preview first asks OpenGLUtils whether a
 * calibration exists. If none does, a dialog offers to calibrate now or to play anyway. Next the
 * active network is read: Wi-Fi plays at once, mobile data asks for confirmation in a second
 * dialog, and no connection shows a toast. Playback starts PlayVideoBrarelioActivity with the
 * item's download URL routed through HttpProxyManager's proxy, along with its title.
 */
package cn.com.brarelio.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brarelio.R;
import cn.com.brarelio.bean.SpecialVideoBean;
import cn.com.brarelio.manager.HttpProxyManager;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.ToastUtils;

import com.brarelio.eyes3dlibrary.activity.CalibrationV3Activity;
import com.brarelio.eyes3dlibrary.activity.PlayVideoBrarelioActivity;
import com.brarelio.eyes3dlibrary.utils.OpenGLUtils;

import java.util.List;

public class BrarelioSpecialEffectsAdapter extends android.widget.BaseAdapter {
    Context mContext;
    /**
     * Each field holds the dialog most recently built by activeDia or gprDia, so that dialog's
     * button listeners can dismiss it; each new call overwrites the field.
     */
    Dialog activeDialog, gprDialog;
    /**
     * Held by reference from the caller; positions from getView index straight into it, and
     * getCount needs it to be non-null.
     */
    private List<SpecialVideoBean> list;
    private static final int PLAYER_NUMBER = 6;

    public BrarelioSpecialEffectsAdapter(Context mContext, List<SpecialVideoBean> title) {
        this.mContext = mContext;
        this.list = title;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the item's title string, not the bean itself.
        return list.get(position).getTitle();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when ListView offers no recycled view; the holder is kept in the
        // view's tag so later binds skip the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_special_video, null);
            holder.image = convertView.findViewById(R.id.image_display);
            holder.tv = convertView.findViewById(R.id.video_name);
            holder.preview = convertView.findViewById(R.id.preview_video);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GlideUtils.displayAllRadiosImage(list.get(position).getImage(), holder.image);
        holder.tv.setText(list.get(position).getTitle());
        // The listener is set again on every bind, so a recycled row's button captures the current
        // position rather than the one it was first bound with.
        holder.preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPerssion(position);
            }
        });
        return convertView;
    }

    private void playPerssion(int position) {
        // Calibration decides the path: present goes straight to the network check, absent shows
        // the calibration dialog first.
        boolean isJiaoZhun = OpenGLUtils.hasCalibration(mContext);
        Log.i("info", "isJiaoZhun " + isJiaoZhun);
        if (isJiaoZhun) {
            playNetCheck(position);
        } else {
            activeDia(position);
        }
    }

    //校准对话框
    private void activeDia(int position) {
        View viewDialog = View.inflate(mContext, R.layout.dialog_notice, null);
        // The dialog cannot be cancelled by touching outside or by Back, so the user must pick one
        // of the two buttons.
        activeDialog = new Dialog(mContext, R.style.dialog);
        activeDialog.setContentView(viewDialog);
        activeDialog.setCanceledOnTouchOutside(false);
        activeDialog.setCancelable(false);

        Button notice_yesbtn = (Button) activeDialog.findViewById(R.id.notice_yesbtn);
        Button notice_canclebtn = (Button) activeDialog.findViewById(R.id.notice_canclebtn);
        TextView notice_tv1 = (TextView) activeDialog.findViewById(R.id.notice_tv1);
        TextView notice_tv2 = (TextView) activeDialog.findViewById(R.id.notice_tv2);
        notice_tv1.setVisibility(View.GONE);
        notice_tv2.setText(mContext.getString(R.string.proofreading_before));
        // The "yes" button is labelled "set later" and continues to playback; the "cancel" button
        // is labelled "now" and opens calibration.
        notice_yesbtn.setText(mContext.getString(R.string.setting_later));
        notice_canclebtn.setText(R.string.tonow);
        notice_yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                playNetCheck(position);
            }
        });
        notice_canclebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                // After calibration opens, nothing here resumes playback; the user has to tap
                // preview again.
                Intent intent = new Intent(mContext, CalibrationV3Activity.class);
                mContext.startActivity(intent);
            }
        });
        activeDialog.show();
        activeDialog.getWindow().getAttributes();
    }

    private void playNetCheck(int position) {
        //检查网络情况
        int net_NS = getNetState(mContext);
        // The codes come from getNetState: 111115 for Wi-Fi, 111116 for mobile, and anything else,
        // 111112 included, falls to the toast.
        if (net_NS == 111115) {//WIFI
            playbtnMethod(position);
        } else if (net_NS == 111116) {//GPRS
            gprDia(position);
        } else {//NULL
            ToastUtils.showT(mContext, mContext.getString(R.string.checkbet_word));
        }
    }

    private void playbtnMethod(int position) {
        Intent sendInteen = new Intent(mContext, PlayVideoBrarelioActivity.class);
        String curl = list.get(position).getDownloadUrl();
        // The player receives the proxy URL for the download link rather than the raw link.
        sendInteen.putExtra("urlOrPath", HttpProxyManager.getProxy(mContext).getProxyUrl(curl));
        sendInteen.putExtra("playName", list.get(position).getTitle());
        mContext.startActivity(sendInteen);
    }

    /**
     * Confirmation dialog for playing over mobile data; it cannot be dismissed except through its
     * two buttons.
     */
    private void gprDia(int position) {
        View gprview = View.inflate(mContext, R.layout.dialog_notice, null);
        gprDialog = new Dialog(mContext, R.style.dialog);
        gprDialog.setContentView(gprview);
        gprDialog.setCanceledOnTouchOutside(false);
        gprDialog.setCancelable(false);
        Button notice_yesbtn = (Button) gprDialog.findViewById(R.id.notice_yesbtn);
        Button notice_canclebtn = (Button) gprDialog.findViewById(R.id.notice_canclebtn);
        TextView notice_tv1 = (TextView) gprDialog.findViewById(R.id.notice_tv1);
        TextView notice_tv2 = (TextView) gprDialog.findViewById(R.id.notice_tv2);
        notice_yesbtn.setText(mContext.getString(R.string.confirm));
        notice_canclebtn.setText(mContext.getString(R.string.cancel));
        notice_tv1.setText(mContext.getString(R.string.notifications));
        notice_tv2.setText(mContext.getString(R.string.Word_gprdownload));
        notice_yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming starts playback and then dismisses; cancelling only dismisses.
                playbtnMethod(position);
                gprDialog.dismiss();
            }
        });
        notice_canclebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gprDialog.dismiss();
            }
        });
        gprDialog.show();
        gprDialog.getWindow().getAttributes();
    }

    public int getNetState(Context context) {
        // Stays 111112 when there is no active network or its type is neither Wi-Fi nor mobile,
        // such as Ethernet, which leads playNetCheck to show the toast.
        int net = 111112;// 111112为无网络或未知网络 111115为WIFI 111116为GPRS
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = cm.getActiveNetworkInfo();
        if (networkinfo != null) {
            if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
                net = 111115;
            } else if (networkinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                net = 111116;
            }
        }
        return net;
    }

    /**
     * Caches the row's thumbnail, title and preview views for reuse across binds.
     */
    static class ViewHolder {
        ImageView image;
        TextView tv, preview;
    }


    /**
     * Opens the system application-details settings page for this app, built from a "package:" URI
     * holding the app's package name.
     */
    public void toSet(Context context) {
        Intent setting = new Intent(
                "android.settings.APPLICATION_DETAILS_SETTINGS");
        setting.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(setting);
    }
}
