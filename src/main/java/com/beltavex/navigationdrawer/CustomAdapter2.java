/*
 * Inherits CustomAdapter's row recycling and title setting but passes the row2 layout up and
 * overrides bind, so these rows get no Read more listener and a tap is left to the list's item
 * click.
 */
package com.beltavex.navigationdrawer;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists editions: each row shows the title and the month and year, and keeps the PDF path in the
 * hidden TextView tvoppdflink, which Frgedition's item click reads.
 */
public class CustomAdapter2 extends CustomAdapter {

    public CustomAdapter2(Context context, ArrayList<valuegetset> list) {
        super(context, list, R.layout.row2);
    }

    @Override
    void bind(View row, valuegetset value) {
        ((TextView) row.findViewById(R.id.tvsubtitle)).setText(value.getThird());
        ((TextView) row.findViewById(R.id.tvoppdflink)).setText(value.getSecond());
    }
}
