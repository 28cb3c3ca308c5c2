/*
 * Abstract screen that lays out ten ImageViews in ROW_NUM rows by COLUMN_NUM columns and fills
 * them from the resource ids a subclass returns from getImageIdData. onCreate sets the layout and
 * reads getImageIdData once. It works out a cell size from the screen size, the status bar height
 * and fixed gaps, shrinks that to the first image's bounds, and then loads every image through
 * setImage. A tap on a cell becomes the cell's index in mImageViewId and goes to getClickAction.
 * onDestroy takes each bitmap back off its view and recycles it.
 */
package com.brarelio.eyes3dlibrary.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.brarelio.eyes3dlibrary.R;

import java.io.IOException;
import java.io.InputStream;

public abstract class CalibrationBaseActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "CalibrationBaseActivity";
    public static int DISPLAY_IMG_COUNT = 10;
    private static final int[] mImageViewId = {
      R.id.img0_id, R.id.img1_id,
      R.id.img2_id, R.id.img3_id, R.id.img4_id,
      R.id.img5_id, R.id.img6_id, R.id.img7_id,
      R.id.img8_id, R.id.img9_id};
    private int[] mImageIdData;
    private int mImageViewWidth;
    private int mImageViewHeight;
    private int mTitleBarHeight = 160;
    private int mStatusBarHeight = 0;
    float mLineRatio = 26.75f;
    /**
     * Called once in onCreate after setContentView. The array must hold at least ten ids, because
     * setImage reads one entry for each of the ten views.
     */
    protected abstract int[] getImageIdData() ;
    /**
     * Receives the tapped cell's index, 0 to 9, in mImageViewId order.
     */
    protected abstract void getClickAction(int viewID) ;
    private static int ROW_NUM = 2;
    private static int COLUMN_NUM = 5;
    private static int ROW_SPACE_PX = 10;
    private static int COLUMN_SPACE_PX = 10;

    /**
     * This class only declares this field; CalibrationActivity sets it in getClickAction and reads
     * it in its dialog.
     */
    public int mSelectViewId = 0;
    private int mScreenHeight;
    private int mScreenWidth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            //设置启用返回键
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setContentView(R.layout.calibration_layout);
        mImageIdData = getImageIdData();
        mStatusBarHeight = getStatusBarHeight();

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        Log.e(TAG, "屏幕高:" + outMetrics.heightPixels);
        Log.e(TAG, "屏幕宽:" + outMetrics.widthPixels);
        mScreenHeight = outMetrics.heightPixels;
        mScreenWidth = outMetrics.widthPixels;

        // The height divides what remains after the status bar, the fixed 160 px title bar and
        // three 10 px row gaps. For example, a 1080 px screen with a 60 px status bar gives
        // (1080-60-160-30)/2 = 415. The width on a 1920 px screen gives (1920-60)/5 = 372. A
        // status bar height of -1 adds one pixel.
        mImageViewHeight = (mScreenHeight - mStatusBarHeight - mTitleBarHeight - (ROW_NUM+1)* ROW_SPACE_PX) / ROW_NUM;
        mImageViewWidth = (mScreenWidth - (COLUMN_NUM+1)* COLUMN_SPACE_PX) / COLUMN_NUM;
        //将要显示图片的drawable 转成bitmap 获得高宽
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and decodeResource
        // returns null. That reads the first image's size without allocating its pixels.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mImageIdData[0], options);
        if(bitmap==null){
            Log.i("通过options获取到的bitmap为空", "===");
        }
        int  bitmapHeight = options.outHeight;
        int  bitmapWidth= options.outWidth;
        // The cell never grows past the first image. cropBitmap needs every image to be at least
        // this size, since Bitmap.createBitmap throws IllegalArgumentException when the region
        // runs past the source.
        if(bitmapWidth<mImageViewWidth){
            mImageViewWidth = bitmapWidth;
        }
        if(bitmapHeight<mImageViewHeight){
            mImageViewHeight = bitmapHeight;
        }
        setImage(mImageViewWidth, mImageViewHeight);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views with no drawable are skipped inside recycleBitmap.
        for (int i = 0; i < mImageViewId.length; i++) {
            ImageView iv = (ImageView) findViewById(mImageViewId[i]);
            recycleBitmap(iv);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home is the up arrow enabled in onCreate; it closes the screen and consumes the event.
        // Other items go to the superclass.
        switch (id) {
            case android.R.id.home:
                finish();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img0_id || id == R.id.img1_id || id == R.id.img2_id || id == R.id.img3_id
                || id == R.id.img4_id || id == R.id.img5_id || id == R.id.img6_id || id == R.id.img7_id
                || id == R.id.img8_id || id == R.id.img9_id) {
            int rid = view.getId();
            int i;
            // The id check above ensures a match, so i stays in 0..9 and names the cell's
            // position.
            for (i = 0; i < mImageViewId.length; i++) {
                if(mImageViewId[i]==rid){
                    break;
                }
            }
            getClickAction(i);
        }
    }

    /**
     * For each cell, registers this activity as its click listener and decodes the raw resource at
     * full size. The image is shown as it is when it already measures targetW by targetH;
     * otherwise a top-left crop is shown. The finally block recycles the replaced full decode and
     * closes the stream, whether decoding succeeds or throws.
     */
    private void setImage(int targetW, int targetH) {
        for (int i = 0; i < mImageViewId.length; i++) {
            ImageView iv = (ImageView) findViewById(mImageViewId[i]);
            iv.setOnClickListener(this);

            InputStream   is = null;
            Bitmap bitmap = null;
            Bitmap newBitmap = null;
            boolean needScale = false;
            try {
                is = getResources().openRawResource(mImageIdData[i]);
                bitmap = BitmapFactory.decodeStream(is);
                if(targetW == bitmap.getWidth() && targetH == bitmap.getHeight()) {
                    needScale = false;
                } else {
                    needScale = true;
                }
                if (needScale) {
                    newBitmap = cropBitmap(bitmap, targetW, targetH);
                    iv.setImageBitmap(newBitmap);
                } else {
                    iv.setImageBitmap(bitmap);
                }
            } finally {
                // Only the full decode is recycled, and only when a crop replaced it; without
                // needScale the view still shows this bitmap.
                if (needScale && bitmap != null) {
                    bitmap.recycle();
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        // 关闭流出错时仅打印日志
                        Log.w("BRARELIO", "loadTexture 2 e:" + e);
                    }
                }
            }
            if (bitmap != null) {
                Log.i("BRARELIO", "bitmap = " + bitmap + "  bitmap.isRecycled()=" + bitmap.isRecycled());
            }
            if (newBitmap != null) {
                Log.i("BRARELIO", "newBitmap = " + newBitmap + " newBitmap.isRecycled()=" + newBitmap.isRecycled());
            }
        }
    }

    /**
     * 像素转换为dp
     */
    private int px2dp(float px) {
        // Dividing by density and adding 0.5 before the int cast rounds to the nearest value. For
        // example, 301 px at density 2.0 gives 150.5 + 0.5 = 151.
        float scale = getResources().getDisplayMetrics().density;
        float dp = px / scale + 0.5f;
        Log.i("BRARELIO", " px2dp = " + dp);
        return (int) dp;
    }

    /**
     * Copies the top-left w by h region with no matrix or scaling; w and h must not exceed the
     * source's size.
     */
    private Bitmap cropBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Bitmap newBmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, null,false);
        return newBmp;
    }
    /**
     * Looks up the platform dimension status_bar_height by name. Returns -1 when the lookup yields
     * id 0, meaning not found.
     */
    private int  getStatusBarHeight(){
        int statusBarHeight1 = -1;
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
        }
        Log.i("BRARELIO", "getStatusBarHeight:" + statusBarHeight1);
        return statusBarHeight1;
    }
    /**
     * The cast expects a BitmapDrawable, which setImageBitmap produces in setImage.
     */
    private void recycleBitmap(ImageView iv) {
        Log.i("BRARELIO", "iv:"+ iv);
        if (iv == null) {
            return;
        }
        if (iv.getDrawable() == null) {
            return;
        }
        BitmapDrawable bitmapDrawable = ((BitmapDrawable) iv.getDrawable());
        Log.i("BRARELIO", "bitmapDrawable:"+ bitmapDrawable);
        // The drawable is detached before its bitmap is recycled, so the view no longer draws a
        // recycled bitmap.
        iv.setImageDrawable(null);

        if (bitmapDrawable != null) {
            Bitmap bitmap = bitmapDrawable.getBitmap();
            Log.i("BRARELIO", "bitmap:"+ bitmap + " bitmap.isRecycled()=" + bitmap.isRecycled());
            if (bitmap != null ) {
                bitmap.recycle();
            }
            Log.i("BRARELIO", "222222 bitmap.isRecycled()=" + bitmap.isRecycled());
        }
    }



}
