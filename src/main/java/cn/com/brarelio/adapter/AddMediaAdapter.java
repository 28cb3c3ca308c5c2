/*
 * Keeps a grid of picked images or a single video, where each media row added without a remote URL
 * is uploaded right away and a trailing add-button row opens the media picker. Picker and preview
 * results come in through obtainResult and obtainResultPreviewImage, which set the media kind and
 * row cap and pass each path to addPhoto. addPhoto inserts the row before the add button and
 * starts an image or video upload. Upload callbacks find rows by local path and change their state
 * (uploading, uploaded, failed), which convert and switchImageFrameState turn into overlays,
 * delete buttons and preview taps. The media kind in type, the cap in maxShow and the Matisse
 * selection in mItems are shared by all these paths, and isReady reports whether any upload is
 * still running.
 */
package cn.com.brarelio.adapter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import cn.com.brarelio.R;
import cn.com.brarelio.entity.ImageModel;
import cn.com.brarelio.ui.activity.BrarelioMatisseActivity;
import cn.com.brarelio.ui.activity.BrarelioPreviewVideoActivity;
import cn.com.brarelio.ui.activity.BrarelioSelectedPreviewActivity;
import cn.com.brarelio.utils.Glide4Engine;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.utils.UploadUtils;
import cn.com.brarelio.widget.dialog.CommonDialog;
import cn.com.brarelio.widget.dialog.ImageZoomDialog;
import cn.com.brarelio.widget.popupwindow.BottomSelectorsPopupWindow;

import com.alibaba.sdk.android.oss.ServiceException;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.mob.tools.utils.Strings;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 添加照片
 */
public class AddMediaAdapter extends BaseAdapter<ImageModel> {

    /**
     * Lower-case file suffixes that isPhoto treats as images; any other suffix, such as mp4, makes
     * a path count as video.
     */
    private static ArrayList<String> ImageType = new ArrayList();

    static {
        ImageType.add("jpeg");
        ImageType.add("png");
        ImageType.add("jpg");
        ImageType.add("webp");
        ImageType.add("bmp");
        ImageType.add("gif");
    }

    /**
     * Matisse selection items kept alongside the rows. Picker results are appended here, and the
     * whole list is handed to the preview activities as their starting selection; it stays null
     * until the first picker result arrives.
     */
    public ArrayList<Item> mItems = null;

    private BottomSelectorsPopupWindow bottomSelectorsPopupWindow;
    private CommonDialog throwAwayDialog;
    /**
     * Row index captured when the delete dialog opens. The dialog is built once and its delete
     * button reads this field, so reopening it for another row deletes the newly chosen row.
     */
    private int pendingDeletePosition;
    private ImageZoomDialog imageZoomDialog;
    /**
     * Upper bound on row count, add button included: with 9, the grid holds up to eight media rows
     * plus the add button, or nine media rows and no button. obtainResult resets it to 1 for video
     * and 9 for images.
     */
    private int maxShow = 9;
    /**
     * Media kind, separate from ImageModel.type, which tells a media row from the add button.
     * While it is -1, the picker offers all MIME types and photoAdded starts no upload.
     */
    private int type = -1;
    /**
     * When true, tapping the add button shows a bottom popup first instead of opening the picker
     * directly.
     */
    private boolean needSelectType = false;
    private final FragmentActivity ownerActivity;
    /**
     * 预览返回code
     */
    public static final int PREVIEW_IMAGE_CODE = 1000;

    public AddMediaAdapter(FragmentActivity ownerActivity) {
        super(null);
        this.ownerActivity = ownerActivity;
        openLoadAnimation();
        // Row layout follows ImageModel.type: 0 is a media frame and 1 is the add-image button;
        // convert branches on the same values.
        setMultiTypeDelegate(new MultiTypeDelegate<ImageModel>() {
            @Override
            protected int getItemType(ImageModel entity) {
                return entity.type;
            }
        });
        getMultiTypeDelegate().registerItemType(0, R.layout.layout_image_frame)
                .registerItemType(1, R.layout.layout_image_tobeadd);
    }

    public int getMaxShow() {
        return maxShow;
    }

    public void setMaxShow(int maxShow) {
        this.maxShow = maxShow;
    }

    /**
     * 类型 0表示图片，1表示视频
     */
    public void setType(int type) {
        this.type = type;
    }

    /*类型 0表示图片，1表示视频*/
    public int getType() {
        return this.type;
    }

    public boolean isNeedSelectType() {
        return needSelectType;
    }

    public void setNeedSelectType(boolean needSelectType) {
        this.needSelectType = needSelectType;
    }

