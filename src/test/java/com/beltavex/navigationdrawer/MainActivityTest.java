package com.beltavex.navigationdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import webservice.WebService;

/** The app as MainActivity joins it, against the web service stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String[] METHODS = {"Getopenpagepdf", "Getartandcraft", "Getculture",
            "Geteducation", "Getfunwithmaths", "Getworldnews", "Getphotography",
            "Getschoolactivity", "Getscitech"};
    private static final List<Class<?>> FRAGMENTS = Arrays.<Class<?>>asList(Frgedition.class,
            Frgartcraft.class, Frgculturetravel.class, Frgeducation.class, Frgfunwithmaths.class,
            Frghealth.class, Frgphoto.class, Frgschoolactivity.class, Frgscitech.class);

    private static HttpServer service;
    private MainActivity activity;

    @BeforeClass
    public static void startService() throws Exception {
        service = WebService.start(0, "src/test/resources/service-rows.xml");
    }

    @AfterClass
    public static void stopService() {
        service.stop(0);
    }

    @Before
    public void pointAtService() {
        proxyTo(service.getAddress().getPort());
    }

    @After
    public void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void drawerListsTheSectionsAndEachPostSectionListsItsRows() {
        start();
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        List<String> sections = new ArrayList<String>();
        for (int i = 0; i < drawer.getCount(); i++) {
            sections.add((String) drawer.getItemAtPosition(i));
        }
        assertEquals(Arrays.asList("Edition", "Art & Craft", "Culture & Travel", "Education",
                "Fun with Maths", "Health", "Photography", "School Activity", "Sci-Tech"), sections);

        for (int i = 1; i < METHODS.length; i++) {
            ListView list = open(i, R.id.list);
            assertEquals(Arrays.asList(METHODS[i] + " first", METHODS[i] + " second"),
                    texts(list, R.id.tvtitle));
            assertEquals("Asha2026-12-01", texts(list, R.id.tvsubtitle).get(0));
            assertEquals(sections.get(i), activity.getTitle());
        }
    }

    @Test
    public void readMoreStartsShowpageWithTheRowsHtml() {
        start();
        ListView list = open(2, R.id.list);
        list.getAdapter().getView(1, null, list).findViewById(R.id.tvreadmore).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Showpage.class.getName(), intent.getComponent().getClassName());
        assertEquals("<p>Getculture &amp; second</p>", intent.getStringExtra("link"));
    }

    @Test
    public void editionListsTheEditionsAndATapViewsItsPdf() {
        start();
        ListView list = (ListView) currentFragment().getView().findViewById(R.id.lv);
        assertEquals(Arrays.asList("Winter issue", "Autumn issue"), texts(list, R.id.tvtitle));
        assertEquals(Arrays.asList("December2026", "September2026"), texts(list, R.id.tvsubtitle));

        View row = list.getAdapter().getView(1, null, list);
        list.performItemClick(row, 1, list.getItemIdAtPosition(1));
        final Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://magazine.example/pdf/sep.pdf", intent.getDataString());
    }

    @Test
    public void healthEditionLinkShowsPleaseWaitThenSaysHi() {
        start();
        open(5, R.id.list);
        currentFragment().getView().findViewById(R.id.tvedition).performClick();
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        waitFor(() -> !progress.isShowing());
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withTheServiceDownASectionOpensEmpty() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            proxyTo(socket.getLocalPort());
        }
        start();
        assertEquals(0, ((ListView) currentFragment().getView().findViewById(R.id.lv)).getCount());
        assertEquals(0, open(8, R.id.list).getCount());
    }

    private static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Chooses the section in the drawer and returns the list that its fragment shows. */
    private ListView open(int section, int listId) {
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        shadowOf(drawer).performItemClick(section);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = currentFragment();
        assertEquals(FRAGMENTS.get(section), fragment.getClass());
        return (ListView) fragment.getView().findViewById(listId);
    }

    private Fragment currentFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static List<String> texts(ListView list, int textViewId) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(textViewId)).getText().toString());
        }
        return texts;
    }

    /** Runs the main looper until the condition holds, as a background thread posts to it. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }
}
