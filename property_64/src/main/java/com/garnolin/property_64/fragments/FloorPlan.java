/*
 * Fragment that lists floor plans fetched from the server. onCreateView binds a FloorPlanAdapter
 * to the fragment's own planlist and starts GetAllRequest. That task posts the table id to
 * Config.GETALLLIST and reads the whole reply as text. Back on the UI thread, it parses the
 * "property" array into floormodel entries, each with a name and a full image URL, and refreshes
 * the list. When any plans exist, it starts DownloadImages, which fetches every image off the UI
 * thread and then replaces Config.bit, the shared bitmap list that listadapter reads by row
 * position.
 */
package com.garnolin.property_64.fragments;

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

import com.garnolin.property_64.R;
import com.garnolin.property_64.activity.MainActivity;
import com.garnolin.property_64.adapter.FloorPlanAdapter;
import com.garnolin.property_64.model.floormodel;
import com.garnolin.property_64.utils.Config;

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

public class FloorPlan extends Fragment {

	ListView lis;
	FloorPlanAdapter adapter;
	/**
	 * The adapter holds this same list, so it is cleared and refilled in place and
	 * notifyDataSetChanged alone shows the new rows.
	 */
	List<floormodel> planlist = new ArrayList<floormodel>();
	ProgressDialog pdialog;
	
	/**
	 * Set to the number of loaded bitmaps each time DownloadImages finishes.
	 */
	int t;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View flplan = inflater.inflate(R.layout.floorplan, container, false);

		lis = (ListView) flplan.findViewById(R.id.listView2);

		adapter = new FloorPlanAdapter (getActivity(), planlist);

		lis.setAdapter(adapter);
		
		
		new GetAllRequest().execute();
		
		return flplan;
	}
	
	public class GetAllRequest extends AsyncTask<String, Void, String> {

		int Success;

		@Override
		protected void onPreExecute() {

			// The dialog appears only while the list is empty, so a reload over existing rows
			// shows none.
			if (planlist.size() <= 0) {

				pdialog = new ProgressDialog(getActivity());
				pdialog.setTitle("Please Wait");
				pdialog.setMessage("Loading all Floor Plans....");
				pdialog.isIndeterminate();
				// The user may dismiss the dialog, but the task keeps running.
				pdialog.setCancelable(true);
				pdialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			String result = "";

			HttpURLConnection linkConnection = null;

			HttpClient httpclient = new DefaultHttpClient();
			try {
				HttpPost httppost = new HttpPost(Config.GETALLLIST);
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("tblid", Config.tableid));

				httppost.setEntity(new UrlEncodedFormEntity(param));
				HttpResponse response = httpclient.execute(httppost);

				InputStream mInputStream = response.getEntity().getContent();

				BufferedReader rd = new BufferedReader(new InputStreamReader(
						mInputStream));
				String line = "";
				// The lines are joined without separators, which JSON parsing tolerates because
				// newlines there are only whitespace.
				while ((line = rd.readLine()) != null) {
					result += line;
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

			finally {
				// Releases the client's connections whether or not the request succeeded.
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
			// The list is cleared before parsing; a parse error partway through keeps only the
			// plans added so far.
			planlist.clear();
			try {
				JSONObject jsonobject = new JSONObject(result);
				JSONArray jsonarray = jsonobject.getJSONArray("property");
				
				int size = jsonarray.length();

				// Walks the array from the end, so an array of A, B, C becomes C, B, A in
				// planlist.
				for (int i = size -1; i >=0; i--) {
					JSONObject c = jsonarray.getJSONObject(i);
					
					String Name = c.getString("name");					
					String imgurl = c.getString("floor_plan_image");
					
					floormodel fm = new floormodel();
					fm.setName(Name);
					// Stored as a full URL (IMAGEURL + floor_plan_image), which DownloadImages
					// opens directly.
					fm.setImage(Config.IMAGEURL + imgurl);
									
					planlist.add(fm);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// pdialog may be null, because the dialog is created only when the list was empty at
			// the start.
			if (pdialog != null) {
				
				pdialog.dismiss();
			}
			  
			// Cleared before refreshing, so rows are never paired with bitmaps from an earlier
			// list.
			Config.bit.clear();
			if (planlist.size() > 0) {

				// Rows show first with names; the images fill in when DownloadImages finishes.
				adapter.notifyDataSetChanged();
				new DownloadImages().execute();
			} else {

				adapter.notifyDataSetChanged();
				// getActivity is null once the fragment has been detached before the task
				// finished, so the toast is skipped then.
				if (getActivity() != null)
					Toast.makeText(getActivity(),
							"No Floor Plans Found", Toast.LENGTH_LONG)
							.show();
			}

		}

	}
	public class DownloadImages extends AsyncTask<Void, String, String> {
		// Works on the list as it was when the task started: one bitmap a row (null where it
		// failed), handed to Config.bit on the UI thread.
		List<floormodel> items = new ArrayList<floormodel>(planlist);
		List<Bitmap> loaded = new ArrayList<Bitmap>();

		@Override
		protected String doInBackground(Void... params) {

			// Runs off the UI thread; a failed fetch leaves null for that plan.
			for (int i = 0; i < items.size(); i++) {
				Bitmap bm = null;
				try {
					floormodel pm = items.get(i);
					String myimage = pm.getImage();
					URL aURL = new URL(myimage);

					InputStream in = (InputStream) aURL.getContent();
					// decodeStream returns null for data it cannot decode, which also leaves null
					// in that slot.
					bm = BitmapFactory.decodeStream(in);
					in.close();

				} catch (MalformedURLException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}
				// Added even when null, so loaded[i] stays aligned with items[i] and with the row
				// positions.
				loaded.add(bm);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The list is swapped in one step on the UI thread, so readers never see it half
			// filled.
			Config.bit.clear();
			Config.bit.addAll(loaded);
			
			t = Config.bit.size();

			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// Set on every resume, so Config.title names the screen that was resumed most recently.
		Config.title="floorplan";
		((MainActivity)getActivity()).getSupportActionBar().setTitle("Floor Plan");
		
		
	}
}