    public void setPhotos(List<ImageModel> photos) {
        // Lists longer than maxShow are rejected, and an add-button row is appended only if room
        // is left, so a list of exactly maxShow items gets no button. The caller's list itself is
        // modified.
        if (photos.size() > maxShow) {
            throw new ArrayIndexOutOfBoundsException(Strings.getString(R.string.pictures_over_limit));
        } else if (photos.size() < maxShow) {
            ImageModel addImgModel = new ImageModel();
            addImgModel.type = 1;
            photos.add(addImgModel);
        }
        setNewData(photos);
    }

    private void switchImageFrameState(BaseViewHolder helper, ImageModel imageModel) {
        // 根据上传状态设置item的显示
        switch (imageModel.state) {
            case 0:
                helper.getView(R.id.iv_del).setVisibility(View.GONE);
                helper.getView(R.id.fl_error).setVisibility(View.GONE);
                helper.getView(R.id.fl_uploading).setVisibility(View.GONE);
                helper.getView(R.id.iv_content).setOnClickListener(null);
                helper.getView(R.id.fl_play_btn).setVisibility(View.GONE);
                break;
            case 2:
                // 上传中
                helper.getView(R.id.iv_del).setVisibility(View.GONE);
                helper.getView(R.id.fl_error).setVisibility(View.GONE);
                helper.getView(R.id.fl_uploading).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_content).setOnClickListener(null);
                helper.getView(R.id.fl_play_btn).setVisibility(View.GONE);

                break;
            case 1:
                // 上传成功
                helper.getView(R.id.iv_del).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_del).setOnClickListener(v -> popDelDialog(imageModel.localUri, helper.getAdapterPosition()));
                helper.getView(R.id.fl_error).setVisibility(View.GONE);
                helper.getView(R.id.fl_error).setOnClickListener(null);
                helper.getView(R.id.fl_uploading).setVisibility(View.GONE);
                // The play badge marks the row as a video when the adapter is in video mode.
                if (type == 1) {
                    helper.getView(R.id.fl_play_btn).setVisibility(View.VISIBLE);
                }


