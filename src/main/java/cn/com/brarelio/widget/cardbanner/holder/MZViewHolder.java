package cn.com.brarelio.widget.cardbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * One banner page: creates its view once, then binds the data of the position it shows.
 */
public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
