/*
 * Adds spacing around every list item: the margin value goes through dpToPx and is applied to the
 * bottom, left and right of each item. The item whose layout position equals totalsize - 1 also
 * gets a top offset. With totalsize 5, only position 4 gets it.
 */
package com.zalvidex.vaultsecrethider.User_Interface.RecyclerViewItemDecoretor;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appcommanutills.utility.DataConversionUtills;

public class NoteListDecoretor extends RecyclerView.ItemDecoration {
    /**
     * margin is in dp and converted on each offset call; totalsize must match the item count for
     * the top-offset position to land on the last item.
     */
    private int margin,totalsize;
    private Context mContext;

    public NoteListDecoretor(Context context, int marginInDp, int totalsize) {
        this.mContext = context;
        this.margin = marginInDp;
        this.totalsize = totalsize;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildLayoutPosition(view)==totalsize-1){
            outRect.top = DataConversionUtills.dpToPx(mContext,margin);
        }
        outRect.bottom = DataConversionUtills.dpToPx(mContext, margin);
        outRect.left = DataConversionUtills.dpToPx(mContext, margin);
        outRect.right = DataConversionUtills.dpToPx(mContext, margin);

    }
}
