/*
 * Binds a list of Notes to note_item cards in a RecyclerView and passes taps back to a
 * NoteInteractionListener. Each bind fills a card with the note's text, background color and
 * formatted date. Taps on the text or the date open the note, and the two icons ask for delete or
 * share. The list is held by reference, so its owner changes it and then calls a notify method to
 * update the rows.
 */
package com.zalvidex.vaultsecrethider.User_Interface.adaptors;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.appcommanutills.utility.OnSingleClickListener;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.Notes;
import com.zalvidex.vaultsecrethider.Logic_Config.interfaces.NoteInteractionListener;
import com.zalvidex.vaultsecrethider.R;
import com.zalvidex.vaultsecrethider.comman_files.note_Constant;

import java.text.SimpleDateFormat;
import java.util.List;

public class NoteListAdaptor extends RecyclerView.Adapter<NoteListAdaptor.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied. getItemCount, every bind and every click read it directly, so
     * its size must match what the RecyclerView was last told.
     */
    private List<Notes> list;
    private NoteInteractionListener listener;

    public NoteListAdaptor(Context mContext, List<Notes> list, NoteInteractionListener listener) {
        this.mContext = mContext;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.note_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        viewHolder.note_txt.setText(list.get(position).NoteContent);
        // NoteColor must be a string that Color.parseColor accepts, such as "#FFEB3B". An
        // unparseable value throws IllegalArgumentException while the row is being bound.
        viewHolder.noteCard.setCardBackgroundColor(Color.parseColor(list.get(position).NoteColor));
        // A new formatter is built on each bind from note_Constant.DatePattern with the default
        // locale, and NoteDate is formatted with it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(note_Constant.DatePattern);
        viewHolder.date_time.setText(simpleDateFormat.format(list.get(position).NoteDate));
        // Each listener reads the holder's current position when clicked, so a row that moved
        // after a notify call without a rebind still reaches its own note.
        viewHolder.note_txt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                listener.onClick(list.get(viewHolder.getAdapterPosition()));
            }
        });
        // Tapping the date does the same as tapping the text: both hand the note to
        // listener.onClick.
        viewHolder.date_time.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                listener.onClick(list.get(viewHolder.getAdapterPosition()));
            }
        });
        // Delete and share only report the note to the listener. Nothing here removes it from the
        // list or notifies the adaptor, so the caller must do both.
        viewHolder.delete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                listener.onDeleteClick(list.get(viewHolder.getAdapterPosition()));
            }
        });
        viewHolder.share.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                listener.onShareClick(list.get(viewHolder.getAdapterPosition()));
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView date_time, note_txt;
        ImageView delete, share;
        CardView noteCard;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            noteCard = itemView.findViewById(R.id.note_card);
            share = itemView.findViewById(R.id.note_share);
            delete = itemView.findViewById(R.id.note_delete);
            date_time = itemView.findViewById(R.id.note_date_tv);
            note_txt = itemView.findViewById(R.id.note_tv);
        }
    }
}
