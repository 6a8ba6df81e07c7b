/*
 * Builds the drawer from the sections string array and routes each tap through selectSection,
 * which swaps the matching fragment into content_frame, checks the drawer row, retitles the
 * activity and closes the drawer. The ActionBarDrawerToggle links the action bar's home button to
 * the drawer. For that it must be registered as a drawer listener, synced once the view state is
 * restored, and asked first about every options item.
 */
package com.beltavex.navigationdrawer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The start: a navigation drawer of the nine sections, each shown as its fragment. */
public class MainActivity extends AppCompatActivity {
    DrawerLayout drawerLayout;
    ListView drawerList;
    ActionBarDrawerToggle drawerToggle;
    String[] sections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sections = getResources().getStringArray(R.array.sections);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        drawerList.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, sections));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectSection(position);
            }
        });
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only on a fresh start: after recreation the fragment manager restores the shown
        // fragment, and selecting again would replace it with a new one.
        if (savedInstanceState == null) {
            selectSection(0);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the saved state is restored, so the toggle's indicator matches whether the
        // drawer came back open or closed.
        drawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button tap by opening or closing the drawer; other items
        // fall through to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Positions follow the sections array's order, and any index from 8 up falls to Frgscitech.
     * sections[position] below still needs a valid index, so position must lie between 0 and
     * sections.length - 1.
     */
    void selectSection(int position) {
        Fragment fragment;
        switch (position) {
            case 0: fragment = new Frgedition(); break;
            case 1: fragment = new Frgartcraft(); break;
            case 2: fragment = new Frgculturetravel(); break;
            case 3: fragment = new Frgeducation(); break;
            case 4: fragment = new Frgfunwithmaths(); break;
            case 5: fragment = new Frghealth(); break;
            case 6: fragment = new Frgphoto(); break;
            case 7: fragment = new Frgschoolactivity(); break;
            default: fragment = new Frgscitech(); break;
        }
        // commit() is asynchronous: the new fragment's view exists only once the main looper runs
        // the transaction.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment).commit();
        drawerList.setItemChecked(position, true);
        setTitle(sections[position]);
        drawerLayout.closeDrawer(drawerList);
    }
}
