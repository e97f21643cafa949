/*
 * Lists the pins in MyPin_Numbers.pinEditdataList inside swipeable rows, each with a checkbox. The
 * checked state lives in the shared MyPin_Numbers.arrSelectedPin as pin ids, not in the views.
 * Because of that, every bind sets each recycled checkbox from that collection. Row count and
 * content come straight from the static list.
 */
package com.ralmevia.userapp.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.ralmevia.userapp.Model.Pindata;
import com.ralmevia.userapp.R;
import com.ralmevia.userapp.fragment.MyPin_Numbers;

public class EditPinAdapter extends RecyclerSwipeAdapter<EditPinAdapter.MyViewHolder> {

    private Context mcontext;
    public EditPinAdapter pinAdapter;
    public Pindata pindata;
    private int position;
    private String a_getuser_id, a_get_token;
    private int   getPosition;


    public EditPinAdapter(Context context) {
        mcontext = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView pin_num, pin_type;
        SwipeLayout swipeLayout;
        LinearLayout tvDelete;
        CheckBox checkBox;

        public MyViewHolder(View view) {
            super(view);

            pin_num = (TextView) view.findViewById(R.id.tv_pin);
            pin_type = (TextView) view.findViewById(R.id.tv_pinType);
            checkBox =(CheckBox)view.findViewById(R.id.checkPin);

            // Reads the user id and token from the "IDvalue" preferences each time a holder is
            // created, overwriting the adapter fields.
            SharedPreferences sharedPreferences = mcontext.getSharedPreferences("IDvalue", 0);
            a_getuser_id = sharedPreferences.getString("user_id", "");
            a_get_token = sharedPreferences.getString("apitoken", "");

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_row_edit_pin, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final Pindata pindata = MyPin_Numbers.pinEditdataList.get(position);
        holder.pin_num.setText(MyPin_Numbers.pinEditdataList.get(position).getPin_name());
        holder.pin_type.setText(MyPin_Numbers.pinEditdataList.get(position).getSkitType());
        // The old listener is removed before setChecked. Otherwise setting the state of a recycled
        // checkbox would fire the previous row's listener and add or remove the wrong pin id.
        holder.checkBox.setOnCheckedChangeListener(null);
        // The box is checked only when this row's pin id is already in the selection, so newly
        // bound rows start unchecked.
        holder.checkBox.setChecked(MyPin_Numbers.arrSelectedPin.contains(pindata.getPin_id()));

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked box adds the pin id, not the row position, and un-checking removes that id.
                if(isChecked){
                    MyPin_Numbers.arrSelectedPin.add(pindata.getPin_id());
                }
                else{
                    MyPin_Numbers.arrSelectedPin.remove(pindata.getPin_id());
                    // Only un-checking triggers a full rebind of all rows; checking a box changes
                    // the selection without refreshing the list.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, which RecyclerSwipeAdapter needs in order to
        // find the swipe container inside each row.
        return R.id.swipe_pin;
    }

    @Override
    public int getItemCount() {
        return MyPin_Numbers.pinEditdataList.size();
    }
}
