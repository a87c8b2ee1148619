/*
 * Binds image records to grid cells that show a thumbnail decoded from the record's stored bytes,
 * with a selection frame holding a check icon. A tap opens the record through the bottom-sheet
 * listener, or toggles it while multi-select is on. A long press turns multi-select on, toggles
 * the pressed cell and rebinds all cells. Selected records live in the static list
 * note_PrivateListActivity.selectedFiles, shared with the activity. Each toggle asks the listener
 * to show or remove the action bar, whose callback can end the mode.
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

public class note_ImageFileAdaptor extends RecyclerView.Adapter<note_ImageFileAdaptor.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference; its size is also the most entries the selection may reach before
     * additions are refused.
     */
    private List<note_DBFile> files;
    /**
     * Switched on by a long press and off when the selection empties or the action bar callback
     * reports false. While it is on, taps toggle instead of open, and every cell shows its frame.
     */
    private boolean isMultiSelect = false;
    private note_FileBottomSheetListener listener;

    public note_ImageFileAdaptor(Context mContext, List<note_DBFile> files, note_FileBottomSheetListener listener) {
        this.mContext = mContext;
        this.files = files;
        this.listener = listener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.note_photo_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        //Get Data and apply over views
        Bitmap bitmap = DataConversionUtills.byteArrayToBitmap(files.get(position).Thumnail);
        // The thumbnail is decoded from the stored Thumnail bytes on every bind, not from the file
        // at CurrentPath.
        holder.img.setImageBitmap(bitmap);
        if(isMultiSelect){
            // The whole frame, not just the icon, is shown or hidden by the mode. The icon inside
            // it is set separately from the selection list below.
            holder.selection_view.setVisibility(View.VISIBLE);
        }
        else{
            holder.selection_view.setVisibility(View.GONE);

        }
        // A null selection list is treated as empty, so each cell gets the unchecked icon.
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
        // the thumbnail route to the same handlers.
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
    /**
     * Tap routing: toggle in multi-select mode, otherwise open the record through the listener.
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
     * Mode is set before toggling, so the pressed cell's icon is updated right away. The full
     * rebind then makes the frame visible on every cell, and returning true keeps a tap from
     * following the long press.
     */
    private boolean longClick(ViewHolder holder, int position){
        isMultiSelect = true;
        //Add item to multi selection list
        handleSelection(holder,position);
        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Holds the card, thumbnail, selection frame and check icon of one cell, found once per
     * inflated cell.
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
     * Adds or removes this cell's record in the shared selection, then updates only this holder's
     * check icon. Example: with 4 images and 2 selected, tapping an unselected cell adds it and
     * keeps the bar shown. With all 4 selected, the cap blocks additions, but tapping a selected
     * cell still removes it.
     */
    private void handleSelection(ViewHolder holder,int position){
        if (note_PrivateListActivity.selectedFiles!=null && note_PrivateListActivity.selectedFiles.size() < files.size()) {
            //Handle item selection
            if (note_PrivateListActivity.selectedFiles.contains(files.get(position))) {
                note_PrivateListActivity.selectedFiles.remove(files.get(position));
                //if item is deselected then also deselct in activity (help to hide Actionbar)
                if(note_PrivateListActivity.selectedFiles.size() <= 0) {
                    // An empty selection ends the mode and removes the bar. No rebind is requested
                    // here, so other cells keep their frames until one happens.
                    isMultiSelect = false;
                    listener.removeActionSelectionBar();
                }
                else {
                    // If the bar later reports false, the mode ends. Either way all cells are
                    // rebound so their icons match the selection.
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
                // Adding always leaves at least one entry, so the bar is shown rather than
                // removed.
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
            // Reached when the list is null or full; a null list only shows the toast.
            if(note_PrivateListActivity.selectedFiles!=null && note_PrivateListActivity.selectedFiles.contains(files.get(position))){
                // Reached at the cap; removal stays allowed here.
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
                // The toast shows the cap, which is the number of images in this list.
                Toast.makeText(mContext, "you can only select " + (files.size()), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Hands the record and its position to the listener.
     */
    private void intentMethod(int position){
        listener.onClick(files.get(position),position);
    }
}
