/*
 * Fills a spinner-style widget with one row per CountryList entry, showing each entry's name in
 * the textView of the custom_spinner_item layout. The widget asks getCount for how many rows to
 * draw and then calls getView once for each position it displays.
 */
package com.app.toothfairy.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.toothfairy.R;
import com.app.toothfairy.data.pojo.CountryList;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {
    Context context;
    ArrayList<CountryList> countryNames;
    LayoutInflater inflter;

    public CustomAdapter(Context applicationContext, ArrayList<CountryList> countryNames) {
        this.context = applicationContext;
        this.countryNames = countryNames;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        // The constructor keeps a reference to the caller's list rather than a copy, so the row
        // count follows that list, and an empty list gives no rows.
        return countryNames.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        view = inflter.inflate(R.layout.custom_spinner_item, null);
        TextView names = (TextView) view.findViewById(R.id.textView);
        // Position i indexes straight into the list, so it must be below getCount().
        names.setText(countryNames.get(i).getName());
        return view;
    }
}
