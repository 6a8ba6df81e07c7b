/*
 * Drives MainActivity under Robolectric against a SOAP server started once per class on loopback,
 * sending every HTTP request to it through a default ProxySelector installed before each test and
 * removed after. The selector records each calling thread, so fetched() can take calls one at a
 * time, join the thread that made each and idle the main looper to run what it posted. The slow
 * latch holds calls back to check what a section shows before its rows arrive. Every test calls
 * start() first, which takes the Edition call made at launch.
 */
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

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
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
    /**
     * Indexed like the drawer: METHODS[i] and FRAGMENTS[i] belong to section i, and the tests
     * expect each post section's row titles to begin with its method name.
     */
    private static final String[] METHODS = {"Getopenpagepdf", "Getartandcraft", "Getculture",
            "Geteducation", "Getfunwithmaths", "Getworldnews", "Getphotography",
            "Getschoolactivity", "Getscitech"};
    private static final List<Class<?>> FRAGMENTS = Arrays.<Class<?>>asList(Frgedition.class,
            Frgartcraft.class, Frgculturetravel.class, Frgeducation.class, Frgfunwithmaths.class,
            Frghealth.class, Frgphoto.class, Frgschoolactivity.class, Frgscitech.class);

    private static HttpServer service;
    private MainActivity activity;
    /**
     * Taken when JUnit builds the instance, before pointAtService replaces it, so
     * restoreProxySelector can put it back.
     */
    private final ProxySelector system = ProxySelector.getDefault();
    /** The threads that called the service, in order, and how many of their calls have ended. */
    private final List<Thread> callers = new CopyOnWriteArrayList<Thread>();
    private int ended;
    /**
     * Read by the selector on every call, so a test may set it to a closed port after
     * pointAtService has run.
     */
    private int port;
    /** While set, each call waits on it up to two seconds, as on a slow network. */
    private volatile CountDownLatch slow;

    @BeforeClass
    public static void startService() throws Exception {
        service = WebService.start(0, "src/test/resources/service-rows.xml");
    }

    @AfterClass
    public static void stopService() {
        service.stop(0);
    }

    /** Sends the hosts that the app names to the port on loopback. */
    @Before
    public void pointAtService() {
        port = service.getAddress().getPort();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Recorded before any waiting, so fetched() sees a held call as begun.
                callers.add(Thread.currentThread());
                try {
                    // The bound means a latch left uncounted only delays the call by two seconds
                    // and never hangs it.
                    if (slow != null) slow.await(2, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Whatever the host, the request goes through an HTTP proxy at the loopback port,
                // where the server's root context takes every path.
                return Collections.singletonList(
                        new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @After
    public void restoreProxySelector() {
        ProxySelector.setDefault(system);
    }

    @Test
    public void drawerListsTheSectionsAndEachPostSectionListsItsRows() throws Exception {
        start();
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        List<String> sections = new ArrayList<String>();
        for (int i = 0; i < drawer.getCount(); i++) {
            sections.add((String) drawer.getItemAtPosition(i));
        }
        assertEquals(Arrays.asList("Edition", "Art & Craft", "Culture & Travel", "Education",
                "Fun with Maths", "Health", "Photography", "School Activity", "Sci-Tech"), sections);

        // Starts at 1 because Edition uses another adapter and list id and has its own test.
        for (int i = 1; i < METHODS.length; i++) {
            ListView list = open(i);
            assertEquals(Arrays.asList(METHODS[i] + " first", METHODS[i] + " second"),
                    texts(list, R.id.tvtitle));
            assertEquals("Asha2026-12-01", texts(list, R.id.tvsubtitle).get(0));
            assertEquals(sections.get(i), activity.getTitle());
        }
    }

    @Test
    public void readMoreStartsShowpageWithTheRowsHtml() throws Exception {
        start();
        ListView list = open(2);
        // A null convertView makes getView inflate a fresh row, so its Read more listener holds
        // row 1's value.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tvreadmore).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Showpage.class.getName(), intent.getComponent().getClassName());
        assertEquals("<p>Getculture &amp; second</p>", intent.getStringExtra("link"));
    }

    @Test
    public void editionListsTheEditionsAndATapViewsItsPdf() throws Exception {
        start();
        ListView list = (ListView) currentFragment().getView().findViewById(R.id.lv);
        assertEquals(Arrays.asList("Winter issue", "Autumn issue"), texts(list, R.id.tvtitle));
        assertEquals(Arrays.asList("December2026", "September2026"), texts(list, R.id.tvsubtitle));

        View row = list.getAdapter().getView(1, null, list);
        // Fires the list's item listener with a freshly bound row, whose hidden tvoppdflink holds
        // row 1's PDF path.
        list.performItemClick(row, 1, list.getItemIdAtPosition(1));
        // The latest dialog is taken to be the one the click opened; the started intent is read
        // only once it has closed.
        final Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://magazine.example/pdf/sep.pdf", intent.getDataString());
    }

    @Test
    public void healthEditionLinkShowsPleaseWaitThenSaysHi() throws Exception {
        start();
        open(5);
        currentFragment().getView().findViewById(R.id.tvedition).performClick();
        final Dialog progress = ShadowDialog.getLatestDialog();
        // Checked before the looper runs anything more, so the dialog must show as part of the
        // click itself.
        assertTrue(progress.isShowing());

        waitFor(() -> !progress.isShowing());
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withTheServiceDownASectionOpensEmpty() throws Exception {
        // Binding port 0 and then closing the socket leaves a port nothing listens on, so every
        // connection through the proxy is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        start();
        assertEquals(0, ((ListView) currentFragment().getView().findViewById(R.id.lv)).getCount());
        // fetched() still finds the call, since the selector records it before the connection
        // fails.
        assertEquals(0, open(8).getCount());
    }

    @Test
    public void onASlowNetworkEachSectionOpensAtOnceAndListsItsRowsWhenTheyCome() throws Exception {
        start();
        for (int i = 0; i < METHODS.length; i++) {
            slow = new CountDownLatch(1);
            ListView list = choose(i);
            // Asserted while the call still waits on the latch, so the section must show its list
            // before any rows arrive.
            assertEquals(METHODS[i], 0, list.getCount());
            slow.countDown();
            // Releasing the latch lets the call end; fetched() joins its thread and runs the
            // posted update.
            fetched();
            assertEquals(METHODS[i], 2, list.getCount());
        }
    }

    private void start() throws InterruptedException {
        // setup() runs the activity through creation to resume, so selectSection(0) has already
        // asked for the Edition rows.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fetched();
    }

    /** Chooses the section in the drawer and returns the list that its fragment shows. */
    private ListView choose(int section) {
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // The shadow click runs the drawer's item listener; idling the main looper then carries
        // out the committed fragment transaction.
        shadowOf(drawer).performItemClick(section);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = currentFragment();
        assertEquals(FRAGMENTS.get(section), fragment.getClass());
        return (ListView) fragment.getView().findViewById(section == 0 ? R.id.lv : R.id.list);
    }

    private ListView open(int section) throws InterruptedException {
        ListView list = choose(section);
        fetched();
        return list;
    }

    /** Waits for the next call to the service to end, then runs what it posted to the UI thread. */
    private void fetched() throws InterruptedException {
        waitFor(() -> callers.size() > ended);
        // Calls are taken strictly in order, one per fetched(), so a screen that made two calls
        // would need two.
        Thread caller = callers.get(ended++);
        // A call on the test thread has already ended; any other thread is joined so what it
        // posted is queued before the looper idles, and the join returns quietly after ten
        // seconds.
        if (caller != Thread.currentThread()) caller.join(10000);
        shadowOf(Looper.getMainLooper()).idle();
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
        // Ten seconds of wall time; each pass idles the main looper to run work other threads
        // posted and yields so they get a turn.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }
}
