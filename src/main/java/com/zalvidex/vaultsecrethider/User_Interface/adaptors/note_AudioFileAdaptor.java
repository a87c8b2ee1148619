/*
 * Lists stored audio files as cards with a thumbnail, a name and a description, and supports both
 * opening and multi-selection. A tap opens the file through the note_FileBottomSheetListener
 * unless multi-select is on, in which case it toggles the file in the static
 * note_PrivateListActivity.selectedFiles set that the activity also uses. A long press turns
 * multi-select on and selects the pressed file. Each selection change shows or removes the
 * listener's action bar, and a callback from that bar can leave multi-select mode and redraw every
 * row.
 */
package com.zalvidex.vaultsecrethider.User_Interface.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appcommanutills.utility.DataConversionUtills;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_DBFile;
import com.zalvidex.vaultsecrethider.Logic_Config.interfaces.note_FileBottomSheetListener;
import com.zalvidex.vaultsecrethider.Logic_Config.interfaces.note_changeDataListener;
import com.zalvidex.vaultsecrethider.R;
import com.zalvidex.vaultsecrethider.User_Interface.activity.note_PrivateListActivity;
import com.zalvidex.vaultsecrethider.comman_files.note_FileHandlers;

import java.io.File;
import java.util.List;

public class note_AudioFileAdaptor extends RecyclerView.Adapter<note_AudioFileAdaptor.ViewHolder> {

    note_FileBottomSheetListener listener;
    /**
     * True while taps toggle selection instead of opening files. It also decides whether every row
     * shows its selection icon, so each change is followed by a redraw.
     */
    private boolean isMultiSelect = false;
    private Context mContext;
    private List<note_DBFile> files;

    public note_AudioFileAdaptor(note_FileBottomSheetListener listener, Context mContext, List<note_DBFile> files) {
        this.listener = listener;
        this.mContext = mContext;
        this.files = files;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.note_audio_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // The selection icon shows on every row only in multi-select mode, which is why entering
        // or leaving the mode calls notifyDataSetChanged.
        if(isMultiSelect){
            viewHolder.selection_view.setVisibility(View.VISIBLE);
        }else{
            viewHolder.selection_view.setVisibility(View.GONE);
        }
        // selectedFiles is the static selection set of note_PrivateListActivity and may be null,
        // in which case every row shows the unselected icon.
        if(note_PrivateListActivity.selectedFiles!=null) {
            if (note_PrivateListActivity.selectedFiles.contains(files.get(position))) {
                viewHolder.selection_view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_select));
            } else {
                viewHolder.selection_view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_noun_audio_select_all));
            }
        }else{
            viewHolder.selection_view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_noun_audio_select_all));
        }
        // Thumnail holds image bytes that are decoded into a bitmap; when it is null, a fixed
        // voicemail icon is shown.
        if(files.get(position).Thumnail!=null){
            viewHolder.img.setImageBitmap(DataConversionUtills.byteArrayToBitmap(files.get(position).Thumnail));
        }else{
            viewHolder.img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_voicemail));
        }
        // The title is taken from the last path segment of CurrentPath, passed through
        // note_FileHandlers.getFileName.
        viewHolder.title.setText(note_FileHandlers.getFileName(new File(files.get(position).CurrentPath).getName()));
        // A null or empty Description both show as "Unknown".
        if(files.get(position).Description!=null && !files.get(position).Description.equals("")) {
            viewHolder.discription.setText(files.get(position).Description);
        }else{
            viewHolder.discription.setText("Unknown");
        }
        // The card and the thumbnail share the same long-press and tap handling, so either one
        // starts or extends a selection.
        viewHolder.view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return longClick(viewHolder, position);
            }
        });
        viewHolder.img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return longClick(viewHolder, position);
            }
        });
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclick(viewHolder, position);
            }
        });
        viewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclick(viewHolder, position);
            }
        });
    }
    /**
     * Chooses by the current mode: in multi-select the file's selection is toggled; otherwise the
     * file and its index go to listener.onClick.
     */
    private void onclick(ViewHolder viewHolder, int position){
        if (isMultiSelect) {
            handleSelection(viewHolder, position);
        } else {
            intentMethod(position);
        }
    }
    /**
     * Sets the mode and redraws first so that every row shows its selection icon, then toggles the
     * pressed file. Returning true consumes the long press, so no tap follows it.
     */
    private boolean longClick(ViewHolder viewHolder, int position){
        isMultiSelect = true;
        notifyDataSetChanged();
        handleSelection(viewHolder, position);
        return true;
    }
    @Override
    public int getItemCount() {
        return files.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img, selection_view;
        FrameLayout view;
        TextView title, discription;
public ViewHolder(@NonNull View itemView) {
        super(itemView);
        img = itemView.findViewById(R.id.img);
        view = itemView.findViewById(R.id.ViewCard);
        title = itemView.findViewById(R.id.name_file);
        discription = itemView.findViewById(R.id.discription_file);
        selection_view = itemView.findViewById(R.id.selection_view);
        }
        }
    /**
     * The first branch covers a non-null set that still has room, with fewer entries than files,
     * and toggles the file in or out. For example, with 5 files and 3 selected, tapping a selected
     * file leaves 2, and tapping an unselected one makes 4.
     */
    private void handleSelection(ViewHolder viewHolder, int position){
        if(note_PrivateListActivity.selectedFiles!=null
                && note_PrivateListActivity.selectedFiles.size() < files.size()) {
            if(note_PrivateListActivity.selectedFiles.contains(files.get(position))){
                note_PrivateListActivity.selectedFiles.remove(files.get(position));
                // Removing the last selected file ends multi-select and removes the action bar.
                // Any other count keeps the bar, with a callback that leaves the mode when
                // islongselected is false and redraws the rows in either case.
                if(note_PrivateListActivity.selectedFiles.size()<=0){
                    isMultiSelect = false;
                    listener.removeActionSelectionBar();
                }else {
                    listener.ShowActionSelectionBar(new note_changeDataListener() {
                        @Override
                        public void onDataChange(boolean islongselected) {
                            if (!islongselected) {
                                isMultiSelect = false;
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
                viewHolder.selection_view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_noun_audio_select_all));
            }else {
                note_PrivateListActivity.selectedFiles.add(files.get(position));
                listener.ShowActionSelectionBar(new note_changeDataListener() {
                    @Override
                    public void onDataChange(boolean islongselected) {
                        if (!islongselected) {
                            isMultiSelect = false;
                        }
                        notifyDataSetChanged();
                    }
                });
                viewHolder.selection_view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_select));
            }
        }else if(note_PrivateListActivity.selectedFiles!=null && note_PrivateListActivity.selectedFiles.contains(files.get(position))){
            note_PrivateListActivity.selectedFiles.remove(files.get(position));
            if(note_PrivateListActivity.selectedFiles.size()<=0){
                isMultiSelect = false;
                listener.removeActionSelectionBar();
            }else {
                listener.ShowActionSelectionBar(new note_changeDataListener() {
                    @Override
                    public void onDataChange(boolean islongselected) {
                        if (!islongselected) {
                            isMultiSelect = false;
                        }
                        notifyDataSetChanged();
                    }
                });
            }
            viewHolder.selection_view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_noun_audio_select_all));
        }else{
            Toast.makeText(mContext, "you can only select "+files.size(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Passes the bind-time index along with the file, so the listener gets the position the row
     * had when it was last bound.
     */
    private void intentMethod(int i){
        listener.onClick(files.get(i), i);
    }
}
