/*
 * RecyclerView decoration that sets horizontal gaps for a grid of four columns. The adapter
 * position modulo 4 picks the column. The outer columns get 13 units on their outer side, and the
 * inner sides get 6 or 3 units. Each unit is the space passed in, so with space 2 the first column
 * gets left 26 and right 12.
 */
package cn.com.brarelio.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration(int space) {

        this.space = space;

    }

    @Override

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // A view being removed reports NO_POSITION, which is -1, and -1 % 4 is -1 in Java. That
        // matches no case, so the view keeps the offsets already in outRect, and top and bottom
        // are never set here.
        int position = parent.getChildAdapterPosition(view);

        // 每行 4 个，两端留出更宽的边距
        switch (position % 4) {
            case 0:
                outRect.left = 13 * space;
                outRect.right = 6 * space;
                break;
            case 1:
                outRect.left = 3 * space;
                outRect.right = 3 * space;
                break;
            case 2:
                outRect.left = 3 * space;
                outRect.right = 3 * space;
                break;
            case 3:
                outRect.left = 3 * space;
                outRect.right = 13 * space;
                break;

        }

    }

}
