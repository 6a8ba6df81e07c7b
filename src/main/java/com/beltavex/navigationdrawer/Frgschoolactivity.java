/*
 * Inflates a list screen and loads its records from the Getschoolactivity SOAP method on a
 * background thread. onCreateView sets up the views and listeners and builds an argument-free SOAP
 * 1.1 request. It then starts a worker that blocks on the HTTP call and posts parsing back to the
 * UI thread through the Activity it captured. Parsed records accumulate in rows, and the ListView
 * is given a new CustomAdapter over that list after each one.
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
 * Fragment that loads rows from the Getschoolactivity SOAP method when its view is created
 * and shows them in a list.
 */
public class Frgschoolactivity extends Fragment {

    ListView listView;
    ArrayList<HashMap<String,String>> alist;
    HashMap<String,String> map;
    String[] country_names;
    String[] iso_codes;
    /**
     * Records from the reply in the order received; shared by every CustomAdapter built while
     * parsing.
     */
    ArrayList<valuegetset> rows;
    valuegetset row;
    CustomAdapter adapter;

    TextView tvregister,tvedition,tvcontactus,tvhome,tvfooter;

    /**
     * The call targets URL, with a SOAPAction made of NAMESPACE plus METHOD_NAME.
     */
    private static final String NAMESPACE = "http://portal.example/";
    private static final String URL = "http://portal.example/WebService.asmx";
    private static final String METHOD_NAME = "Getschoolactivity";
    private static final String SOAP_ACTION = "http://portal.example/Getschoolactivity";


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // With false, the fragment manager rather than inflate() attaches the view to container.
        View rootView = inflater.inflate(R.layout.frgachoolactivity, container, false);


        listView = (ListView) rootView.findViewById(R.id.list);
        tvregister = (TextView) rootView.findViewById(R.id.tvregister);
        tvedition = (TextView) rootView.findViewById(R.id.tvedition);
        tvcontactus = (TextView) rootView.findViewById(R.id.tvcontactus);
        tvhome = (TextView) rootView.findViewById(R.id.tvhome);
        tvfooter = (TextView) rootView.findViewById(R.id.tvfooter);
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
                // LENGTH_LONG keeps the toast up longer than the short toasts used elsewhere.
                Toast.makeText(getActivity(), "hello Sam", Toast.LENGTH_LONG).show();
            }
        });

        rows = new ArrayList<valuegetset>();

        // An AdapterView holds one item-click listener, so this one replaces the toast listener
        // set above.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });


        // No properties are added, so the method gets no arguments.
        SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

        // After call() the same envelope carries the reply in bodyIn, which the UI runnable reads.
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnvelope.setOutputSoapObject(Request);
        soapEnvelope.bodyOut = Request;

        HttpTransportSE transport = new HttpTransportSE(URL);
        // Captured while the fragment is attached, on the UI thread; the worker posts through it
        // and never calls getActivity().
        final Activity activity = getActivity();
        // The call blocks, so it runs on a thread of its own; the rows are listed on the UI thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Blocks until the response is received and parsed into the envelope, or until
                    // an exception is thrown.
                    transport.call(SOAP_ACTION, soapEnvelope);
                } catch (IOException e) {
                    // Exceptions are printed and otherwise ignored; the UI runnable below is
                    // posted regardless.
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }

                // The ListView may only be changed on the UI thread, hence the hand-off.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // If call() fails before a reply is parsed, or the reply holds no SoapObject (a fault),
                        // result is null. Parsing is then skipped and the list stays empty.
                        SoapObject result = soapEnvelope.bodyIn instanceof SoapObject
                                ? (SoapObject) soapEnvelope.bodyIn : null;

                        if (result != null) {
                            // Assumes the reply's first property holds a diffgram whose
                            // DocumentElement contains one child per record. Another shape makes a
                            // cast or lookup throw on the UI thread, and nothing catches it.
                            SoapObject mSoap1 = (SoapObject) result.getProperty(0);
                            SoapObject s_deals = (SoapObject) mSoap1.getProperty("diffgram");
                            SoapObject s_deals_1 = (SoapObject) s_deals.getProperty("DocumentElement");
                            System.out.println("********Count : " + s_deals_1.getPropertyCount());
                            // The count covers every child. Children that are not SoapObject are
                            // skipped by the check below and add no row.
                            for (int i = 0; i < s_deals_1.getPropertyCount(); i++) {
                                Object property = s_deals_1.getProperty(i);
                                if (property instanceof SoapObject) {
                                    SoapObject category_list = (SoapObject) property;

                                    // Each record must have all four fields. BlogTitle is passed
                                    // first to valuegetset and BlogDescription third.
                                    String aid = category_list.getProperty("BlogTitle").toString();
                                    String pageurl = category_list.getProperty("BlogDescription").toString();
                                    String name = category_list.getProperty("PostedBy").toString();
                                    String posteddate = category_list.getProperty("PostedDate").toString();


                                    // The second argument is PostedBy directly followed by
                                    // PostedDate: "ab" and "cd" give "abcd".
                                    row = new valuegetset(aid, name + posteddate, pageurl);
                                    rows.add(row);
                                    // The adapter is recreated after every record over the same
                                    // rows list, so after five records the fifth adapter lists all
                                    // five.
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
        // Returned before the call finishes; until the posted runnable sets an adapter, the list
        // is empty.
        return rootView;
    }
}
