// Stand-in for Youzan's X5 adapter: selects the X5 WebView, which YouzanBrowser always is here.
package com.youzan.androidsdkx5;

public class YouZanSDKX5Adapter {
}
