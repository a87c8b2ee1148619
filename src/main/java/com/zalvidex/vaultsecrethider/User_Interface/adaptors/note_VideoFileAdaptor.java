/*
 * Binds video records to grid cells showing a thumbnail decoded from stored bytes, with a
 * selection frame and check icon. A tap opens the record through the bottom-sheet listener, or
 * toggles it while multi-select is on. A long press turns the mode on and toggles the pressed
 * cell. The chosen records are kept in the static list note_PrivateListActivity.selectedFiles.
 * Each toggle asks the listener to show or remove the action bar, and the bar's callback can end
 * the mode and rebind every cell.
 */
package com.zalvidex.vaultsecrethider.User_Interface.adaptors;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.appcommanutills.utility.DataConversionUtills;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_DBFile;
import com.zalvidex.vaultsecrethider.Logic_Config.interfaces.note_FileBottomSheetListener;
import com.zalvidex.vaultsecrethider.Logic_Config.interfaces.note_changeDataListener;
import com.zalvidex.vaultsecrethider.R;
import com.zalvidex.vaultsecrethider.User_Interface.activity.note_PrivateListActivity;

import java.util.List;

public class note_VideoFileAdaptor extends RecyclerView.Adapter<note_VideoFileAdaptor.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference; positions index into it, and its size caps the selection.
     */
    private List<note_DBFile> files;
    /**
     * On after a long press, off when the selection empties or the bar's callback reports false.
     * While it is on, taps toggle selection and every cell shows its frame.
     */
    private boolean isMultiSelect = false;
    private note_FileBottomSheetListener listener;

    public note_VideoFileAdaptor(Context mContext, List<note_DBFile> files, note_FileBottomSheetListener listener) {
        this.mContext = mContext;
        this.files = files;
        this.listener = listener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.note_video_item, parent, false);
        return new note_VideoFileAdaptor.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        //Get Data and apply over views
        Bitmap bitmap = DataConversionUtills.byteArrayToBitmap(files.get(position).Thumnail);
        // The thumbnail comes from the record's stored Thumnail bytes, decoded again on every
        // bind.
        holder.img.setImageBitmap(bitmap);
        if(isMultiSelect){
            // The frame follows the adapter-wide mode, so a mode change reaches all cells only
            // through a full rebind.
            holder.selection_view.setVisibility(View.VISIBLE);
        }
        else{
            holder.selection_view.setVisibility(View.GONE);

        }
        // With no selection list, every cell shows the unchecked icon.
        if(note_PrivateListActivity.selectedFiles!=null) {
            if (note_PrivateListActivity.selectedFiles.contains(files.get(position))) {
                holder.check_box.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_select));
            }
            else {
                holder.check_box.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_noun_select_all));
            }
        }
        else {
            holder.check_box.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_noun_select_all));
        }
        // Handlers are set on every bind and capture this bind's holder and position. The card and
        // thumbnail share them.
        holder.view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return longClick(holder,position);
            }
        });
        holder.img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return longClick(holder, position);
            }
        });
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onclick(holder, position);
            }
        });
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onclick(holder, position);
            }
        });
    }
 
    @Override
    public int getItemCount() {
        // One cell per record in the list given to the constructor.
        return files.size();
    }

    /**
     * Caches one cell's card, thumbnail, frame and check icon, looked up once per inflated cell.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        CardView view;
        ImageView img;
        FrameLayout selection_view;
        ImageView check_box;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            view = itemView.findViewById(R.id.ViewCard);
            selection_view = itemView.findViewById(R.id.selection_view);
            check_box = itemView.findViewById(R.id.check_item);
        }
    }

    /**
     * Toggles the record at this position in the shared selection and updates this holder's icon
     * at once. Additions stop once the selection holds as many entries as this list has videos,
     * while removals always proceed. Example: with 2 videos both selected, tapping either removes
     * it, but with 2 selected out of 5, a third is still added.
     */
    private void handleSelection(ViewHolder holder,int position){
        if (note_PrivateListActivity.selectedFiles!=null && note_PrivateListActivity.selectedFiles.size() < files.size()) {
            //Handle item selection
            if (note_PrivateListActivity.selectedFiles.contains(files.get(position))) {
                note_PrivateListActivity.selectedFiles.remove(files.get(position));
                //if item is deselected then also deselct in activity (help to hide Actionbar)
                if(note_PrivateListActivity.selectedFiles.size() <= 0) {
                    // When the last entry is removed, the mode ends and the bar is removed. Other
                    // cells keep their frames until a rebind.
                    isMultiSelect = false;
                    listener.removeActionSelectionBar();
                }
                else {
                    // The callback ends the mode on false and rebinds every cell either way, so
                    // icons and frames match the selection.
                    listener.ShowActionSelectionBar(new note_changeDataListener(){
                        @Override
                        public void onDataChange(boolean islongselected) {
                            if (!islongselected) {
                                isMultiSelect = false;
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
                holder.check_box.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_noun_select_all));
            }
            else {
                // After an addition the selection is non-empty, so the bar is always shown here.
                note_PrivateListActivity.selectedFiles.add(files.get(position));
                listener.ShowActionSelectionBar(new note_changeDataListener(){
                    @Override
                    public void onDataChange(boolean islongselected) {
                        if (!islongselected) {
                            isMultiSelect = false;
                        }
                        notifyDataSetChanged();
                    }
                });
                holder.check_box.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_select));
            }
        }
        else{
            // Runs when the list is null or full; a null list only shows the toast.
            if(note_PrivateListActivity.selectedFiles!=null && note_PrivateListActivity.selectedFiles.contains(files.get(position))){
                // Reached only at the cap; a selected cell can still be deselected.
                note_PrivateListActivity.selectedFiles.remove(files.get(position));
                //if item is deselected then also deselct in activity (help to hide Actionbar)
                if(note_PrivateListActivity.selectedFiles.size() <= 0) {
                    isMultiSelect = false;
                    listener.removeActionSelectionBar();
                }
                else {
                    listener.ShowActionSelectionBar(new note_changeDataListener(){

                        @Override
                        public void onDataChange(boolean islongselected) {
                            if (!islongselected) {
                                isMultiSelect = false;
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
                holder.check_box.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_noun_select_all));
            }
            else {
                // The number shown is the cap, the size of this list.
                Toast.makeText(mContext, "you can only select " + (files.size()), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * In multi-select mode a tap toggles the cell; otherwise it opens the record through the
     * listener.
     */
    private void onclick(ViewHolder holder, int position){
        if (isMultiSelect)
            //if multiple selection is enabled then select item on single click
            handleSelection(holder,position);
        else
            //if multiSelection is not enabled then do what you want to do on single item click
            intentMethod(position);
    }
    /**
     * Turns the mode on and requests a full rebind so every cell shows its frame, then toggles the
     * pressed cell. Returning true consumes the press, so no tap follows.
     */
    private boolean longClick(ViewHolder holder, int position){
        isMultiSelect = true;
        notifyDataSetChanged();
        //Add item to multi selection list
        handleSelection(holder,position);
        return true;
    }
    /**
     * Passes the record and its position to the listener.
     */
    private void intentMethod(int position){
        listener.onClick(files.get(position),position);
    }
}
