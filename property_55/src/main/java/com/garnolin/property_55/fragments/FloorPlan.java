/*
 * Lists the floor plans of one property. When the view is created, GetAllRequest posts the table
 * id to the floor-plan endpoint and reads the reply as text. Then, on the UI thread, it parses the
 * "property" array into planlist. When plans are found, DownloadImages fetches each plan's picture
 * in the background and publishes all of them at once into the shared Config.bit list. planlist is
 * the adapter's own list, so it is changed in place and each change is followed by
 * notifyDataSetChanged.
 */
package com.garnolin.property_55.fragments;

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

import com.garnolin.property_55.R;
import com.garnolin.property_55.activity.MainActivity;
import com.garnolin.property_55.adapter.FloorPlanAdapter;
import com.garnolin.property_55.model.floormodel;
import com.garnolin.property_55.utils.Config;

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

public class FloorPlan extends Fragment{
	
	ListView lis;
	FloorPlanAdapter adapter;
	List<floormodel> planlist = new ArrayList<floormodel>();
	ProgressDialog pdialog;

	
	/**
	 * Number of bitmaps last published by DownloadImages; it is only written, never read, in this
	 * class.
	 */
	int t;
	
	@Override
	public View onCreateView(LayoutInflater inflater ,ViewGroup container,Bundle savedInstanceState){
		View flplan = inflater.inflate(R.layout.floorplan, container, false);
		
		 lis = (ListView)flplan.findViewById(R.id.listView2);
		 
		 // The adapter holds planlist itself, so the clear and add calls in onPostExecute change
		 // what it shows.
		 adapter = new FloorPlanAdapter(getActivity(), planlist);
		 lis.setAdapter(adapter);
		
		new GetAllRequest().execute();
		
		return flplan;
	}
	
	public class GetAllRequest extends AsyncTask<String, Void, String>
	{
		int Success;
		
		@Override
		protected void onPreExecute() {
			// A dialog is created only when planlist is empty, so a reload over existing data
			// keeps the list visible.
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
			String result= "";
			 HttpURLConnection linkConnection = null;

			HttpClient httpclient = new DefaultHttpClient();
			try{


				HttpPost httppost = new HttpPost(Config.GETALLLIST);

				List<NameValuePair> param = new ArrayList<NameValuePair>();
				// The server chooses the property from the form field tblid.
				param.add(new BasicNameValuePair("tblid",Config.tableid));
				httppost.setEntity(new UrlEncodedFormEntity(param));

				HttpResponse response = httpclient.execute(httppost);
				InputStream is = response.getEntity().getContent();

				BufferedReader reader = new BufferedReader (new InputStreamReader(is));

				String strl;
				// readLine drops the line breaks, so a reply spread over several lines is joined
				// into one string.
				while((strl = reader.readLine()) != null )
				{
					result = result + strl;
				}

			} catch(Exception e) {
				e.printStackTrace();
			}finally{
				// Runs on success and on failure, releasing the client's connections.
				httpclient.getConnectionManager().shutdown();
				if (linkConnection != null) {
					linkConnection.disconnect();
					
				}
			}
			// On any failure this returns the text read so far, often empty; parsing it in
			// onPostExecute then throws, and the list is left empty with its message.
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			Log.e("result",result);
			// Cleared before parsing, so a failed parse leaves an empty list rather than the old
			// entries.
			planlist.clear();
			
			try {
				JSONObject jsonobj = new JSONObject(result);
				JSONArray jsonarray = jsonobj.getJSONArray("property");
				
				// Walks the array from last to first, so planlist holds the plans in reverse
				// server order; for example, entries A, B, C become C, B, A.
				for (int i = jsonarray.length() - 1; i >= 0; i--) {
					JSONObject c = jsonarray.getJSONObject(i);

					// getString throws on a missing key, which ends the loop; plans added before
					// that point stay in the list.
					String Name = c.getString("name");
					String imgurl = c.getString("floor_plan_image");
					
					floormodel fm = new floormodel();
					fm.setName(Name);
					// Stores the full address, IMAGEURL plus the relative file name from the
					// reply, for DownloadImages to fetch.
					fm.setImage(Config.IMAGEURL + imgurl);
					
					planlist.add(fm);
				}
			} catch (Exception e) {
			e.printStackTrace();
			}
			
			// Null when no dialog was ever shown, that is, when the first request found planlist
			// already filled.
			if (pdialog != null) {
				pdialog.dismiss();
			}
			
			// Emptied so rows stop using bitmaps from an earlier list until DownloadImages fills it
			// again.
			Config.bit.clear();
			
			if (planlist.size() > 0) {
				
				adapter.notifyDataSetChanged();
				new DownloadImages().execute();
			}
			else{
				adapter.notifyDataSetChanged();
				// Null when the fragment has been detached before the reply arrives; the toast is
				// skipped then.
				if (getActivity() != null)
					Toast.makeText(getActivity(), "No Floor Plans Found", Toast.LENGTH_LONG).show();
			}

		}
	}
	
	public class DownloadImages extends AsyncTask<Void, String, String> {
		// Works on the list as it was when the task started: one bitmap a row (null where it
		// failed), handed to Config.bit on the UI thread.
		List<floormodel> items = new ArrayList<floormodel>(planlist);
		/**
		 * Filled off the UI thread and read only in onPostExecute, which runs after doInBackground
		 * has finished.
		 */
		List<Bitmap> loaded = new ArrayList<Bitmap>();

		@Override
		protected String doInBackground(Void... params) {
			// Bitmaps are kept in planlist order, null for a failed one, so they match rows by index.
			for (int i = 0; i < items.size(); i++) {
				Bitmap bm = null;
				try {
					floormodel pm = items.get(i);
					String myimage = pm.getImage();
					
					InputStream in = (InputStream) new URL(myimage).getContent();
					// decodeStream returns null for data it cannot decode, and that null is kept
					// just like a failed download.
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
			// The whole list is replaced in one step on the UI thread, so rows never see a
			// half-filled list.
			Config.bit.clear();
			Config.bit.addAll(loaded);

			t = Config.bit.size();
			adapter.notifyDataSetChanged();
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		  // Records the current screen as "floorplan"; the cast requires a MainActivity host.
		  Config.title= "floorplan";
		  ((MainActivity) getActivity()).getSupportActionBar().setTitle("Floor Plan");
	}

}
