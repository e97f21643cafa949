/*
 * Lists nearby lock devices found by Search_Devices as swipeable rows and opens the password
 * screen for the row whose pair area is tapped. Each row's text is the "name" entry of a map in
 * Search_Devices.Devicelist, while the tap looks up Search_Devices.arrBase at the same index, so
 * both lists must stay aligned by position. The chosen value is handed to Lock_EnterPassword
 * through its static field before showFragmentnew shows that fragment.
 */
package com.ralmevia.userapp.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.ralmevia.userapp.Lock_Bluetooth.Lock_EnterPassword;
import com.ralmevia.userapp.Lock_Bluetooth.Search_Devices;
import com.ralmevia.userapp.Model.Pindata;
import com.ralmevia.userapp.R;

public class search_deviceAdapter extends RecyclerSwipeAdapter<search_deviceAdapter.MyViewHolder> {


    private String a_getuser_id, a_get_token;
    private int position, getPosition;
    private Context mcontext;
    public Pindata pindata;
    public search_deviceAdapter pinAdapter;

    /**
     * The context must be an AppCompatActivity, because showFragmentnew casts it to reach the
     * support fragment manager.
     */
    public search_deviceAdapter(Context mcontext) {
        this.mcontext = mcontext;
    }

    private void showFragmentnew(Fragment fragmentView) {
        FragmentManager fm = ((AppCompatActivity) mcontext).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.container, fragmentView);
        ft.addToBackStack(null);
        ft.commit();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_device, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // The row shows only the "name" value of the device map; a map without that key yields
        // null text.
        holder.tv_userName.setText(Search_Devices.Devicelist.get(position).get("name"));
    }

    @Override
    public int getItemCount() {
        // The size comes from Devicelist alone, so arrBase needs at least as many entries or a tap
        // on a later row throws IndexOutOfBoundsException.
        return Search_Devices.Devicelist.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_userName;
        LinearLayout layoutPair;
        SwipeLayout swipeLayout;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_userName = itemView.findViewById(R.id.tv_userName);


            layoutPair = itemView.findViewById(R.id.layoutPair);

            // The stored user id and token are read into the adapter's fields each time a holder
            // is created, so the most recent holder's read wins.
            SharedPreferences preferences = mcontext.getSharedPreferences("IDvalue", 0);
            a_getuser_id = preferences.getString("user_id", "");
            a_get_token = preferences.getString("apitoken", "");


            layoutPair.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Use the tapped row, not a field that is never updated
                    int tapped = getAdapterPosition();
                    // NO_POSITION is returned while the row is being removed or before a data
                    // change has been laid out, so the tap is ignored then.
                    if (tapped == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The static field is set before the fragment is created, so the value is in
                    // place by the time the new instance is shown.
                    Lock_EnterPassword.arrPasswordBase = Search_Devices.arrBase.get(tapped);
                    Lock_EnterPassword device_pin = Lock_EnterPassword.createFornew();
                    showFragmentnew(device_pin);


                }
            });


        }
    }

    /**
     * The swipe library calls this to find the SwipeLayout inside each row; every row uses the
     * same swipe_pin id.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_pin;
    }
}
