/*
 * Shows FAQ titles from Lock_Info.arrFaq, a shared list of maps keyed "sTitle" and "sDescription".
 * Tapping a row builds an Instrauction_Details fragment with the title and description as
 * arguments. That fragment replaces the container and is added to the back stack, so back returns
 * to this list.
 */
package com.ralmevia.userapp.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.ralmevia.userapp.Lock_Bluetooth.Instrauction_Details;
import com.ralmevia.userapp.Lock_Bluetooth.Lock_Info;
import com.ralmevia.userapp.Model.Pindata;
import com.ralmevia.userapp.R;

public class FAQ_Adapter extends RecyclerSwipeAdapter<FAQ_Adapter.MyViewHolder> {

    private Context mcontext;
    public FAQ_Adapter pinAdapter;
    public Pindata pindata;
    private int position;
    private String a_getuser_id, a_get_token;
    private int   getPosition;


    public FAQ_Adapter(Context context) {
        mcontext = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtFaq;
        SwipeLayout swipeLayout;

        public MyViewHolder(View view) {
            super(view);

            txtFaq = (TextView) view.findViewById(R.id.txtFaq);
        }
    }


    @Override
    public FAQ_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_faq, parent, false);

        return new FAQ_Adapter.MyViewHolder(itemView);
    }

    /**
     * The cast means the adapter must be built with an AppCompatActivity as its context; any other
     * Context throws ClassCastException. The activity's layout must contain R.id.container.
     */
    private void showFragmentnew(Fragment fragment) {
        ((AppCompatActivity) mcontext).getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }


    @Override
    public void onBindViewHolder(final FAQ_Adapter.MyViewHolder holder, final int position) {
        // A map without an "sTitle" key gives null here.
        holder.txtFaq.setText(Lock_Info.arrFaq.get(position).get("sTitle"));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click uses the position captured when the row was bound, so it reads
                // whatever entry sits at that index when the row is tapped.
                Instrauction_Details firstTabFragment = Instrauction_Details.createFornew();
                Bundle bundle = new Bundle();
                String title = Lock_Info.arrFaq.get(position).get("sTitle");
                String desc = Lock_Info.arrFaq.get(position).get("sDescription");

                // The argument keys are "title" and "Desc" (capital D), taken from the map keys
                // "sTitle" and "sDescription".
                bundle.putString("title", Lock_Info.arrFaq.get(position).get("sTitle"));
                bundle.putString("Desc", Lock_Info.arrFaq.get(position).get("sDescription"));
                firstTabFragment.setArguments(bundle);
                showFragmentnew(firstTabFragment);
            }
        });
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The swipe id is the one the pin rows use, and the row_faq layout must contain it for the
        // swipe base class.
        return R.id.swipe_pin;
    }


    @Override
    public int getItemCount() {
        return Lock_Info.arrFaq.size();
    }
}
