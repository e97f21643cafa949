/*
 * Shows one instruction entry whose title and description come from the fragment arguments under
 * the keys "title" and "Desc". The title string fills both the title and subtitle views. The
 * toolbar back button replaces the container with a new Lock_Info rather than popping the back
 * stack.
 */
package com.ralmevia.userapp.Lock_Bluetooth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralmevia.userapp.R;
import com.ralmevia.userapp.SampleActivity;

public class Instrauction_Details extends Fragment {

    TextView txtTitle,txtSubtitle,txtDesc;

    Toolbar toolbar;

    public Instrauction_Details() {

    }
    public static Instrauction_Details createFornew() {
        return new Instrauction_Details();
    }
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View root = inflater.inflate(R.layout.fragment_instrauction_details, container, false);
        return root;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        toolbar = (Toolbar)view.findViewById(R.id.profile_toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);

        // Arguments are required: createFornew attaches none, so the caller must set a bundle
        // before the fragment is shown.
        Bundle bundle = getArguments();
        String str_1 = bundle.getString("title");
        String str_2 = bundle.getString("Desc");

        txtTitle =(TextView)view.findViewById(R.id.txtTitle);
        txtSubtitle =(TextView)view.findViewById(R.id.txtSubTitle);
        txtDesc = (TextView)view.findViewById(R.id.txtDesc);

        txtTitle.setText(str_1);
        txtSubtitle.setText(str_1);
        txtDesc.setText(str_2);

        SampleActivity.backInAllFragment = true;

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch to Lock_Info is committed without addToBackStack, so it adds no
                // back-stack entry.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                Lock_Info  infofragment = new Lock_Info() ;
                fragmentManager.beginTransaction().remove(infofragment).commit();
                fragmentManager.beginTransaction().replace(R.id.container, infofragment).commit();
            }
        });



    }

}
