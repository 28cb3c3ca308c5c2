// Stand-in for Matisse's MatisseActivity: a grid of the device's images/videos from MediaStore to pick from, views built in code.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MatisseActivity extends Activity {
    private static final int REQUEST_CAPTURE = 24;
    private final List<Item> items = new ArrayList<>();
    private ArrayList<Item> selected = new ArrayList<>();
    private SelectionSpec spec;
    private GridAdapter adapter;
    private Button done;
    private Disposable loading;
    private File captureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        spec = SelectionSpec.getInstance();
        if (spec.themeId != 0) {
            setTheme(spec.themeId);
        }
        super.onCreate(savedInstanceState);
        if (spec.orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(spec.orientation);
        }
        if (savedInstanceState != null) {
            selected = savedInstanceState.getParcelableArrayList("state_selection");
            String capture = savedInstanceState.getString("capture_file");
            captureFile = capture == null ? null : new File(capture);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, spec.spanCount));
        adapter = new GridAdapter(getResources().getDisplayMetrics().widthPixels / spec.spanCount);
        grid.setAdapter(adapter);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        done = new Button(this);
        done.setOnClickListener(v -> finishWith(selected));
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        updateDone();
        loading = Single.fromCallable(this::queryMedia)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    items.addAll(list);
                    adapter.notifyDataSetChanged();
                }, e -> Log.e("MatisseActivity", "cannot list media", e));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("state_selection", selected);
        outState.putString("capture_file", captureFile == null ? null : captureFile.getPath());
    }

    @Override
    protected void onDestroy() {
        if (loading != null) {
            loading.dispose();
        }
        super.onDestroy();
    }

    /** The device's media of the chosen MIME types, newest first. */
    private List<Item> queryMedia() {
        StringBuilder where = new StringBuilder(MediaStore.MediaColumns.MIME_TYPE + " IN (");
        String[] args = new String[spec.mimeTypes.size()];
        int i = 0;
        for (MimeType type : spec.mimeTypes) {
            where.append(i == 0 ? "?" : ",?");
            args[i++] = type.toString();
        }
        where.append(") AND ").append(MediaStore.MediaColumns.SIZE).append(">0");
        List<Item> result = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{BaseColumns._ID, MediaStore.MediaColumns.MIME_TYPE}, where.toString(), args,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String mimeType = cursor.getString(1);
                Uri base = mimeType.startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                result.add(new Item(mimeType, ContentUris.withAppendedId(base, cursor.getLong(0))));
            }
        }
        return result;
    }

    private boolean canCapture() {
        // Without a CaptureStrategy this only hides the camera cell, whereas Matisse's activity
        // throws RuntimeException when capture is on and no strategy is set.
        return spec.capture && spec.captureStrategy != null && !Collections.disjoint(spec.mimeTypes, MimeType.ofImage());
    }

    private void toggle(Item item) {
        if (!selected.remove(item)) {
            if (spec.maxSelectable == 1) {
                selected.clear();
            }
            // Here showSingleMediaType stops images and videos being mixed in one pick, whereas in
            // Matisse that flag only hides the other media type from the grid.
            boolean otherType = spec.showSingleMediaType && !selected.isEmpty() && selected.get(0).isVideo() != item.isVideo();
            // A pick past maxSelectable is dropped silently, whereas Matisse shows a message that
            // the limit is reached.
            if (selected.size() >= spec.maxSelectable || otherType) {
                return;
            }
            selected.add(item);
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        done.setText(getString(android.R.string.ok) + " (" + selected.size() + "/" + spec.maxSelectable + ")");
        done.setEnabled(!selected.isEmpty());
    }

    private void capture() {
        File dir = spec.captureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        captureFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, spec.captureStrategy.authority, captureFile))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && captureFile != null) {
            if (spec.captureStrategy.isPublic) {
                MediaScannerConnection.scanFile(this, new String[]{captureFile.getPath()}, null, null);
            }
            // Earlier picks are kept, trimmed to leave room, alongside the shot, whereas Matisse's
            // activity returns only the captured photo.
            List<Item> result = new ArrayList<>(selected);
            while (result.size() >= spec.maxSelectable) {
                result.remove(result.size() - 1);
            }
            // The shot comes back as a file: Uri, whereas Matisse returns the FileProvider content
            // Uri it handed to the camera.
            result.add(new Item("image/jpeg", Uri.fromFile(captureFile)));
            finishWith(result);
        }
    }

    /** Returns the pick as the "itemlist" Items plus their Uris and file paths. */
    private void finishWith(List<Item> picked) {
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (Item item : picked) {
            uris.add(item.getContentUri());
            paths.add(PathUtils.getPath(this, item.getContentUri()));
        }
        setResult(RESULT_OK, new Intent()
                .putParcelableArrayListExtra("itemlist", new ArrayList<>(picked))
                .putParcelableArrayListExtra("extra_result_selection", uris)
                .putStringArrayListExtra("extra_result_selection_path", paths));
        finish();
    }

    private final class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int cellSize;

        GridAdapter(int cellSize) {
            this.cellSize = cellSize;
        }

        @Override
        public int getItemCount() {
            return items.size() + (canCapture() ? 1 : 0);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(cellSize, cellSize));
            cell.setPadding(2, 2, 2, 2);
            ImageView image = new ImageView(parent.getContext());
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView badge = new TextView(parent.getContext());
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(0x99000000);
            badge.setGravity(Gravity.CENTER);
            int side = cellSize / 4;
            cell.addView(badge, new FrameLayout.LayoutParams(side, side, Gravity.TOP | Gravity.END));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FrameLayout cell = (FrameLayout) holder.itemView;
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView badge = (TextView) cell.getChildAt(1);
            if (canCapture() && position == 0) {
                image.setScaleType(ImageView.ScaleType.CENTER);
                image.setImageResource(android.R.drawable.ic_menu_camera);
                badge.setVisibility(TextView.GONE);
                cell.setOnClickListener(v -> capture());
                return;
            }
            Item item = items.get(position - (canCapture() ? 1 : 0));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (spec.imageEngine != null) {
                spec.imageEngine.loadThumbnail(MatisseActivity.this, (int) (cellSize * spec.thumbnailScale),
                        new ColorDrawable(Color.LTGRAY), image, item.getContentUri());
            }
            int index = selected.indexOf(item);
            badge.setVisibility(index < 0 ? TextView.GONE : TextView.VISIBLE);
            badge.setText(spec.countable ? String.valueOf(index + 1) : "\u2713");
            cell.setOnClickListener(v -> toggle(item));
        }
    }
}
