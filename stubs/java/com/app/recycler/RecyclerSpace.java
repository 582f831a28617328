// Stand-in for the multi-type RecyclerView adapter kit (com.app.recycler): a small working replacement written for this project.
package com.app.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts space (px) between items (half on each side of each item) and paints the gaps in color.
 */
public class RecyclerSpace extends RecyclerView.ItemDecoration {
    private final int half;
    private final Paint paint = new Paint();

    public RecyclerSpace(int space, int color) {
        half = space / 2;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(half, half, half, half);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Drawn under the items, so only the gaps around each item keep this colour.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft() - half, child.getTop() - half,
                    child.getRight() + half, child.getBottom() + half, paint);
        }
    }
}
