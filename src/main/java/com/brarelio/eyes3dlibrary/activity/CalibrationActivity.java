/*
 * First calibration step on the grid from CalibrationBaseActivity. It shows one picture from each
 * group of DISPLAY_IMG_COUNT entries in mImageIdData. When the user confirms a tap, it sends the
 * tapped picture's position in the full list to CalibrationPage2Activity as the selectIndex extra,
 * then finishes.
 */
package com.brarelio.eyes3dlibrary.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

public class CalibrationActivity extends CalibrationBaseActivity {

  private static final int[] mImageIdData = {};


  private int[] mCurrentImageIdData = new int[DISPLAY_IMG_COUNT];

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override protected void onResume() {
    super.onResume();
  }

  /**
   * Entry i goes to slot i / DISPLAY_IMG_COUNT only when i % DISPLAY_IMG_COUNT is 4. With
   * DISPLAY_IMG_COUNT at 10, entries 4, 14 and 24 fill slots 0, 1 and 2. The list may hold at most
   * 100 entries, or the slot index passes the ten-slot array.
   */
  @Override protected int[] getImageIdData() {
    for (int i = 0; i < mImageIdData.length; i++) {
      //每组图片只取第5张
      if ((i % DISPLAY_IMG_COUNT) == 4) {
        mCurrentImageIdData[i / DISPLAY_IMG_COUNT] = mImageIdData[i];
      }
    }
    return mCurrentImageIdData;
  }

  @Override protected void getClickAction(int selectViewId) {
    mSelectViewId = selectViewId;
    showDialog();
  }

  private void showDialog() {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
    dialogBuilder.setTitle("温馨提示").setMessage("您确定选择了单一色块面积最大的图片了吗？")
        .setNegativeButton("再看看", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        }).setPositiveButton("选好了", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        // mSelectViewId is the cell index, 0 to 9, that getClickAction stored before opening this
        // dialog.
        int selectedID = mCurrentImageIdData[mSelectViewId];
        int selectIndex = 0;
        // A linear search maps the shown resource id back to its index in the full list. If no
        // entry matches, selectIndex ends at mImageIdData.length.
        for (selectIndex = 0; selectIndex < mImageIdData.length; selectIndex++) {
          if (selectedID == mImageIdData[selectIndex]) {
            break;
          }
        }
        Intent intent = new Intent(CalibrationActivity.this, CalibrationPage2Activity.class);
        intent.putExtra("selectIndex", selectIndex);
        startActivity(intent);
        dialog.dismiss();
        CalibrationActivity.this.finish();
      }
    }).show();
  }
}
