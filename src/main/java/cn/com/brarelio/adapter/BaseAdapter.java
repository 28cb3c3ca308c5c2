package cn.com.brarelio.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Base of the app's list adapters.
 */
public abstract class BaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    {
        // A header stays on screen above the empty view (VideoTypeAdapter turns this off).
        setHeaderFooterEmpty(true, false);
    }

    public BaseAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    /**
     * For adapters whose rows come from a MultiTypeDelegate.
     */
    public BaseAdapter(@Nullable List<T> data) {
        super(data);
    }

    public BaseAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * 111115 on Wi-Fi, 111116 on mobile data, 111112 with no or another connection, as
     * BaseActivity.getNetState() answers.
     */
    public int getNetState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        int netState = 111112;
        if (activeNetInfo != null) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netState = 111115;
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                netState = 111116;
            }
        }
        return netState;
    }
}
