/*
 * Shows an HTML fragment passed in the "link" intent extra inside a WebView, with zoom, JavaScript
 * and DOM storage turned on.
 */
package com.beltavex.navigationdrawer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class Showpage extends AppCompatActivity {
    WebView wv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showpage);
        wv = (WebView) findViewById(R.id.wv);
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        String htmldata = getIntent().getStringExtra("link");
        // The fragment is wrapped in a minimal html/head/body shell before loading.
        String mine = "<!DOCTYPE html><html><head><title></title></head><body>" + htmldata.toString() + "</body></html>";

        // A null base URL makes Android load the content as about:blank, so there is no site to
        // resolve relative links against.
        wv.loadDataWithBaseURL(null, mine.toString(),
                "text/html", "utf-8", null);

    }
}
