/*
 * Displays the paragraphs of HowitworksActivity.how_it_works_list, one text row per entry. Each
 * paragraph has every single quote turned into a double quote before it is shown. The list count
 * and items are read straight from that static list on every call.
 */
package com.ralmevia.userapp.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmevia.userapp.HowitworksActivity;
import com.ralmevia.userapp.Model.HowitworksModel;
import com.ralmevia.userapp.R;

public class HowItWorksContentAdapter extends RecyclerView.Adapter<HowItWorksContentAdapter.MyViewHolder> {

    private Context mcontext;
    public HowItWorksContentAdapter howItWorksContentAdapter;
    public HowitworksModel howitworksModel;
    private int position;
    private String a_getuser_id, a_get_token;
    HowitworksActivity howitworksActivity;

    public HowItWorksContentAdapter(Context context,HowitworksActivity howitworksActivity) {
        mcontext = context;
        this.howitworksActivity=howitworksActivity;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_content_how_it_works;

        public MyViewHolder(View view) {
            super(view);

            tv_content_how_it_works = (TextView) view.findViewById(R.id.tv_content_how_it_works);

            // Each created holder reads the user id and token again and overwrites the adapter
            // fields.
            SharedPreferences sharedPreferences = mcontext.getSharedPreferences("IDvalue", 0);
            a_getuser_id = sharedPreferences.getString("user_id", "");
            a_get_token = sharedPreferences.getString("apitoken", "");
        }
    }


    @Override
    public HowItWorksContentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_howitworks, parent, false);

        return new HowItWorksContentAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final HowItWorksContentAdapter.MyViewHolder holder, final int position) {
        // The public field is overwritten on every bind, so it holds the last row bound, not a
        // selected one.
        howitworksModel = HowitworksActivity.how_it_works_list.get(position);
        // A null content value throws NullPointerException at toString.
        String s = howitworksModel.getContent_text().toString();
        // The single quote has no special meaning in a regex, and the replacement has no "$" or
        // backslash, so each quote is replaced literally. For example, "don't" becomes "don"t".
        String replaceString = s.replaceAll("'", "\"");

        holder.tv_content_how_it_works.setText(replaceString);
    }

    @Override
    public int getItemCount() {
        return HowitworksActivity.how_it_works_list.size();
    }
}
