// Stand-in for the preview library's BasePhotoFragment: one full-screen preview page, loaded through ZoomMediaLoader.
package com.previewlibrary.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.previewlibrary.ZoomMediaLoader;
import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.wight.SmoothImageView;

public class BasePhotoFragment extends Fragment {
    /** When set, a tap on the photo goes here instead of closing the preview. */
    public static View.OnClickListener listener;
    private View root;
    private SmoothImageView imageView;
    private float downY;

    public static <T extends BasePhotoFragment> T getInstance(Class<T> cls, IThumbViewInfo item, boolean currentIndex,
                                                              boolean isSingleFling, boolean isDrag, float sensitivity) {
        T fragment;
        try {
            fragment = cls.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(cls + " needs a public no-argument constructor", e);
        }
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        args.putBoolean("currentIndex", currentIndex);
        args.putBoolean("isSingleFling", isSingleFling);
        args.putBoolean("isDrag", isDrag);
        args.putFloat("sensitivity", sensitivity);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        root = new FrameLayout(inflater.getContext());
        // The opening page stays see-through until transformIn; the others are black at once.
        root.setBackgroundColor(args.getBoolean("currentIndex") ? Color.TRANSPARENT : Color.BLACK);
        imageView = new SmoothImageView(inflater.getContext());
        ((FrameLayout) root).addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        boolean singleFling = args.getBoolean("isSingleFling");
        imageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            } else if (singleFling && getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
        if (args.getBoolean("isDrag")) {
            float sensitivity = args.getFloat("sensitivity", 0.5f);
            imageView.setOnTouchListener((v, event) -> dragToClose(v, event, sensitivity));
        }
        IThumbViewInfo item = args.getParcelable("item");
        ZoomMediaLoader.getInstance().getLoader().displayImage(this, item.getUrl(), imageView);
        return root;
    }

    /** Vertical drag moves the photo; letting go past sensitivity x height closes the preview, otherwise it springs back. */
    private boolean dragToClose(View v, MotionEvent event, float sensitivity) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the photo moves while dragging here, whereas the library's drag also
                // shrinks it and fades the black background as it goes.
                v.setTranslationY(event.getRawY() - downY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = Math.abs(v.getTranslationY());
                if (moved > v.getHeight() * sensitivity && getActivity() != null) {
                    getActivity().onBackPressed();
                    return true;
                }
                v.animate().translationY(0).start();
                return moved > v.getHeight() / 20f;
            default:
                break;
        }
        return false;
    }

    public void transformIn() {
        if (imageView != null) {
            root.setBackgroundColor(Color.BLACK);
            imageView.transformIn();
        }
    }

    public void transformOut(SmoothImageView.onTransformListener listener) {
        if (imageView == null) {
            listener.onTransformCompleted(SmoothImageView.Status.STATE_OUT);
        } else {
            imageView.transformOut(listener);
        }
    }

    public void changeBg(int color) {
        if (root != null) {
            root.setBackgroundColor(color);
        }
    }
}
