package cn.com.brarelio.ui.fragment;

import com.previewlibrary.view.BasePhotoFragment;

/**
 * One page of LocalMultimediaActivity's full-screen album: the preview library's photo page.
 */
public class PhotoFragment extends BasePhotoFragment {
}
