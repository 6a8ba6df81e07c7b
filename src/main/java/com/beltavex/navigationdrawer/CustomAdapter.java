/*
 * Shows each post row: getView reuses or inflates the row layout and sets the title, then leaves
 * the other views to bind, which CustomAdapter2 overrides. The package-private constructor lets a
 * subclass name its own layout for getView to inflate; the public one fixes R.layout.row.
 */
package com.beltavex.navigationdrawer;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** Lists posts: each row shows the title and the poster and date, and "Read more" opens the post. */
public class CustomAdapter extends ArrayAdapter<valuegetset> {
    private final int rowLayout;

    public CustomAdapter(Context context, ArrayList<valuegetset> list) {
        this(context, list, R.layout.row);
    }

    CustomAdapter(Context context, ArrayList<valuegetset> list, int rowLayout) {
        super(context, rowLayout, list);
        this.rowLayout = rowLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old texts and click listener, so bind must set every view it
        // uses; here each call replaces the listener with one holding the current row's value.
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        }
        valuegetset value = getItem(position);
        ((TextView) row.findViewById(R.id.tvtitle)).setText(value.getTitle());
        bind(row, value);
        return row;
    }

    void bind(View row, final valuegetset value) {
        ((TextView) row.findViewById(R.id.tvsubtitle)).setText(value.getSecond());
        row.findViewById(R.id.tvreadmore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Showpage.class);
                intent.putExtra("link", value.getThird());
                getContext().startActivity(intent);
            }
        });
    }
}
