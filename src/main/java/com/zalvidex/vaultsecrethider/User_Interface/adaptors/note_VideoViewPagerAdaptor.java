/*
 * Turns each note_DBFile in mVideoList into a full-page video player. onCreateViewHolder inflates
 * the page layout, and the ViewHolder connects its VideoView to the adapter's one shared listener.
 * onBindViewHolder then sets the cover from the entity's thumbnail bytes, sets the video path from
 * CurrentPath and uses the position as fingerprint. The page count follows the list size at each
 * call.
 */
package com.zalvidex.vaultsecrethider.User_Interface.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appcommanutills.utility.DataConversionUtills;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_DBFile;
import com.zalvidex.vaultsecrethider.R;

import java.util.List;

import tcking.github.com.giraffeplayer2.DefaultPlayerListener;
import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.PlayerListener;
import tcking.github.com.giraffeplayer2.VideoView;

/**
 * Pages video files from mVideoList, one VideoView per page; the list is held by reference, so
 * callers change it and then call resetUI.
 */
public class note_VideoViewPagerAdaptor extends RecyclerView.Adapter<note_VideoViewPagerAdaptor.ViewHolder> {

    private Context mContext;
    private List<note_DBFile> mVideoList;


    /**
     * One instance serves every holder, and both overrides are empty, so preparing and completion
     * events lead to no action here.
     */
    private PlayerListener playerListener_dv = new DefaultPlayerListener() {
        @Override
        public void onPreparing(GiraffePlayer player) {
        }

        @Override
        public void onCompletion(GiraffePlayer player) {


        }
    };

    public note_VideoViewPagerAdaptor(Context mContext, List<note_DBFile> mVideoList) {
        this.mContext = mContext;
        this.mVideoList = mVideoList;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_note_video_, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Holders are recycled, so the tag is overwritten on every bind to match the page now
        // shown.
        holder.itemView.setTag(position);

        // A NullPointerException in this block is swallowed, so the video path below is still set;
        // the cover then keeps whatever the recycled holder showed before.
        try {
            if (holder.videoPlayer.getCoverView() != null) {
                holder.videoPlayer.getCoverView().setImageBitmap(DataConversionUtills.byteArrayToBitmap(mVideoList.get(position).Thumnail));
            }
        } catch (NullPointerException ignored) {
        }


        holder.videoPlayer.getVideoInfo().setPortraitWhenFullScreen(true);
        holder.videoPlayer.getVideoInfo().setBgColor(mContext.getResources().getColor(R.color.Backgroundcolor));
        holder.videoPlayer.setVideoPath(mVideoList.get(position).CurrentPath)
                .setFingerprint(position);
        // A recycled holder can still be playing from its earlier page, so it is paused before the
        // new page is seen.
        if (holder.videoPlayer.getPlayer().isPlaying()) {
            holder.videoPlayer.getPlayer().pause();
        }


    }

    @Override
    public int getItemCount() {
        return mVideoList.size();
    }


    /**
     * Rebinds every visible page after the caller has changed the shared list; it gives no
     * per-item change or animation.
     */
    public void resetUI() {
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        VideoView videoPlayer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            videoPlayer = itemView.findViewById(R.id.video_view);

            if (videoPlayer != null) {
                videoPlayer.setPlayerListener(playerListener_dv);
            }
        }


    }


}
