/*
 * Supplies pages of image previews, one page per record. Each page inflates a preview layout and
 * has Glide load the image file at the record's CurrentPath. There is no selection or click
 * handling here.
 */
package com.zalvidex.vaultsecrethider.User_Interface.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_DBFile;
import com.zalvidex.vaultsecrethider.R;

import java.util.List;

public class note_ImageViewPagerAdaptor  extends RecyclerView.Adapter<note_ImageViewPagerAdaptor.ViewHolder> {
    private Context mContext;
    private List<note_DBFile> mImageList;

    public note_ImageViewPagerAdaptor(Context mContext, List<note_DBFile> addedImageList) {
        this.mContext = mContext;
        this.mImageList = addedImageList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_note_image_,parent,false);
        return new note_ImageViewPagerAdaptor.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Glide loads the file at CurrentPath asynchronously into the ImageView, so the preview
        // comes from the stored file rather than the thumbnail bytes.
        Glide.with(mContext).load(mImageList.get(position).CurrentPath).into(holder.Preview);
    }

    @Override
    public int getItemCount() {
        // One page per record in the list given to the constructor.
        return mImageList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView Preview;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            Preview = itemView.findViewById(R.id.PreviewImageView);
        }
    }
}