                // Image mode opens the selected-image preview at this row's position with the
                // whole Matisse selection. Video mode always plays the first row's path, whichever
                // row was tapped. Both report back under PREVIEW_IMAGE_CODE.
                helper.getView(R.id.iv_content).setOnClickListener(v -> {
                    if (type == 0) {
                        Intent intent = new Intent(ownerActivity, BrarelioSelectedPreviewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("state_selection", mItems);
                        bundle.putInt("state_collection_type", 1);
                        intent.putExtra("currentIndex", helper.getPosition());
                        intent.putExtra("extra_default_bundle", bundle);
                        intent.putExtra("extra_result_original_enable", false);
                        ownerActivity.startActivityForResult(intent, PREVIEW_IMAGE_CODE);
                    } else {
                        Intent intent = new Intent(ownerActivity, BrarelioPreviewVideoActivity.class);
                        intent.putExtra("urlOrPath", getData().get(0).localUri);

                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("state_selection", mItems);
                        intent.putExtra("extra_default_bundle", bundle);
                        ownerActivity.startActivityForResult(intent, PREVIEW_IMAGE_CODE);
                    }
                });
                break;
            case 3:
                // 上传失败
                helper.getView(R.id.iv_del).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_del).setOnClickListener(v -> popDelDialog(imageModel.localUri, helper.getAdapterPosition()));
                helper.getView(R.id.fl_error).setVisibility(View.VISIBLE);
                helper.getView(R.id.fl_error).setOnClickListener(v -> {

                });
                helper.getView(R.id.fl_uploading).setVisibility(View.GONE);
                helper.getView(R.id.iv_content).setOnClickListener(null);
                helper.getView(R.id.fl_play_btn).setVisibility(View.GONE);
                break;
        }

    }

    private void dismissThrowAwayDialog() {
        if (throwAwayDialog != null && throwAwayDialog.isShowing()) {
            throwAwayDialog.dismiss();

        }
    }

    private void dismissImageZoomDialog() {
        if (imageZoomDialog != null && imageZoomDialog.isShowing()) {
            imageZoomDialog.dismiss();
        }
    }

    /**
     * 删除操作时的提示框
     *
     * @param deletedPhotoUrl 需要删除的图片地址
     * @param deletedPosition 需要删除的图片
     */
    private void popDelDialog(String deletedPhotoUrl, int deletedPosition) {
        // Any open dialog is closed first. The single shared dialog is created on first use and
        // then reused; its cancel button only closes it, and its delete button removes the row at
        // pendingDeletePosition.
        dismissThrowAwayDialog();
        pendingDeletePosition = deletedPosition;
        if (throwAwayDialog == null) {
            // 弹出确认弹窗
            throwAwayDialog = new CommonDialog(mContext,
                    Strings.getString(R.string.confirm_deleting),
                    null,
                    new String[]{Strings.getString(R.string.cancel), Strings.getString(R.string.delete)},
                    v -> {
                        dismissThrowAwayDialog();
                    }, v -> {
                deletePhoto(pendingDeletePosition);
                dismissThrowAwayDialog();
            });
        }
        throwAwayDialog.show();
    }

    /**
     * 判断是否为图片类型
     *
     * @param urlOrPath 图片地址
     */
    private boolean isPhoto(String urlOrPath) {
        // A path with no dot counts as a photo. Otherwise the text after the last dot is
        // lower-cased and looked up: 'clip.MP4' gives 'mp4', which is not listed, so false;
        // 'IMG_1.JPG' gives 'jpg', so true. A dot that appears only in a folder name yields a
        // suffix containing a slash, which never matches.
        int index = urlOrPath.lastIndexOf(".");
        if (index < 0) {
            return true;
        } else {
            String suffix = urlOrPath.substring(index + 1).toLowerCase();
            return ImageType.contains(suffix);
        }
    }

    /**
     * 获取文件
     * 支持图片和视频
     *
     * @param data
     */
    public void obtainResult(Intent data) {
        // Picker items are appended to mItems, or adopted as the list on first use, so the preview
        // activities see every selection made so far.
        ArrayList<Item> itemlistTmp = data.getParcelableArrayListExtra("itemlist");
        if (mItems != null) {
            mItems.addAll(itemlistTmp);
        } else {
            mItems = itemlistTmp;
        }

        List<String> mSelected = Matisse.obtainPathResult(data);
        Log.e("obtainResult", "---" + mSelected);

        // Each path switches the media mode before it is added. The first non-image path sets
        // video mode with a cap of one row, is added, and ends the method, so later paths in the
        // same result are not added. Image paths set the cap to nine.
        for (String s : mSelected) {
            if (!isPhoto(s)) {
                this.maxShow = 1;
                this.type = 1;
                addPhoto(s, null);
                return;
            } else {
                this.maxShow = 9;
                this.type = 0;
                addPhoto(s, null);
            }
        }

    }

    /**
     * 预览后的操作
     *
     * @param data
     */
    public void obtainResultPreviewImage(Intent data) {
        ArrayList<Item> itemlistTmp = data.getParcelableArrayListExtra("itemlist");
        // An unchanged item count is taken to mean nothing was removed in preview, and the rows
        // are left alone. Otherwise mItems is replaced with the returned list and the rows are
        // rebuilt from the returned paths.
        if (itemlistTmp.size() == mItems.size()) {
            return;
        }
        mItems.clear();
        mItems = itemlistTmp;

        List<String> mSelected = Matisse.obtainPathResult(data);
        // The rebuild starts from a lone add-button row at index 0, and addPhoto inserts each path
        // before it. Re-added paths have no remote URL, so each one is uploaded again.
        getData().clear();
        ImageModel addImgModel = new ImageModel();
        addImgModel.type = 1;
        getData().add(0, addImgModel);
        // With no paths left, addPhoto never runs, so the refresh has to be triggered here.
        if (mSelected.size() == 0) {
            notifyDataSetChanged();
        }
        // Unlike obtainResult, a video path continues the loop. With the cap at 1 and only the add
        // button present, addPhoto replaces the button with the video row.
        for (String s : mSelected) {
            if (!isPhoto(s)) {
                this.maxShow = 1;
                this.type = 1;
                addPhoto(s, null);
                continue;
            }
            this.maxShow = 9;
            this.type = 0;
            addPhoto(s, null);
        }
    }


    private void switchIdcardStateByFilePath(String filePath, String remoteUrl, int state) {
        // Every row whose local path equals filePath is updated, so repeated picks of the same
        // file change state together.
        for (int i = 0; i < getData().size(); i++) {
            if (filePath.equals(getData().get(i).localUri)) {
                switchItemState(state, i, remoteUrl);
            }
        }
    }

    /**
     * 具体上传图片动作
     *
     * @param picFile
     * @param position
     */
    private void photoAdded(File picFile, int position) {
        // The upload call follows the adapter's media mode; with mode -1 neither branch runs and
        // nothing is uploaded.
        if (type == 0) {
            UploadUtils.uploadImage(picFile, new UploadUtils.OnUploadListener() {
                @Override
                public void onProgress(long currentSize, long totalSize) {
                    // Each progress callback re-marks the matching rows as uploading with an empty
                    // remote URL, which switchImageFrameState shows as the uploading overlay.
                    switchIdcardStateByFilePath(picFile.getAbsolutePath(), "", 2);
                    LogUtils.e("currentSize" + currentSize + "|||||" + "totalSize" + totalSize);
                }

                @Override
                public void onSuccess(String filePath, String url) {
                    LogUtils.e("url=====" + url);
                    // The URL is written to the rows matching the local path, in
                    // addition to the path-based update below.
                    for (ImageModel m : getData()) {
                        if (filePath.equals(m.localUri)) m.remoteUrl = url;
                    }
                    switchIdcardStateByFilePath(filePath, url, 1);
                }

                @Override
                public void onFailure(ServiceException e) {
                    // On failure the rows become state 3 with no remote URL. They stay removable
                    // and do not block isReady.
                    switchIdcardStateByFilePath(picFile.getAbsolutePath(), null, 3);
                }
            });
        } else if (type == 1) {
            // The video branch makes the same state changes as the image branch, through the video
            // upload call.
            UploadUtils.uploadVideo(picFile, new UploadUtils.OnUploadListener() {
                @Override
                public void onProgress(long currentSize, long totalSize) {
                    switchIdcardStateByFilePath(picFile.getAbsolutePath(), "", 2);
                    LogUtils.e("currentSize" + currentSize + "|||||" + "totalSize" + totalSize);
                }

                @Override
                public void onSuccess(String filePath, String url) {
                    LogUtils.e("url=====" + url);
                    for (ImageModel m : getData()) {
                        if (filePath.equals(m.localUri)) m.remoteUrl = url;
                    }
                    switchIdcardStateByFilePath(filePath, url, 1);
                }

                @Override
                public void onFailure(ServiceException e) {
                    switchIdcardStateByFilePath(picFile.getAbsolutePath(), null, 3);
                }
            });
        }

    }

    private void switchItemState(int state, int position, String remoteUrl) {
        // Indexes past the end are rejected, and so is the add-button row, which has no upload
        // state.
        if (position > getData().size() - 1) {
            throw new ArrayIndexOutOfBoundsException("无法改变${position}位置的元素，list.size为${datas.size}");
        } else if (getData().get(position).type == 1) {
            throw new IllegalStateException("添加图片按钮不允许改变显示样式");
        }
        ImageModel imgViewModel = getData().get(position);
        imgViewModel.state = state;
        imgViewModel.remoteUrl = remoteUrl;
        // The row's fields change at once, but the refresh is posted to the main-looper handler so
        // it runs on the UI thread whichever thread delivers the upload callback.
        handler.post(() -> notifyItemChanged(position));

    }


    /**
     * Main-thread handler used by switchItemState to post row refreshes.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public void addPhoto(String localUri, String remoteUrl) {
        ImageModel imgModel = new ImageModel();
        imgModel.localUri = localUri;
        imgModel.remoteUrl = remoteUrl;
        // The last row is expected to be the add button, so the list must hold at least that row.
        // At the cap the button is replaced, which fills the grid: maxShow 9 with 8 photos plus
        // the button becomes 9 photos. Below the cap the new row goes just before the button.
        // Above the cap nothing is inserted.
        if (getData().size() == maxShow) {
            getData().set(getData().size() - 1, imgModel);
            notifyDataSetChanged();
        } else if (getData().size() < maxShow) {
            getData().add(getData().size() - 1, imgModel);
            notifyDataSetChanged();
        }

        // 如果图片地址为空，需要进行文件上传
        if (TextUtils.isEmpty(remoteUrl)) {
            // The index is looked up after insertion so it is the row's real position. The upload
            // callback later writes remoteUrl to the row matching the local path.
            photoAdded(new File(localUri), getData().indexOf(imgModel));
        }

    }

    private void deletePhoto(int position) {
        if (position > getData().size() - 1) {
            throw new ArrayIndexOutOfBoundsException(Strings.getString(R.string.unable_to_delete) + position + Strings.getString(R.string.element_of_position) + "+list.size为" + getData().size());
        } else if (getData().get(position).type == 1) {
            throw new IllegalStateException(Strings.getString(R.string.picture_not_delete));
        }
        // The last row can be a photo only when the grid is full. It is turned back into the add
        // button rather than removed: 9 photos with index 8 deleted gives 8 photos plus the
        // button.
        if (position == getData().size() - 1) {
            ImageModel imageModel = new ImageModel();
            imageModel.type = 1;
            getData().set(getData().size() - 1, imageModel);
            notifyItemChanged(getData().size() - 1);
        } else {
            // A middle row is removed and the rows after it are renumbered. If the list is now
            // under the cap and ends with a photo, the add button is appended: 9 full rows with
            // index 3 deleted leaves 8 photos and gains the button.
            getData().remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getData().size());
            //当前后没有添加图片按钮时，增添添加图片按钮
            if (getData().size() < maxShow) {
                if (getData().get(getData().size() - 1).type != 1) {
                    ImageModel addImgModel = new ImageModel();
                    addImgModel.type = 1;
                    getData().add(addImgModel);
                    notifyItemInserted(getData().size() - 1);
                }
            }
        }


    }


    //没有正在上传的图片时返回true
    public boolean isReady() {
        // Only media rows in state 2 block readiness. Idle, uploaded and failed rows pass, and an
        // empty list counts as ready.
        for (ImageModel item : getData()) {

            if (item.type == 0) {
                if (item.state == 2)
                    return false;
            }

        }
        return true;
    }

    private void showMatisse() {
        // The Matisse chain is called only for its settings; nothing is started from it, and
        // BrarelioMatisseActivity is launched directly with request code 0. Video mode allows one
        // pick. Image mode allows 10 minus the row count, which includes the add button: 3 photos
        // plus the button gives 10 - 4 = 6, reaching nine photos.
        Matisse.from(ownerActivity)
                .choose(getMime())
                .showSingleMediaType(true)
                .maxSelectable(type == 1 ? 1 : 10 - getData().size())
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "cn.com.brarelio.provider.BrarelioFileProvider"))
                .theme(R.style.Matisse_Brarelio)
                .thumbnailScale(0.5f)
                .imageEngine(new Glide4Engine())
                .countable(true)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
                .spanCount(4);
        Intent intent = new Intent(ownerActivity, BrarelioMatisseActivity.class);
        ownerActivity.startActivityForResult(intent, 0);
        Log.e("showMatisse", "1111111");
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageModel imageModel) {
        // Media rows load their local file as a rounded thumbnail, then apply their upload-state
        // overlays.
        if (imageModel.type == 0) {
            GlideUtils.displayRoundImage(imageModel.localUri, helper.getView(R.id.iv_content), R.dimen.dp_5);
            switchImageFrameState(helper, imageModel);
        } else if (imageModel.type == 1) {
            helper.getView(R.id.iv_add_image).setOnClickListener(v -> {
                RxPermissions permissions = new RxPermissions(ownerActivity);
                // Tapping the add button asks for camera and storage access. RxPermissions emits
                // true only when all three are granted, and nothing happens otherwise.
                permissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
                    if (granted) {
                        // Without type selection the picker opens at once. With it, a bottom popup
                        // is anchored at the bottom of the activity's layout_content view; in
                        // either branch it offers only the album entry, which sets image mode
                        // before opening the picker.
                        if (!needSelectType) {
                            showMatisse();
                        } else {
                            if (bottomSelectorsPopupWindow != null) {
                                bottomSelectorsPopupWindow = null;
                            }
                            if (type == 0 && getData().size() > 1) {
                                bottomSelectorsPopupWindow = new BottomSelectorsPopupWindow(mContext,
                                        new String[]{mContext.getString(R.string.album)}, null,
                                        new View.OnClickListener[]{view1 -> {
                                            setType(0);
                                            showMatisse();
                                            bottomSelectorsPopupWindow.dismiss();
                                        }}, view12 -> {
                                    bottomSelectorsPopupWindow.dismiss();
                                });
                            } else {
                                bottomSelectorsPopupWindow = new BottomSelectorsPopupWindow(mContext,
                                        new String[]{mContext.getString(R.string.album)}, null,
                                        new View.OnClickListener[]{view1 -> {
                                            setType(0);
                                            showMatisse();
                                            bottomSelectorsPopupWindow.dismiss();
                                        }}, view12 -> {
                                    bottomSelectorsPopupWindow.dismiss();
                                });
                            }
                            bottomSelectorsPopupWindow.showAtLocation((View) ownerActivity.findViewById(R.id.layout_content), Gravity.BOTTOM, 0, 0);
                        }

                    }
                });


            });
        }

    }

    private Set<MimeType> getMime() {
        // The picker's MIME filter follows the media mode: images for 0, videos for 1, and
        // everything for -1 or any other value.
        switch (type) {
            case 0:
                return MimeType.ofImage();
            case 1:
                return MimeType.ofVideo();
            default:
                return MimeType.ofAll();
        }
    }


}
