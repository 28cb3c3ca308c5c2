/*
 * Callback reporting either that permissions were granted or which ones were denied.
 */
package cn.com.brarelio.utils;

import java.util.List;

/**
 * 权限监听回调
 */
public interface PermissionListerner {
    void onGranted();

    void onDenid(List<String> deniedList);
}
