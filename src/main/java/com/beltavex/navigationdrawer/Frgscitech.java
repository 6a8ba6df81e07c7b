/*
 * Fills a list screen with records fetched from a SOAP web service. onCreateView inflates the
 * layout, finds the list and footer text views, builds an argument-less request, then starts a
 * background thread for the blocking HTTP call. When the call returns or fails, parsing moves to
 * the UI thread through the host activity. There, each record under the response's diffgram
 * DocumentElement becomes a valuegetset row shown through CustomAdapter. The rows list is created
 * before the thread starts, so it exists when the UI callback appends to it.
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

public class Frgscitech extends Fragment {
    ListView listView;
    CustomAdapter adapter;
    String[] country_names;
    String[] iso_codes;
    ArrayList<HashMap<String, String>> alist;
    HashMap<String, String> map;
    private static final String SOAP_ACTION = "http://news-service.example/Getscitech";
    private static final String METHOD_NAME = "Getscitech";
    private static final String NAMESPACE = "http://news-service.example/";
    private static final String URL = "http://news-service.example/WebService.asmx";
    valuegetset row;
    /**
     * Collects one entry per response record, in response order, and is created afresh on every
     * onCreateView.
     */
    ArrayList<valuegetset> rows;
    TextView tvregister,tvedition,tvcontactus,tvhome,tvfooter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.frgscitech, container, false);
        listView = (ListView) rootView.findViewById(R.id.list);
        tvregister = (TextView)rootView.findViewById(R.id.tvregister);
        tvedition = (TextView)rootView.findViewById(R.id.tvedition);
        tvcontactus = (TextView)rootView.findViewById(R.id.tvcontactus);
        tvhome = (TextView)rootView.findViewById(R.id.tvhome);
        tvfooter = (TextView)rootView.findViewById(R.id.tvfooter);
        tvregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        tvedition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        tvcontactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        tvhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        tvfooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        rows = new ArrayList<valuegetset>();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

            }
        });

        // No properties are added, so the service method is invoked with no arguments.
        SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

        // ksoap2 serializes the request as a SOAP 1.1 envelope.
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        soapEnvelope.setOutputSoapObject(Request);
        soapEnvelope.bodyOut = Request;
        HttpTransportSE aht = new HttpTransportSE(URL);
        // The activity is captured on the main thread before the worker starts, and the callback
        // below posts to it.
        final Activity activity = getActivity();
        // The call blocks, so it runs on a thread of its own; the rows are listed on the UI thread.
        new Thread(new Runnable() {
            public void run() {
                try
                {
                    // On success ksoap2 stores the parsed response in soapEnvelope.bodyIn, which
                    // the UI runnable reads afterwards.
                    aht.call(SOAP_ACTION, soapEnvelope);

                }
                catch (IOException e) {
                    // Failures are only printed and the UI runnable still runs. It then finds no
                    // SoapObject body and leaves the list empty.
                    e.printStackTrace();
                }
                catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // A SOAP fault or a failed call leaves bodyIn as something other than a
                        // SoapObject, which maps to null here.
                        SoapObject result = soapEnvelope.bodyIn instanceof SoapObject
                                ? (SoapObject) soapEnvelope.bodyIn : null;

                        if(result!=null) {
                            // Property 0 is the method's result element, and the path result →
                            // diffgram → DocumentElement reaches the record rows of the returned
                            // dataset.
                            SoapObject root = (SoapObject) result.getProperty(0);
                            SoapObject s_deals = (SoapObject) root.getProperty("diffgram");
                            SoapObject s_deals_1 = (SoapObject) s_deals.getProperty("DocumentElement");
                            System.out.println("********Count : " + s_deals_1.getPropertyCount());
                            // Each child of DocumentElement is one record, and children that are
                            // not SoapObjects are skipped.
                            for (int i = 0; i < s_deals_1.getPropertyCount(); i++) {
                                Object property = s_deals_1.getProperty(i);
                                if (property instanceof SoapObject) {
                                    SoapObject category_list = (SoapObject) property;
                                    // Despite its name, aid holds BlogTitle, while pageurl holds
                                    // BlogDescription.
                                    String aid = category_list.getProperty("BlogTitle").toString();
                                    String pageurl = category_list.getProperty("BlogDescription").toString();
                                    String name = category_list.getProperty("PostedBy").toString();
                                    String posteddate = category_list.getProperty("PostedDate").toString();




                                    // The second argument joins poster and date with no separator,
                                    // so "Ann" and "Mon" give "AnnMon".
                                    row = new valuegetset(aid,name + posteddate, pageurl);
                                    rows.add(row);
                                    // A new adapter is set after each row, so after the last one
                                    // the list shows every collected row.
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

        return rootView;
    }


}
