/*
 * Shows the titles in Lock_Info.arrFunction using the FAQ row layout. Tapping a row opens
 * Instrauction_Details with that entry's "sTitle" and "sDescription" passed as "title" and "Desc".
 * The detail screen is added to the back stack so back returns to the list.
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

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.ralmevia.userapp.Lock_Bluetooth.Instrauction_Details;
import com.ralmevia.userapp.Lock_Bluetooth.Lock_Info;
import com.ralmevia.userapp.R;

public class Function_Adapter extends RecyclerSwipeAdapter<Function_Adapter.MyViewHolder> {

    private Context mcontext;

    public Function_Adapter(Context context) {
        mcontext = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtFaq;

        public MyViewHolder(View view) {
            super(view);
            txtFaq = (TextView) view.findViewById(R.id.txtFaq);
        }
    }

    @Override
    public Function_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_faq, parent, false);

        return new Function_Adapter.MyViewHolder(itemView);
    }

    /**
     * Requires an AppCompatActivity context whose layout has R.id.container; any other Context
     * fails the cast.
     */
    private void showFragmentnew(Fragment fragment) {
        ((AppCompatActivity) mcontext).getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }


    @Override
    public void onBindViewHolder(final Function_Adapter.MyViewHolder holder, final int position) {
        // Each entry is a map, and a missing "sTitle" key gives null for the row text.
        holder.txtFaq.setText(Lock_Info.arrFunction.get(position).get("sTitle"));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads the entry at the index captured when the row was bound.
                Instrauction_Details firstTabFragment = Instrauction_Details.createFornew();
                Bundle bundle = new Bundle();
                bundle.putString("title", Lock_Info.arrFunction.get(position).get("sTitle"));
                bundle.putString("Desc", Lock_Info.arrFunction.get(position).get("sDescription"));
                firstTabFragment.setArguments(bundle);
                showFragmentnew(firstTabFragment);
            }
        });
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The row layout must contain this swipe id for RecyclerSwipeAdapter to find the swipe
        // container.
        return R.id.swipe_pin;
    }


    @Override
    public int getItemCount() {
        return Lock_Info.arrFunction.size();
    }
}
