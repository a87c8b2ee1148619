/*
 * Shows apps as rows with a lock switch, backed by the static note_AppLockActivity.list that the
 * activity also reads. Binding sets each switch from the entry's isThere flag. A user toggle
 * writes the new flag into that entry, then compares the whole list with initList to tell the
 * listener whether anything now differs from the starting state. While attached, a receiver
 * handles two broadcasts: one redraws the rows, and the other throws away unsaved toggles by
 * rebuilding list from initList.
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

public class note_AppListAdaptor extends RecyclerView.Adapter<note_AppListAdaptor.ViewHolder> {

    private Context mContext;
    private note_AppLockActivity.AppListListener listener;
    private updateReciver reciver;
    // Set while the switch state is applied during binding
    private boolean isInit = false;

    public note_AppListAdaptor(note_AppLockActivity.AppListListener listener, Context mContext) {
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
        // Rows read the static list at bind time, not a copy, so a broadcast that replaces list
        // shows up only after notifyDataSetChanged.
        note_VApp model = note_AppLockActivity.list.get(position).getSmartcalVApp();
        viewHolder.app_icon.setImageDrawable(model.getAppIcon());
        viewHolder.app_title.setText(model.getAppName());
        // On a recycled holder the previous row's listener is still attached here, so setChecked
        // may fire it. isInit makes that old listener return early instead of writing this state
        // into another row's entry. If the state does not change, no callback fires, and the reset
        // below clears the flag.
        if (note_AppLockActivity.list.get(position).isThere()) {
            isInit = true;
            viewHolder.lockSwitch.setChecked(true);
        } else {
            isInit = true;
            viewHolder.lockSwitch.setChecked(false);
        }
        isInit = false;
        // The listener keeps the bind-time position. A user toggle stores isChecked in that entry,
        // then List.equals compares list with initList element by element. A difference reports
        // onChange with the entry; a match, as when a switch is flipped back, reports onEquals.
        viewHolder.lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isInit){
                    isInit = false;
                    LogUtils.logd("CHECK_CHANGE_APP", "Dont Perform Action");
                    return;
                }
                LogUtils.logd("CHECK_CHANGE_APP", "Perform Action : "+isChecked);
                note_AppLockActivity.list.get(position).setThere(isChecked);
                if(!note_AppLockActivity.list.equals(note_AppLockActivity.initList)){
                    listener.onChange(isChecked, note_AppLockActivity.list.get(position));
                }else{
                    listener.onEquals();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return note_AppLockActivity.list.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        reciver = new updateReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("notify_changes");
        intentFilter.addAction("check_changes");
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
    public enum dbOperation {
        INSERT, DELETE
    }
    // Copies entries of ls1 into ls2, skipping apps that ls2 already contains
    private void copyList(ArrayList<note_AppListModel> ls1, ArrayList<note_AppListModel> ls2){
        // Each entry becomes a new model that shares the app object and copies the flag, so later
        // toggles on the copy leave ls1 unchanged. Because ls2 is searched before each add,
        // duplicates inside ls1 also collapse: with ls1 holding A, B, A and ls2 empty, ls2 ends as
        // A, B.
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
            // Any other action is treated as the check request. If list differs from initList, it
            // is replaced by a fresh copy of initList and the rows are redrawn. If they match,
            // nothing happens.
            if(intent.getAction().equals("notify_changes")){
                notifyDataSetChanged();
            }
            else {
                if(!note_AppLockActivity.list.equals(note_AppLockActivity.initList)){
                    LogUtils.logd("CHECK_CHANGE_APP_LIst", "equal");
                    note_AppLockActivity.list = new ArrayList<>();
                    copyList(note_AppLockActivity.initList, note_AppLockActivity.list);
                    notifyDataSetChanged();
                }
            }
        }
    }
}
