/*
 * Drives an expandable menu list: group rows come from a list of header titles, and each group's
 * child rows come from a map keyed by that same title. Child rows show plain text. Group rows show
 * the title in bold, plus an icon, background and arrow chosen by matching the title against fixed
 * strings, with the expanded state changing the arrow and, for one title, the background. Row
 * views are recycled through convertView, so a layout is inflated only when no reusable view is
 * passed in.
 */
package com.ralmevia.userapp.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ralmevia.userapp.R;

import java.util.HashMap;
import java.util.List;

public class ParentRecyclerViewAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;
    Activity fragmentnew;

    /**
     * Every header in listDataHeader needs a key in listDataChild; getChild and getChildrenCount
     * look the child list up by title and fail on a missing key. The lists are stored as given, so
     * changes to them appear after notifyDataSetChanged.
     */
    public ParentRecyclerViewAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listDataChild
    ,Activity fragmentnew) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listDataChild;
        this.fragmentnew=fragmentnew;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Two-step lookup, position to title to child list: if group 1 is titled "My Property",
        // getChild(1, 0) returns the first entry of the list stored under "My Property".
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique only within their group; hasStableIds returning false keeps the
        // list from relying on them across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        // A recycled row is reused as is; only when none is offered is row_child inflated.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row_child, null);
        }

        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.txt_row_child);

        txtListChild.setText(childText);
        return convertView;
    }
    private void showFragmentnew(Fragment someFragment) {
        ((AppCompatActivity) _context).getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, someFragment)
                .addToBackStack(null)
                .commit();


    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Same lookup as getChild; an empty child list gives a group that expands to nothing.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = infalInflater.inflate(R.layout.row_parent, null);
        }

        final TextView lblListHeader = (TextView) convertView.findViewById(R.id.txt_title_row_parent);

        // Bold is applied on every bind, so recycled views also end up bold.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        ImageView imgGroup = convertView.findViewById(R.id.imgGroup);
        final ImageView img_dropdown = convertView.findViewById(R.id.img);

        // Titles are compared exactly and case-sensitively; each matching block sets the icon and
        // background for its row.
        if(headerTitle.equals("My Profile"))
        {
            convertView.setBackgroundResource(R.color.transparent);
            imgGroup.setBackgroundResource(R.drawable.user_profile);


        }
        if(headerTitle.equals("Add to My Order"))
        {
            convertView.setBackgroundResource(R.color.transparent);
            imgGroup.setBackgroundResource(R.drawable.add_order);
        }
        if(headerTitle.equals("My Pin Numbers"))
        {
            convertView.setBackgroundResource(R.color.transparent);
            imgGroup.setBackgroundResource(R.drawable.pin_number);
        }
        if(headerTitle.equals("Change Password"))
        {
            convertView.setBackgroundResource(R.color.transparent);
            imgGroup.setBackgroundResource(R.drawable.cp_final);
            // Change Password and Logout rows hide the dropdown arrow.
            img_dropdown.setVisibility(View.GONE);
        }
        if(headerTitle.equals("Logout"))
        {
            convertView.setBackgroundResource(R.color.transparent);
            imgGroup.setBackgroundResource(R.drawable.logout_final);
            img_dropdown.setVisibility(View.GONE);
        }
        if(headerTitle.equals("My Property"))
        {
            // The arrow is made visible again because a recycled view may have had it hidden by
            // the Change Password or Logout block.
            img_dropdown.setVisibility(View.VISIBLE);
            imgGroup.setBackgroundResource(R.drawable.manage_property_final);

            // isExpanded comes from the list: an expanded My Property row turns green with a down
            // arrow, a collapsed one is transparent with a right arrow.
            if(isExpanded)
            {
                convertView.setBackgroundResource(R.color.statusbargreen);
                img_dropdown.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_white_24dp);

            }
            else
            {
                convertView.setBackgroundResource(R.color.transparent);

                img_dropdown.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);

            }
        }

        // My Bicycle stays transparent in both states; only its arrow changes direction.
        if(headerTitle.equals("My Bicycle"))
        {
            convertView.setBackgroundResource(R.color.transparent);
            img_dropdown.setVisibility(View.VISIBLE);
            imgGroup.setBackgroundResource(R.drawable.bicycle_final);

            if(isExpanded)
            {
                img_dropdown.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_white_24dp);

            }
            else
            {
                img_dropdown.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_white_24dp);

            }
        }

        lblListHeader.setText(headerTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, so the list reports clicks on child rows.
        return true;
    }
}
