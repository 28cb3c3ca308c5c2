// Stand-in for Youzan's auth event: raised by YouzanBrowser when the mall page has no synced token.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthEvent {
    public abstract void call(Context context, boolean needLogin);
}
