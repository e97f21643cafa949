/*
 * Fills the shared static list with five numbered steps, sets the toolbar's back arrow to close
 * the screen, and attaches a vertical list whose adapter reads that list, so the list must be
 * filled before the adapter is set.
 */
package com.ralmevia.userapp;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmevia.userapp.Adapter.HowItWorksContentAdapter;
import com.ralmevia.userapp.Model.HowitworksModel;

import java.util.ArrayList;
import java.util.List;

/**
 * "How it works" page of the DNA-kit summary: a fixed list of steps, one paragraph per row.
 * The back arrow returns to the summary.
 */
public class HowitworksActivity extends AppCompatActivity {

    /**
     * Read by HowItWorksContentAdapter, which turns every ' into ", so the texts avoid
     * apostrophes.
     */
    public static List<HowitworksModel> how_it_works_list = new ArrayList<>();
    Toolbar toolbar;
    RecyclerView rv_howitworks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_howitworks);

        // A new list on every creation, because the static field outlives the activity and adding
        // to the old one would show each step twice after a rotation or a second visit.
        how_it_works_list = new ArrayList<>();
        // Each text carries its own step number, and the order of the add calls is the order of
        // the rows.
        how_it_works_list.add(new HowitworksModel("1. Order your DNA kit on the summary screen and complete the checkout."));
        how_it_works_list.add(new HowitworksModel("2. When the kit arrives, add its PIN number under My PIN Numbers."));
        how_it_works_list.add(new HowitworksModel("3. Mark your property, bicycles and vehicles with the DNA solution as the kit instructions show."));
        how_it_works_list.add(new HowitworksModel("4. Add each marked item in the app with the PIN, so it is registered to you."));
        how_it_works_list.add(new HowitworksModel("5. Put up the window decal to show that your belongings are marked."));

        toolbar = findViewById(R.id.profile_toolbar);
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rv_howitworks = findViewById(R.id.rv_howitworks);
        rv_howitworks.setLayoutManager(new LinearLayoutManager(this));
        // Set last, after the steps exist: the adapter is given only contexts, not the list, and
        // reads the static field itself.
        rv_howitworks.setAdapter(new HowItWorksContentAdapter(this, this));
    }
}
