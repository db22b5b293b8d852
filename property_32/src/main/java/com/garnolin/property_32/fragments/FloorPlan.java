/*
 * Fetches the floor plans for one property and shows them in a list. onCreateView binds
 * FloorPlanAdapter to planlist and starts GetAllRequest. That task posts tblid, parses the reply
 * into planlist and, when any plan came back, starts DownloadImages. Within this class, planlist
 * and Config.bit change only in onPostExecute on the UI thread, each change followed by
 * notifyDataSetChanged.
 */
package com.garnolin.property_32.fragments;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.garnolin.property_32.R;
import com.garnolin.property_32.activity.MainActivity;
import com.garnolin.property_32.adapter.FloorPlanAdapter;
import com.garnolin.property_32.model.floormodel;
import com.garnolin.property_32.utils.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the floor plans for Config.tableid. GetAllRequest fetches names and image paths, then
 * DownloadImages fetches the bitmaps into Config.bit, which rows read by position.
 */
public class FloorPlan extends Fragment {
	/**
	 * Handed to the adapter by reference, so clearing or filling it here changes what the list
	 * shows after notifyDataSetChanged.
	 */
	List<floormodel> planlist = new ArrayList<floormodel>();
	FloorPlanAdapter adapter;
	ProgressDialog pdialog;
	int t;
	ListView lis;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View flplan = inflater.inflate(R.layout.floorplan, container, false);
		lis = (ListView) flplan.findViewById(R.id.listView2);

		adapter = new FloorPlanAdapter(getActivity(), planlist);
		lis.setAdapter(adapter);
		new GetAllRequest().execute();
		return flplan;
	}

	@Override
	public void onResume() {
		super.onResume();
		Config.title = "floorplan";
		((MainActivity) getActivity()).getSupportActionBar().setTitle("Floor Plan");
	}

	public class DownloadImages extends AsyncTask<Void, String, String> {
		// Works on the list as it was when the task started: one bitmap a row (null where it
		// failed), handed to Config.bit on the UI thread.
		List<floormodel> items = new ArrayList<floormodel>(planlist);
		List<Bitmap> loaded = new ArrayList<Bitmap>();

		@Override
		protected String doInBackground(Void... params) {
			// Each pass adds exactly one entry, so loaded stays aligned with items. With three
			// plans where the second URL fails, loaded is [bitmap, null, bitmap].
			for (int i = 0; i < items.size(); i++) {
				Bitmap bm = null;
				try {
					floormodel pm = items.get(i);

					String myimage = pm.getImage();
					URL url;

					url = new URL(myimage);
					InputStream in = (InputStream) url.getContent();
					bm = BitmapFactory.decodeStream(in);
					in.close();

				} catch (MalformedURLException e) {

					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				loaded.add(bm);

			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Replacing rather than appending keeps Config.bit index i matching row i of the list.
			Config.bit.clear();
			Config.bit.addAll(loaded);
			t = Config.bit.size();
			adapter.notifyDataSetChanged();
		}

	}

	public class GetAllRequest extends AsyncTask<String, Void, String> {
		int Success;

		@Override
		protected void onPreExecute() {
			// The dialog shows only when the list is empty. The dismiss below checks pdialog for
			// null, so a run without a dialog is handled.
			if (planlist.size() <= 0) {
				pdialog = new ProgressDialog(getActivity());

				pdialog.setTitle("Please Wait");
				pdialog.setMessage("Loading all Floor Plans....");

				pdialog.isIndeterminate();
				pdialog.setCancelable(true);

				pdialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			HttpURLConnection linkConnection = null;
			// Stays empty if the request fails. The JSON parse in onPostExecute then throws, the
			// list stays cleared, and the "No Floor Plans Found" toast shows.
			String result = "";

			HttpClient httpclient = new DefaultHttpClient();
			try {

				HttpPost httppost = new HttpPost(Config.GETALLLIST);
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("tblid", Config.tableid));
				httppost.setEntity(new UrlEncodedFormEntity(param));
				HttpResponse response = httpclient.execute(httppost);
				InputStream content = response.getEntity().getContent();
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						content));
				String line;
				while ((line = rd.readLine()) != null) {
					result += line;
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Shutting down the connection manager releases the client's connections whether
				// or not the request succeeded.
				httpclient.getConnectionManager().shutdown();
				if (linkConnection != null) {

					linkConnection.disconnect();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			Log.e("result", result);
			// Cleared before parsing, so a reply that fails to parse leaves an empty list, not the
			// old one.
			planlist.clear();
			try {
				JSONObject json = new JSONObject(result);
				JSONArray jsonarray = json.getJSONArray("property");
				// Walks the array from its last element down, so rows appear in reverse server
				// order: entries [A, B, C] become rows C, B, A. A parse error midway keeps the
				// plans added before it.
				for (int i = (jsonarray.length() - 1); i >= 0; i--) {
					JSONObject c = jsonarray.getJSONObject(i);
					String Name = c.getString("name");
					String imgurl = c.getString("floor_plan_image");

					floormodel fm = new floormodel();
					fm.setName(Name);
					// Image paths arrive relative. The prefix lets DownloadImages open them as full
					// URLs.
					fm.setImage(Config.IMAGEURL + imgurl);
					planlist.add(fm);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (pdialog != null) {
				pdialog.dismiss();
			}
			// Old bitmaps are dropped before the new list shows, so rows have no Config.bit entry
			// until DownloadImages finishes.
			Config.bit.clear();
			if (planlist.size() > 0) {

				adapter.notifyDataSetChanged();
				new DownloadImages().execute();
			}

			else {
				adapter.notifyDataSetChanged();
				// The fragment may be detached when the reply arrives, and then no toast is shown.
				if (getActivity() != null)
					Toast.makeText(getActivity(), "No Floor Plans Found",
							Toast.LENGTH_LONG).show();

			}

		}

	}

}
