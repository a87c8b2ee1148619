/*
 * Binds stored document records to list rows, each showing an icon picked from the file extension,
 * the file name and the record's description. A tap either hands the record to the bottom-sheet
 * listener or, once multi-select is on, toggles the row. A long press switches multi-select on and
 * toggles the pressed row. After each toggle the listener is asked to show or remove the selection
 * action bar, and the callback it gets can end multi-select and rebind every row.
 */
package com.zalvidex.vaultsecrethider.User_Interface.adaptors;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_DBFile;
import com.zalvidex.vaultsecrethider.Logic_Config.interfaces.note_FileBottomSheetListener;
import com.zalvidex.vaultsecrethider.Logic_Config.interfaces.note_changeDataListener;
import com.zalvidex.vaultsecrethider.R;
import com.zalvidex.vaultsecrethider.User_Interface.activity.note_PrivateListActivity;
import com.zalvidex.vaultsecrethider.comman_files.note_FileHandlers;

import java.io.File;
import java.util.List;

/**
 * Lists stored documents and tracks a multi-select mode whose chosen files live in the static list
 * note_PrivateListActivity.selectedFiles, not in this adapter.
 */
public class note_DocFileAdaptor extends RecyclerView.Adapter<note_DocFileAdaptor.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference as passed in. Every position given to listeners and to the selection list
     * indexes into it, and its size caps how many entries the selection may hold.
     */
    private List<note_DBFile> files;
    /**
     * A long press switches this on. It goes off when the selection empties or when the action bar
     * callback reports false. While it is on, taps toggle selection instead of opening the file,
     * and every row shows its check icon.
     */
    private boolean isMultiSelect = false;
    private note_FileBottomSheetListener listener;

    public note_DocFileAdaptor(Context mContext, List<note_DBFile> files, note_FileBottomSheetListener listener) {
        this.mContext = mContext;
        this.files = files;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; the
        // parent only supplies layout parameters.
        View view = LayoutInflater.from(mContext).inflate(R.layout.note_doc_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Every bind rebuilds the check icon from selectedFiles, because recycled holders keep the
     * icon of the file they showed before.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        //Get Data and apply over views
        if(isMultiSelect){
            // Visibility follows the adapter-wide mode, so a mode change reaches every row only
            // after a full rebind, which longClick and the action bar callback request.
            holder.selection_view.setVisibility(View.VISIBLE);
        }
        else{
            holder.selection_view.setVisibility(View.GONE);

        }
        // A null selection list counts as nothing selected, so every row gets the empty check
        // icon.
        if(note_PrivateListActivity.selectedFiles!=null) {
            // Membership is tested with the list's contains, so it depends on how note_DBFile
            // records compare as equal.
            if (note_PrivateListActivity.selectedFiles.contains(files.get(position))) {
                holder.selection_view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_select));
            }
            else {
                holder.selection_view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_noun_audio_select_all));
            }
        }
        else {
            holder.selection_view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_noun_audio_select_all));
        }
        // The text-note icon is the fallback: an extension such as zip matches no case below and
        // keeps it, while pdf swaps in the PDF icon.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_txt_note);
        String extension = note_FileHandlers.getExtention(files.get(position).CurrentPath);
        switch (extension){
            case "doc" : case "docx" : drawable = mContext.getResources().getDrawable(R.drawable.ic_doc_note); break;
            case "ppt" : case "pptx" : drawable = mContext.getResources().getDrawable(R.drawable.ic_ppt_note); break;
            case "xls" : case "xlsx" : drawable = mContext.getResources().getDrawable(R.drawable.ic_xls_note); break;
            case "txt" : drawable = mContext.getResources().getDrawable(R.drawable.ic_txt_note); break;
            case "pdf" : drawable = mContext.getResources().getDrawable(R.drawable.ic_pdf_note); break;
        }
        holder.img.setImageDrawable(drawable);
        // The title is built from the last segment of CurrentPath, passed through
        // note_FileHandlers.getFileName.
        holder.title.setText(note_FileHandlers.getFileName(new File(files.get(position).CurrentPath).getName()));
        holder.discription.setText(files.get(position).Description);
        // Listeners are set again on every bind and capture this bind's holder and position. The
        // row body and the icon share the same long-press and tap handlers.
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
     * With multi-select on, a tap toggles the row through handleSelection; otherwise the record
     * goes to the listener through intentMethod.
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
     * Turns multi-select on, toggles the pressed row, then rebinds all rows so every check icon
     * appears; returning true consumes the press. Example: long pressing the only selected row
     * removes it, handleSelection turns the mode off again, and the rebind hides every icon.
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
     * Caches the row's views, looked up once when the row is inflated and reused on every rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        FrameLayout view;
        ImageView img;
        ImageView selection_view;
        TextView title , discription;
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
     * Toggles one record in the shared selection and reports the result to the listener. New
     * records are added only while the selection holds fewer entries than this list has files, but
     * removal works either way. Example: with 3 files and 3 entries selected, tapping a selected
     * row removes it, while tapping an unselected row shows the toast with 3 and adds nothing.
     */
    private void handleSelection(ViewHolder holder,int position){
        if (note_PrivateListActivity.selectedFiles!=null && note_PrivateListActivity.selectedFiles.size() < files.size()) {
            //Handle item selection
            if (note_PrivateListActivity.selectedFiles.contains(files.get(position))) {
                note_PrivateListActivity.selectedFiles.remove(files.get(position));
                //if item is deselected then also deselct in activity (help to hide Actionbar)
                if(note_PrivateListActivity.selectedFiles.size() <= 0) {
                    // Emptying the selection ends multi-select and drops the action bar. Other
                    // rows keep their check icons visible until the next rebind.
                    isMultiSelect = false;
                    listener.removeActionSelectionBar();
                }
                else {
                    // The callback ends multi-select when called with false and rebinds every row
                    // in both cases. This lets the bar close the mode or refresh the icons.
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
                // Only this holder's icon changes at once; other rows change on the next rebind.
                holder.selection_view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_noun_audio_select_all));
            }
            else {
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
                holder.selection_view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_select));
            }
        }
        else{
            // This branch also runs when selectedFiles is null, which only shows the toast.
            if(note_PrivateListActivity.selectedFiles!=null && note_PrivateListActivity.selectedFiles.contains(files.get(position))){
                // Reached only when the selection is at its cap. Deselecting still works, so the
                // selection can drop back below the cap.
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
                holder.selection_view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_noun_audio_select_all));
            }
            else {
                // The number shown is the cap, the size of this adapter's list.
                Toast.makeText(mContext, "you can only select " + (files.size()), Toast.LENGTH_SHORT).show();
            }
        }
    }
    private void intentMethod(int position){
        listener.onClick(files.get(position),position);
    }
}
