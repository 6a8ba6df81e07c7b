/*
 * Starts Showpage with an intent whose "link" extra holds an HTML fragment and checks, through
 * Robolectric's WebView shadow, that the page loads that fragment wrapped in a minimal document
 * with an empty title.
 */
package com.beltavex.navigationdrawer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowpageTest {

    @Test
    public void showsTheLinkHtmlInThePageBody() {
        // The application serves as the intent's context, since no activity exists before the
        // build.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Showpage.class)
                .putExtra("link", "<p>Hello <b>readers</b></p>");
        Showpage page = Robolectric.buildActivity(Showpage.class, intent).setup().get();

        WebView wv = (WebView) page.findViewById(R.id.wv);
        assertEquals("<!DOCTYPE html><html><head><title></title></head><body>"
                        + "<p>Hello <b>readers</b></p></body></html>",
                shadowOf(wv).getLastLoadDataWithBaseURL().data);
    }
}
