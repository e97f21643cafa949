/*
 * Shows one row per saved Bluetooth lock device and fills each row with live status taken from the
 * latest device event list. setSaveBle fixes which rows exist and in what order, and setBle swaps
 * in the live events and triggers a full or partial refresh. Both bind paths map a position to its
 * saved BleBase, then look up the live event with the same address. An authenticated device shows
 * its battery, lock state and a tappable lock/unlock area that sends a command through
 * ServiceCommand. A device with no live event, or one that is not authenticated, shows as
 * disconnected.
 */
package com.ralmevia.userapp.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flsmart.app.blelibrary.EventBean.ChangesDeviceEvent;
import com.flsmart.app.blelibrary.EventBean.ChangesDeviceListEvent;
import com.flsmart.app.blelibrary.EventBean.SaveBleEvent;
import com.flsmart.app.blelibrary.base.BleBase;
import com.flsmart.app.blelibrary.main.ServiceCommand;
import com.ralmevia.userapp.Model.BatteryView;
import com.ralmevia.userapp.R;

import java.util.ArrayList;
import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {

    /**
     * Latest live device events, replaced as a whole in setBle. It is only searched by address and
     * never decides how many rows there are.
     */
    private ArrayList<ChangesDeviceEvent> list = new ArrayList<>();
    private Context mContext;
    /**
     * Saved devices whose base list gives the row count and order; null until setSaveBle is
     * called, so the adapter shows no rows before that.
     */
    private SaveBleEvent saveBLE;

    public MainAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.main_item, parent, false);
        return new ViewHolder(mView);
    }

    /**
     * Replaces the saved devices and rebinds every row; event must be non-null because its list
     * size is logged before the refresh.
     */
    public void setSaveBle(SaveBleEvent event) {
        saveBLE = event;
        Log.e("Ble", "saveBLE=" + saveBLE.getBaseList().size());
        notifyDataSetChanged();
    }


    /**
     * A null event or an empty device list clears the live list, so every saved row then binds as
     * disconnected after the full refresh.
     */
    public void setBle(ChangesDeviceListEvent event) {

        if (event == null) {
            list.clear();
            notifyDataSetChanged();
            return;
        }

        Log.e("Ble", "event=" + event.getBleList().size());


        if (event.getBleList().size() == 0) {
            list.clear();
            notifyDataSetChanged();
            return;
        }

        // An unchanged count still replaces the contents, and every saved row gets a partial
        // refresh, so a device that dropped out of the list shows as disconnected.
        if (event.getBleList().size() != list.size()) {
            list.clear();
            list.addAll(event.getBleList());
            notifyDataSetChanged();
        } else {
            {
                list.clear();
                list.addAll(event.getBleList());

                // With no saved devices there are no rows to refresh, but the live list has
                // already been updated for later binds.
                if (saveBLE == null) {
                    return;
                }

                // i indexes the saved list, which is also the adapter position, so the row for saved
                // device i is refreshed. The "text" payload sends the bind to the payload overload.
                for (int i = 0; i < saveBLE.getBaseList().size(); i++) {
                    notifyItemChanged(i,"text");
                }
            }
        }
    }

    /**
     * Linear scan matching on address equality that returns the first match. It returns null when
     * the live list is empty, base is null or no address matches. Example: saved address A against
     * live events [B, A] returns the second event.
     */
    public ChangesDeviceEvent getBle(BleBase base) {
        if (list.size() == 0 || base == null) {
            return null;
        }

        for (ChangesDeviceEvent it : list) {
            if (it.getmBleBase().getAddress().equals(base.getAddress())) {
                return it;
            }
        }

        return null;
    }



    /**
     * Returns null for a missing saved list or a position outside 0 to size-1; otherwise it casts
     * the saved base list entry at that position.
     */
    public BleBase getSaveBle(int position) {
        if (saveBLE == null || saveBLE.getBaseList().size() <= position || position < 0) {
            return null;
        }

        return (BleBase) saveBLE.getBaseList().get(position);
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {

        Log.d("bindviewholder","function called");
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {


            final BleBase base = getSaveBle(position);
            final ChangesDeviceEvent data = getBle(base);


            // With no saved device at this position the row keeps whatever it showed before.
            if (base == null) {
                return;
            }



            if (data != null) {

                if (data.getmBleStatus().isAuthenticated()) {
                    holder.ck_locked.setEnabled(true);
                    holder.image_power.setVisibility(View.VISIBLE);
                    holder.image_power.setImageResource(BatteryView.getBattery(data.getmBleStatus().getPOWER()));
                    holder.image_arrow.setVisibility(View.VISIBLE);
                    holder.tv_power.setVisibility(View.VISIBLE);
                    holder.bt_unlock.setVisibility(View.VISIBLE);

                    holder.ck_locked.setChecked(data.getmBleStatus().getLOCK_STA());
                    holder.tv_power.setText(data.getmBleStatus().getPOWER() + "%");
                    holder.tv_name.setText(data.getmBleBase().getName());
                    holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.green));
                   holder.tv_status.setText(data.getmBleStatus().getStateText(mContext));

                    // Auto unlock forces the checkbox on and disables both the button and the tap
                    // area, showing the auto label instead of lock or unlock.
                    if (data.getmBleStatus().getAuto_Unlock()) {
                        holder.ck_locked.setChecked(true);
                        holder.bt_unlock.setEnabled(false);
                        holder.lin_unlock.setEnabled(false);
                        holder.lin_unlock.setClickable(false);
                        holder.bt_unlock.setText(R.string.main_lock_auto);
                    } else {
                        holder.bt_unlock.setEnabled(true);
                        holder.lin_unlock.setEnabled(true);
                        holder.lin_unlock.setClickable(true);
                        holder.bt_unlock.setText(data.getmBleStatus().getLOCK_STA() ? R.string.main_lock : R.string.main_unlock);

                        // The tag holds the label shown now, so the click handler matches it
                        // against main_lock (sends 2) or main_unlock (sends 1). Any other text
                        // sends nothing.
                        holder.lin_unlock.setTag(holder.bt_unlock.getText().toString());

                        holder.lin_unlock.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String type = (String) v.getTag();
                                if (type.equals(mContext.getString(R.string.main_lock))) {
                                    ServiceCommand.send(mContext, data.getmBleBase(), 2);
                                } else if (type.equals(mContext.getString(R.string.main_unlock))) {
                                    ServiceCommand.send(mContext, data.getmBleBase(), 1);
                                }
                            }
                        });
                    }

                    // Returning here keeps the disconnected block below from overwriting the
                    // connected layout.
                    return;
                }

            }

            // A device missing from the live list or not authenticated shows as disconnected.
            holder.ck_locked.setEnabled(false);
            holder.image_power.setVisibility(View.INVISIBLE);
            holder.image_arrow.setVisibility(View.INVISIBLE);
            holder.tv_power.setVisibility(View.INVISIBLE);
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.red));
            holder.tv_status.setText(mContext.getString(R.string.state_disconnect));
            holder.bt_unlock.setEnabled(false);

            holder.lin_unlock.setEnabled(false);
            holder.lin_unlock.setClickable(false);

            holder.bt_unlock.setVisibility(View.INVISIBLE);
            holder.image_power.setVisibility(View.INVISIBLE);
            holder.tv_name.setText(base.getName());
        }

    }



    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Full bind with the same lookup chain as the payload path: position to saved device, then
        // saved device to live event by address.
        final BleBase base = getSaveBle(position);
        final ChangesDeviceEvent data = getBle(base);


        if (base == null) {
            return;
        }

        // Only a live event that reports authentication gets the connected layout; anything else
        // falls through to the disconnected one.
        if (data != null && data.getmBleStatus().isAuthenticated()) {
            holder.ck_locked.setEnabled(true);
            holder.image_power.setVisibility(View.VISIBLE);
            holder.image_power.setImageResource(BatteryView.getBattery(data.getmBleStatus().getPOWER()));
            holder.image_arrow.setVisibility(View.VISIBLE);
            holder.tv_power.setVisibility(View.VISIBLE);
            holder.bt_unlock.setVisibility(View.VISIBLE);

            holder.ck_locked.setChecked(data.getmBleStatus().getLOCK_STA());
            holder.tv_power.setText(data.getmBleStatus().getPOWER() + "%");
            holder.tv_name.setText(data.getmBleBase().getName());
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.green));
            holder.tv_status.setText(data.getmBleStatus().getStateText(mContext));

            if (data.getmBleStatus().getAuto_Unlock()) {
                holder.ck_locked.setChecked(true);
                holder.bt_unlock.setEnabled(false);
                holder.lin_unlock.setEnabled(false);
                holder.lin_unlock.setClickable(false);
                holder.bt_unlock.setText(R.string.main_lock_auto);
            } else {
                holder.bt_unlock.setEnabled(true);
                holder.lin_unlock.setEnabled(true);
                holder.lin_unlock.setClickable(true);
                // A locked state (LOCK_STA true) shows the main_lock label and an unlocked state
                // shows main_unlock, and the click handler picks the command from that label.
                holder.bt_unlock.setText(data.getmBleStatus().getLOCK_STA() ? R.string.main_lock : R.string.main_unlock);

                holder.lin_unlock.setTag(holder.bt_unlock.getText().toString());

                holder.lin_unlock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String type = (String) v.getTag();
                        if (type.equals(mContext.getString(R.string.main_lock))) {
                            ServiceCommand.send(mContext, data.getmBleBase(), 2);
                        } else if (type.equals(mContext.getString(R.string.main_unlock))) {
                            ServiceCommand.send(mContext, data.getmBleBase(), 1);
                        }
                    }
                });
            }

            return;
        }

        // The disconnected layout hides battery, arrow, percentage and button, disables the tap
        // area, and takes the name from the saved device because there is no live data.
        holder.ck_locked.setEnabled(false);
        holder.image_power.setVisibility(View.INVISIBLE);
        holder.image_arrow.setVisibility(View.INVISIBLE);
        holder.tv_power.setVisibility(View.INVISIBLE);
        holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.red));
        holder.tv_status.setText(mContext.getString(R.string.state_disconnect));
        holder.bt_unlock.setEnabled(false);

        holder.lin_unlock.setEnabled(false);
        holder.lin_unlock.setClickable(false);

        holder.bt_unlock.setVisibility(View.INVISIBLE);
        holder.image_power.setVisibility(View.INVISIBLE);
        holder.tv_name.setText(base.getName());

    }




    @Override
    public int getItemCount() {
        // Rows come from the saved device list, not the live one, so a saved device stays listed
        // while it is out of range.
        return saveBLE == null ? 0 : saveBLE.getBaseList().size();


    }


    /**
     * Looks up the main_item child views once per inflated row so that binds reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox ck_locked;
        public TextView bt_unlock;
        public ImageView image_power;
        public TextView tv_power;
        public TextView tv_name;
        public TextView tv_status;
        public ImageView image_arrow;
        public LinearLayout lin_unlock;

        public ViewHolder(View itemView) {
            super(itemView);

            lin_unlock = (LinearLayout) itemView.findViewById(R.id.lin_unlock);
            bt_unlock = (TextView) itemView.findViewById(R.id.bt_unlock);
            ck_locked = (CheckBox) itemView.findViewById(R.id.ck_locked);
            image_power = (ImageView) itemView.findViewById(R.id.image_power);
            tv_power = (TextView) itemView.findViewById(R.id.tv_power);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            image_arrow = (ImageView) itemView.findViewById(R.id.image_arrow);

        }
    }

}
