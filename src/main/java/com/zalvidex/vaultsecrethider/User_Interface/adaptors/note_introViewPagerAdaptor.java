/*
 * Drives a four-step intro pager. Each page loads one screenshot from mScreenShots, which holds
 * drawable resource ids. It also sets the label "Step n" and shows only the matching step info
 * block out of s1_ to s4_. The step branches cover positions 0 to 3 only, so the array is expected
 * to hold four ids. For any later position only the image is loaded.
 */
package com.zalvidex.vaultsecrethider.User_Interface.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvidex.vaultsecrethider.R;

public class note_introViewPagerAdaptor extends RecyclerView.Adapter<note_introViewPagerAdaptor.ViewHolder> {

    private Context mContext;
    private int[] mScreenShots;

    public note_introViewPagerAdaptor(Context mContext, int[] mScreenShots) {
        this.mContext = mContext;
        this.mScreenShots = mScreenShots;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.note_intro_item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Each branch passes View.VISIBLE for its own block and GONE for the other three, so a
        // recycled holder never shows two step blocks.
        if (position == 0) {

            holder.steps_tv.setText("Step 1");
            setVisibility(holder, View.VISIBLE, View.GONE, View.GONE, View.GONE);

        } else if (position == 1) {

            holder.steps_tv.setText("Step 2");
            setVisibility(holder, View.GONE, View.VISIBLE, View.GONE, View.GONE);

        } else if (position == 2) {

            holder.steps_tv.setText("Step 3");
            setVisibility(holder, View.GONE, View.GONE, View.VISIBLE, View.GONE);

        } else if (position == 3) {

            holder.steps_tv.setText("Step 4");
            setVisibility(holder, View.GONE, View.GONE, View.GONE, View.VISIBLE);

        }

        // Glide loads the resource id off the main thread and replaces any earlier request on this
        // recycled ImageView.
        Glide.with(mContext).load(mScreenShots[position]).into(holder.screens);

    }

    /**
     * The four values go to s1_ through s4_ in order, as View visibility constants.
     */
    private void setVisibility(ViewHolder holder, int step1, int step2, int step3, int step4) {

        holder.s1_.setVisibility(step1);
        holder.s2_.setVisibility(step2);
        holder.s3_.setVisibility(step3);
        holder.s4_.setVisibility(step4);
    }

    @Override
    public int getItemCount() {
        // The item count comes from the array, not from the four handled steps.
        return mScreenShots.length;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView steps_tv;
        ImageView screens;

        LinearLayout s1_, s2_, s3_, s4_;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            screens = itemView.findViewById(R.id.screens_img);
            steps_tv = itemView.findViewById(R.id.setps_tv);
            s1_ = itemView.findViewById(R.id.step1_info);
            s2_ = itemView.findViewById(R.id.step2_info);
            s3_ = itemView.findViewById(R.id.step3_info);
            s4_ = itemView.findViewById(R.id.step4_info);


        }

    }

}
