/*
 * Shows a window of calibration images from a fixed table around the index passed in as
 * "selectIndex" and confirms the user's pick in a dialog. It then turns the picked image's table
 * position into a line-ratio offset and stores it through OpenGLUtils. getImageIdData fills the
 * shared mCurrentImageIdData window, and the dialog maps the clicked slot back through that same
 * window.
 */
package com.brarelio.eyes3dlibrary.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.brarelio.eyes3dlibrary.utils.OpenGLUtils;

public class CalibrationPage2Activity extends CalibrationBaseActivity {
    // 图片
    private static final int[] mImageIdData = new int[]{
    };
    private int mFirstSelectIndex = 0;
    private int mSelectImageIndex = 0;
    private int[] mCurrentImageIdData = new int[DISPLAY_IMG_COUNT];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the index is already set when any base-class setup runs.
        mFirstSelectIndex = getIntent().getIntExtra("selectIndex", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int[] getImageIdData() {
        // The window starts four entries before the selected one; e.g. selectIndex 10 copies table
        // entries 6 onward. selectIndex must be at least 4 and leave DISPLAY_IMG_COUNT entries
        // from there, or the copy throws ArrayIndexOutOfBoundsException.
        int firstIndex = mFirstSelectIndex - 4;
        for (int i = 0; i < DISPLAY_IMG_COUNT; i++) {
            mCurrentImageIdData[i] = mImageIdData[firstIndex + i];
        }
        return mCurrentImageIdData;
    }

    @Override
    protected void getClickAction(int index) {
        mSelectViewId = index;
        showDialog();
    }

    /**
     * 弹框提示
     */
    private void showDialog() {
        new AlertDialog.Builder(this).setTitle("温馨提示")
                .setMessage("您确定选择了白色柱子和虚线最平行的图片了吗？")
                .setNegativeButton("再看看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("选好了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Maps the clicked slot back to its full-table position by linear search
                        // on the image id; if nothing matches, i ends equal to the table length.
                        int imageID = mCurrentImageIdData[mSelectViewId];
                        int i = 0;
                        while (i < mImageIdData.length) {
                            if (mImageIdData[i] == imageID) {
                                break;
                            }
                            i++;
                        }
                        Log.i("wangguojing", "showDialog 222 i = " + i);
                        mSelectImageIndex = i;
                        saveCalibrationValue(mSelectImageIndex);
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    private void saveCalibrationValue(int value) {
        float defaultValue = OpenGLUtils.getInitialLineRatio();
        // Each step away from 50 shifts the ratio by 0.0004, and the upper side counts value + 1:
        // value 40 gives default − 0.004, value 50 gives default + 0.0004, value 60 gives default
        // + 0.0044.
        if (value < 50) {
            defaultValue = defaultValue - (float) ((50 - value) * 0.0004);
        } else {
            defaultValue = defaultValue + (float) (((value + 1) - 50) * 0.0004);
        }

        OpenGLUtils.setLineRatio(CalibrationPage2Activity.this, defaultValue);
    }

}
