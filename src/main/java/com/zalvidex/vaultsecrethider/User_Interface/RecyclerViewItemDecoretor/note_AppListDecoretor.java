/*
 * Spaces a vertical list with half the given margin. Every item gets margin / 2 below it, and only
 * position 0 also gets margin / 2 above. This gives an even gap at the top and between items.
 * Integer division applies, so a margin of 16 gives 8 and a margin of 5 gives 2.
 */
package com.zalvidex.vaultsecrethider.User_Interface.RecyclerViewItemDecoretor;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appcommanutills.utility.DataConversionUtills;

public class note_AppListDecoretor extends RecyclerView.ItemDecoration {
    private int margin;
    private Context mContext;

    public note_AppListDecoretor(Context context, int marginInDp) {
        this.mContext = context;
       this.margin = marginInDp;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildLayoutPosition(view)==0){
            outRect.top = DataConversionUtills.dpToPx(mContext, margin/2);
        }
        outRect.bottom = DataConversionUtills.dpToPx(mContext, margin/2);


    }
}
