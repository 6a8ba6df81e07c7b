/*
 * Lists the titled, dated PDF records returned by the Getopenpagepdf SOAP operation and opens a
 * chosen one in an outside viewer. onCreateView wires the header text views to short toasts, sets
 * the item-click handler, then runs the request on a worker thread that posts the DataSet parsing
 * back to the UI thread. Each record becomes a valuegetset row shown through CustomAdapter2. A tap
 * reads the PDF path from the tapped row view, joins it to the service's base address and starts
 * an ACTION_VIEW activity for it behind a progress dialog.
 */
package com.beltavex.navigationdrawer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

@SuppressLint("NewApi")
public class Frgedition extends Fragment
{
	ListView listView;
	TextView tvregister, tvhome, tvcontactus, tvedition, tvfooter;
	ArrayList<valuegetset> rows;
	valuegetset row;
	CustomAdapter2 adapter;
	HashMap<String, String> map;
	ArrayList<HashMap<String, String>> alist;
	private static final String SOAP_ACTION = "http://magazine.example/Getopenpagepdf";
	private static final String METHOD_NAME = "Getopenpagepdf";
	private static final String NAMESPACE = "http://magazine.example/";
	private static final String SOAP_ADDRESS = "http://magazine.example/WebService.asmx";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frgedition, container, false);
		listView = (ListView) rootView.findViewById(R.id.lv);
		tvregister = (TextView) rootView.findViewById(R.id.tvregister);
		tvedition = (TextView) rootView.findViewById(R.id.tvedition);
		tvcontactus = (TextView) rootView.findViewById(R.id.tvcontactus);
		tvhome = (TextView) rootView.findViewById(R.id.tvhome);

		// Created before any listener or request so the UI callback can append to it.
		rows = new ArrayList<valuegetset>();

		// The register, contact and home views all show the same short toast.
		tvregister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Toast.makeText(getActivity(), "register", Toast.LENGTH_SHORT)
						.show();

			}
		});

		tvcontactus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "register", Toast.LENGTH_SHORT)
						.show();

			}
		});

		tvhome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "register", Toast.LENGTH_SHORT)
						.show();

			}
		});

		alist = new ArrayList<HashMap<String, String>>();

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The row's hidden link holds the PDF path relative to the site root
				String lblpdfpath = ((TextView) view
						.findViewById(R.id.tvoppdflink)).getText().toString();
				// Removing "WebService.asmx" from SOAP_ADDRESS leaves the service folder ending in
				// a slash, so a PdfPath such as "pdf/a.pdf" is appended right after it.
				String url = SOAP_ADDRESS.replace("WebService.asmx", "") + lblpdfpath;
				final Uri uri = Uri.parse(url);
				// Indeterminate and shown on the UI thread before the worker starts; the worker
				// dismisses it once startActivity has returned.
				final ProgressDialog progress = ProgressDialog.show(
		                getActivity(), "Loading", "please wait", true);

		        new Thread(new Runnable() {
		        	
		            public void run() {
		            	
		                // ACTION_VIEW on an http Uri lets the system pick an installed app, such
		                // as a browser, to open the file.
		                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		               

		                startActivity(intent);

		                // Cancel progress dialog on UI Thread
		                getActivity().runOnUiThread(new Runnable() {
		                    public void run() {
		                        progress.dismiss();
		                    }
		                });
		            }
		        }).start();
				
			}
		});

		SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(Request);

		soapEnvelope.bodyOut = Request;

		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				SOAP_ADDRESS);

		final Activity activity = getActivity();
		// The call blocks, so it runs on a thread of its own; the rows are listed on the UI thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					// The reply is parsed into soapEnvelope.bodyIn; on IOException or
					// XmlPullParserException the trace is printed and the UI step runs anyway.
					androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
				}

				catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// A body of any other type, or none because the call failed, gives null
						// and the list stays empty.
						SoapObject result = soapEnvelope.bodyIn instanceof SoapObject
								? (SoapObject) soapEnvelope.bodyIn : null;

						if (result != null) {

							// The response is a .NET DataSet: result -> diffgram -> DocumentElement -> rows
							SoapObject s_deals = (SoapObject) result.getProperty(0);
							SoapObject s_deals_1 = (SoapObject) s_deals
									.getProperty("diffgram");
							SoapObject s_deals_2 = (SoapObject) s_deals_1
									.getProperty("DocumentElement");
							System.out.println("********Count : "
									+ s_deals_2.getPropertyCount());

							// One row per SoapObject child of DocumentElement; other child types
							// are skipped.
							for (int i = 0; i < s_deals_2.getPropertyCount(); i++) {
								Object property = s_deals_2.getProperty(i);
								if (property instanceof SoapObject) {
									SoapObject category_list = (SoapObject) property;
									String aid = category_list.getProperty("Title")
											.toString();
									String lblmonth = category_list.getProperty("Month")
											.toString();
									String lblyear = category_list.getProperty("Year")
											.toString();
									String lblpdfpath = category_list.getProperty("PdfPath")
											.toString();

									// Arguments are title, PDF path, then month and year joined
									// without a separator, so Month "M" and Year "Y" give "MY";
									// the click handler reads the path back from the row view's
									// tvoppdflink text, not from rows.
									row = new valuegetset(aid,lblpdfpath,lblmonth + lblyear
											);

									rows.add(row);
									// A new adapter over every row so far is set per record, so
									// with no records the list never gets an adapter.
									adapter = new CustomAdapter2(activity, rows);
										alist.add(map);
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
