/*
 * Builds a list screen, calls the Getphotography SOAP method in the background and lists the
 * records it returns. onCreateView inflates the layout, wires the click listeners and prepares a
 * SOAP 1.1 envelope. A new thread makes the blocking call, then hands parsing to the UI thread via
 * the Activity captured before the thread starts. Each parsed record goes into the rows field, and
 * the ListView is given a new CustomAdapter over it after each addition.
 */
package com.beltavex.navigationdrawer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Fragment that loads rows from the Getphotography SOAP method when its view is created and
 * lists them.
 */
public class Frgphoto extends Fragment {

    ListView listView;
    ArrayList<HashMap<String,String>> alist;
    HashMap<String,String> map;
    String[] country_names;
    String[] iso_codes;
    /**
     * Holds the parsed records in reply order; each adapter built during parsing wraps this one
     * list.
     */
    ArrayList<valuegetset> rows;
    valuegetset row;
    CustomAdapter adapter;

    TextView tvregister,tvedition,tvcontactus,tvhome,tvfooter;

    /**
     * Requests are posted to URL; SOAP_ACTION is NAMESPACE with METHOD_NAME appended.
     */
    private static final String NAMESPACE = "http://portal.example/";
    private static final String URL = "http://portal.example/WebService.asmx";
    private static final String METHOD_NAME = "Getphotography";
    private static final String SOAP_ACTION = "http://portal.example/Getphotography";


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Passing false leaves attaching the view to container to the fragment manager.
        View rootView = inflater.inflate(R.layout.frgphoto, container, false);


        listView=(ListView) rootView.findViewById(R.id.list);
        tvregister=(TextView) rootView.findViewById(R.id.tvregister);
        tvedition=(TextView) rootView.findViewById(R.id.tvedition);
        tvcontactus=(TextView) rootView.findViewById(R.id.tvcontactus);
        tvhome=(TextView) rootView.findViewById(R.id.tvhome);
        tvfooter=(TextView) rootView.findViewById(R.id.tvfooter);
        tvregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tvedition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tvcontactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tvhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tvfooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });

        rows = new ArrayList<valuegetset>();

        // A ListView keeps just one item-click listener, so this replaces the one registered
        // above.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });




        // An empty request: Getphotography is sent no parameters.
        SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

        // One envelope serves both ways: bodyOut holds the request and bodyIn receives the parsed
        // reply.
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnvelope.setOutputSoapObject(Request);
        soapEnvelope.bodyOut = Request;

        HttpTransportSE transport = new HttpTransportSE(URL);
        // Read on the UI thread before the worker starts; the worker posts through this reference
        // and does not call getActivity() itself.
        final Activity activity = getActivity();
        // The call blocks, so it runs on a thread of its own; the rows are listed on the UI thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Network I/O blocks here until the response is parsed into the envelope or an
                    // exception is raised.
                    transport.call(SOAP_ACTION, soapEnvelope);
                } catch (IOException e) {
                    // Exceptions are only printed, and the UI runnable is still posted below.
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }

                // ListView changes must happen on the UI thread, so parsing is posted there.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // result is null when call() fails before a reply is parsed or the reply holds no
                        // SoapObject (a fault). The block below is then skipped and the list stays empty.
                        SoapObject result = soapEnvelope.bodyIn instanceof SoapObject
                                ? (SoapObject) soapEnvelope.bodyIn : null;

                        if (result != null) {
                            // Walks from the first property of result to diffgram, then
                            // DocumentElement, whose children are the records. A reply not shaped
                            // this way throws an uncaught exception from a cast or lookup on the
                            // UI thread.
                            SoapObject mSoap1 = (SoapObject) result.getProperty(0);
                            SoapObject s_deals = (SoapObject) mSoap1.getProperty("diffgram");
                            SoapObject s_deals_1 = (SoapObject) s_deals.getProperty("DocumentElement");
                            System.out.println("********Count : " + s_deals_1.getPropertyCount());
                            // All children are counted, but only SoapObject children reach the
                            // row-building code.
                            for (int i = 0; i < s_deals_1.getPropertyCount(); i++) {
                                Object property = s_deals_1.getProperty(i);
                                if (property instanceof SoapObject) {
                                    SoapObject category_list = (SoapObject) property;

                                    // Every record needs all four fields. BlogTitle fills the
                                    // first valuegetset argument and BlogDescription the third.
                                    String aid = category_list.getProperty("BlogTitle").toString();
                                    String pageurl = category_list.getProperty("BlogDescription").toString();
                                    String name = category_list.getProperty("PostedBy").toString();
                                    String posteddate = category_list.getProperty("PostedDate").toString();


                                    // PostedBy and PostedDate are concatenated without a gap, so
                                    // "ab" and "cd" become "abcd".
                                    row = new valuegetset(aid, name + posteddate, pageurl);
                                    rows.add(row);
                                    // A fresh adapter over the growing rows list is set after each
                                    // record; with four records the fourth adapter shows all four.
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
        // Returned at once; the list fills only when the posted runnable sets an adapter.
        return rootView;
    }


}
