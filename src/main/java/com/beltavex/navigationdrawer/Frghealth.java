/*
 * Shows a list screen for the Getworldnews SOAP method, with five text links that react to clicks.
 * onCreateView wires the click handlers, then sends a blocking SOAP 1.1 request on a worker
 * thread. The reply is parsed on the UI thread through the Activity captured before the thread
 * starts. Each record is appended to rows and the ListView gets a new CustomAdapter over that
 * list. Link and list clicks show a short toast. The tvedition link also shows a progress dialog
 * that a worker thread closes by posting back to the UI thread.
 */
package com.beltavex.navigationdrawer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Fragment that fetches rows from the Getworldnews SOAP method when its view is created and
 * shows them in a list.
 */
public class Frghealth extends Fragment {

    ListView listView;
    ArrayList<HashMap<String,String>> alist;
    HashMap<String,String> map;
    String[] country_names;
    String[] iso_codes;
    /**
     * Parsed records, appended in reply order; every adapter built by the parse loop wraps this
     * same list.
     */
    ArrayList<valuegetset> rows;
    valuegetset row;
    CustomAdapter adapter;
    TextView tvregister,tvedition,tvcontactus,tvhome,tvfooter;

    /**
     * SOAP_ACTION is NAMESPACE followed by METHOD_NAME, and the request is posted to URL.
     */
    private static final String NAMESPACE = "http://portal.example/";
    private static final String URL = "http://portal.example/WebService.asmx";
    private static final String METHOD_NAME = "Getworldnews";
    private static final String SOAP_ACTION = "http://portal.example/Getworldnews";



    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false since the fragment manager attaches the returned view to
        // container.
        View rootView = inflater.inflate(R.layout.frghealth, container, false);


        listView=(ListView) rootView.findViewById(R.id.list);
        tvregister=(TextView) rootView.findViewById(R.id.tvregister);
        tvedition=(TextView) rootView.findViewById(R.id.tvedition);
        tvcontactus=(TextView) rootView.findViewById(R.id.tvcontactus);
        tvhome=(TextView) rootView.findViewById(R.id.tvhome);
        tvfooter=(TextView) rootView.findViewById(R.id.tvfooter);
        // This handler and the other plain link handlers call getActivity() at click time, so they
        // rely on the fragment still being attached.
        tvregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(getActivity(),"hi",Toast.LENGTH_SHORT).show();
            }
        });

        tvedition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The final true makes the dialog indeterminate; it stays on screen until the
                // posted runnable below dismisses it.
                final ProgressDialog progress = ProgressDialog.show(getActivity(),
                        "please wait","please wait",true);
                // The worker does no work of its own and only posts the toast and the dismissal
                // back to the UI thread, so the dialog closes soon after it opens.
                Thread t = new Thread(new Runnable(){
                    public void run(){
                        getActivity().runOnUiThread(new Runnable(){

                            // Both the toast and dismiss() touch UI objects, which is why they run
                            // inside runOnUiThread.
                            public void run(){
                                Toast.makeText(getActivity(),"hi",Toast.LENGTH_SHORT).show();
                                progress.dismiss();
                            }

                        });
                    }
                });
                t.start();

            }
        });

        tvcontactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(getActivity(),"hi",Toast.LENGTH_SHORT).show();
            }
        });

        tvhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(getActivity(),"hi",Toast.LENGTH_SHORT).show();
            }
        });

        tvfooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(getActivity(),"hi",Toast.LENGTH_SHORT).show();
            }
        });



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Toast.makeText(getActivity(),"hi",Toast.LENGTH_SHORT).show();

            }
        });

        rows = new ArrayList<valuegetset>();

        // AdapterView holds only one item-click listener, so this one replaces the listener set
        // above. Both show the same toast.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Toast.makeText(getActivity(),"hi",Toast.LENGTH_SHORT).show();
            }
        });

        // No properties are added, so Getworldnews is invoked with no arguments.
        SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

        // After call() returns, this envelope holds the reply in bodyIn, which the UI runnable
        // reads.
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnvelope.setOutputSoapObject(Request);
        soapEnvelope.bodyOut = Request;

        HttpTransportSE transport = new HttpTransportSE(URL);
        // Captured on the UI thread while attached, so the worker never has to call getActivity()
        // to reach the UI thread.
        final Activity activity = getActivity();
        // The call blocks, so it runs on a thread of its own; the rows are listed on the UI thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Blocks the worker until the response is read and parsed into the envelope,
                    // or until an exception is thrown.
                    transport.call(SOAP_ACTION, soapEnvelope);
                } catch (IOException e) {
                    // Errors are only logged; the UI runnable is posted anyway and copes through
                    // its null check.
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }

                // Parsing runs here because it changes the ListView, which only the UI thread may
                // touch.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // If call() fails before any reply is parsed, or the reply holds no SoapObject (a
                        // fault), result is null. Parsing is then skipped and no adapter is set.
                        SoapObject result = soapEnvelope.bodyIn instanceof SoapObject
                                ? (SoapObject) soapEnvelope.bodyIn : null;

                        if (result != null) {
                            // Expects the first property of the reply to hold a diffgram whose
                            // DocumentElement lists the records. Any other shape makes a cast or
                            // lookup throw on the UI thread, uncaught.
                            SoapObject mSoap1 = (SoapObject) result.getProperty(0);
                            SoapObject s_deals = (SoapObject) mSoap1.getProperty("diffgram");
                            SoapObject s_deals_1 = (SoapObject) s_deals.getProperty("DocumentElement");
                            System.out.println("********Count : " + s_deals_1.getPropertyCount());
                            // getPropertyCount counts all children. Only SoapObject children pass
                            // the instanceof test and become rows.
                            for (int i = 0; i < s_deals_1.getPropertyCount(); i++) {
                                Object property = s_deals_1.getProperty(i);
                                if (property instanceof SoapObject) {
                                    SoapObject category_list = (SoapObject) property;

                                    // All four fields must exist in each record. The title is the
                                    // first valuegetset argument and the description the third.
                                    String aid = category_list.getProperty("BlogTitle").toString();
                                    String pageurl = category_list.getProperty("BlogDescription").toString();
                                    String name = category_list.getProperty("PostedBy").toString();
                                    String posteddate = category_list.getProperty("PostedDate").toString();


                                    // The middle argument concatenates PostedBy and PostedDate
                                    // directly: "ab" plus "cd" is "abcd".
                                    row = new valuegetset(aid, name + posteddate, pageurl);
                                    rows.add(row);
                                    // The adapter is rebuilt and reset for each record over the
                                    // same rows list, so after two records the second adapter
                                    // shows both.
                                    adapter = new CustomAdapter(activity, rows);
                                    listView.setAdapter(adapter);


                                    System.out.println("mStringSchoolName " + aid);
                                }
                            }
                        }
                    }
                });
            }
        }).start();
        // The view returns before any reply arrives; the list has no adapter until the posted
        // runnable runs.
        return rootView;
    }

}
