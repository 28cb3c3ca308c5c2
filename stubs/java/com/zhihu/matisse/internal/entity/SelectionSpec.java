// Stand-in for Matisse's SelectionSpec: the options of the current pick, shared by SelectionCreator and MatisseActivity.
package com.zhihu.matisse.internal.entity;

import android.content.pm.ActivityInfo;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;

import java.util.Set;

public final class SelectionSpec {
    private static SelectionSpec instance = new SelectionSpec();
    public Set<MimeType> mimeTypes = MimeType.ofAll();
    public boolean showSingleMediaType;
    public int maxSelectable = 1;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    /**
     * Zero here means MatisseActivity keeps its own theme, whereas Matisse resets this to its
     * Zhihu style.
     */
    public int themeId;
    public float thumbnailScale = 0.5f;
    public ImageEngine imageEngine;
    public boolean countable;
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public int spanCount = 3;

    public static SelectionSpec getInstance() {
        return instance;
    }

    public static SelectionSpec getCleanInstance() {
        instance = new SelectionSpec();
        return instance;
    }
}
