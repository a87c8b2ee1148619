/*
 * Shows apps as rows with a lock switch, backed by the static note_AppLockActivity.list1 and
 * compared against initList1. Binding sets each switch from the entry's isThere flag. A user
 * toggle writes the flag back and reports through the AppListListener whether list1 still equals
 * its starting copy. While attached to a RecyclerView, a receiver listens for two actions whose
 * names come from string resources. One redraws the rows, and the other restores list1 from
 * initList1 so that unsaved toggles are dropped.
 */
package com.zalvidex.vaultsecrethider.User_Interface.adaptors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appcommanutills.utility.LogUtils;
import com.zalvidex.vaultsecrethider.Logic_Config.AppListModel.note_AppListModel;
import com.zalvidex.vaultsecrethider.Logic_Config.AppListModel.note_VApp;
import com.zalvidex.vaultsecrethider.R;
import com.zalvidex.vaultsecrethider.User_Interface.activity.note_AppLockActivity;

import java.util.ArrayList;

public class note_AppListAdaptor_checked extends RecyclerView.Adapter<note_AppListAdaptor_checked.ViewHolder> {

    private Context mContext;
    private note_AppLockActivity.AppListListener listener;
    private updateReciver reciver;
    // Set while the switch state is applied during binding
    private boolean isInit = false;

    public note_AppListAdaptor_checked(note_AppLockActivity.AppListListener listener, Context mContext) {
        this.listener = listener;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.note_app_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // list1 is read at each bind, not cached, so replacing it elsewhere takes effect on the
        // next notifyDataSetChanged.
        note_VApp model = note_AppLockActivity.list1.get(position).getSmartcalVApp();
        viewHolder.app_icon.setImageDrawable(model.getAppIcon());
        viewHolder.app_title.setText(model.getAppName());
        // A recycled holder still carries the listener from its earlier row while setChecked runs.
        // With isInit set, that listener returns early and clears the flag instead of changing the
        // earlier row's entry. When the checked state is already correct no callback fires, and
        // the reset below clears the flag.
        if (note_AppLockActivity.list1.get(position).isThere()) {
            isInit = true;
            viewHolder.lockSwitch.setChecked(true);
        } else {
            isInit = true;
            viewHolder.lockSwitch.setChecked(false);
        }
        isInit = false;
        // position is captured at bind time. A user toggle stores the new state in that list1
        // entry, then compares list1 with initList1 through List.equals. onChange receives the
        // entry while they differ, and onEquals is called once every entry matches again.
        viewHolder.lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isInit){
                    isInit = false;
                    LogUtils.logd("CHECK_CHANGE_APP", "Dont Perform Action");
                    return;
                }
                LogUtils.logd("CHECK_CHANGE_APP", "Perform Action : "+isChecked);
                note_AppLockActivity.list1.get(position).setThere(isChecked);
                if(!note_AppLockActivity.list1.equals(note_AppLockActivity.initList1)){
                    listener.onChange(isChecked, note_AppLockActivity.list1.get(position));
                }else{
                    listener.onEquals();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return note_AppLockActivity.list1.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The action names come from R.string.notify and R.string.check_changes. This receiver is
        // unregistered in onDetachedFromRecyclerView, so the two calls must stay paired.
        reciver = new updateReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(mContext.getString(R.string.notify));
        intentFilter.addAction(mContext.getString(R.string.check_changes));
        mContext.registerReceiver(reciver, intentFilter);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mContext.unregisterReceiver(reciver);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        Switch lockSwitch;
        ImageView app_icon;
        TextView app_title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            lockSwitch = itemView.findViewById(R.id.vapp_lock_bnt);
            app_icon = itemView.findViewById(R.id.vapp_icon);
            app_title = itemView.findViewById(R.id.vapp_title);
        }
    }
    // Copies entries of ls1 into ls2, skipping apps that ls2 already contains
    private void copyList(ArrayList<note_AppListModel> ls1, ArrayList<note_AppListModel> ls2){
        // Builds a new model for each source entry, sharing the app object and copying the flag,
        // and adds it only if no entry already in ls2 holds an equal app. With an empty ls2 and
        // ls1 of A, B, A, the result is A, B.
        for(note_AppListModel m1: ls1){
            note_AppListModel m2 = new note_AppListModel();
            m2.setSmartcalVApp(m1.getSmartcalVApp());
            m2.setThere(m1.isThere());
            for(int i = 0; i<ls2.size(); i++){
                if(ls2.get(i).getSmartcalVApp().equals(m2.getSmartcalVApp())){
                    m2 = null;
                }
            }
            if(m2!=null) {
                ls2.add(m2);
            }
        }
    }

    class updateReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the literal action "notify_changes" gives a plain redraw; any other action this
            // receiver gets goes to the reset path. The reset runs only when list1 differs from
            // initList1: list1 is replaced by a fresh copy and all rows are rebound.
            if(intent.getAction().equals("notify_changes")){
                notifyDataSetChanged();
            }
            else {
                if(!note_AppLockActivity.list1.equals(note_AppLockActivity.initList1)){
                    LogUtils.logd("CHECK_CHANGE_APP_LIst", "equal");
                    note_AppLockActivity.list1 = new ArrayList<>();
                    copyList(note_AppLockActivity.initList1, note_AppLockActivity.list1);
                    notifyDataSetChanged();
                }
            }
        }
    }
}
