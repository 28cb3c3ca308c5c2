/*
 * Wraps an Observable so that a progress dialog shows while it runs; touching outside it does not
 * close it. The Fragment overloads pass fragment.getActivity(), so the fragment has to be attached
 * when the transformer is created. Without a message, the dialog is built with a null message.
 */
package cn.com.brarelio.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import io.reactivex.ObservableTransformer;

/**
 * Shows a progress dialog from subscription until the call ends or is disposed. Compose it after
 * IoMainTransformer, so both happen on the main thread.
 */
public class ProgressTransformer {

    public static <T> ObservableTransformer<T, T> create(Activity activity) {
        return create(activity, null);
    }

    public static <T> ObservableTransformer<T, T> create(Fragment fragment) {
        return create(fragment.getActivity(), null);
    }

    public static <T> ObservableTransformer<T, T> create(Fragment fragment, String message) {
        return create(fragment.getActivity(), message);
    }

    public static <T> ObservableTransformer<T, T> create(Activity activity, String message) {
        return upstream -> {
            // One dialog is created each time the transformer is applied, and every subscription
            // to that result shows that same dialog.
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage(message);
            dialog.setCanceledOnTouchOutside(false);
            return upstream.doOnSubscribe(disposable -> dialog.show())
                    .doFinally(() -> {
                        // doFinally runs on completion, on error and on dispose. The dialog is
                        // dismissed only if it is still showing and its activity is not destroyed.
                        if (dialog.isShowing() && !activity.isDestroyed()) {
                            dialog.dismiss();
                        }
                    });
        };
    }
}
