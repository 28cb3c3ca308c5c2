// Stand-in for Matisse's CaptureStrategy: where a camera shot is stored and the FileProvider authority that shares it.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    /** true: public Pictures directory (and added to MediaStore); false: the app's own external files. */
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
