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

	Bitmap bm = null;
	
	int t;
	
	@Override
	public View onCreateView(LayoutInflater inflater ,ViewGroup container,Bundle savedInstanceState){
		View flplan = inflater.inflate(R.layout.floorplan, container, false);
		
		 lis = (ListView)flplan.findViewById(R.id.listView2);
		 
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
			// The dialog appears only when the list is empty; with rows already present, the list
			// refreshes without it.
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

			try{

				HttpClient httpclient = new DefaultHttpClient();

				// Sends tblid as a form field; the response lines are joined into one string
				// without line breaks.
				HttpPost httppost = new HttpPost(Config.GETALLLIST);

				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("tblid",Config.tableid));
				httppost.setEntity(new UrlEncodedFormEntity(param));

				HttpResponse response = httpclient.execute(httppost);
				InputStream is = response.getEntity().getContent();

				BufferedReader reader = new BufferedReader (new InputStreamReader(is));

				String strl;
				while((strl = reader.readLine()) != null )
				{
					result = result + strl;
				}

			} catch(Exception e) {
				e.printStackTrace();
			}finally{
				if (linkConnection != null) {
					linkConnection.disconnect();
					
				}
			}
			// On any failure this returns the text read so far, often empty, and parsing it in
			// onPostExecute then throws and is only logged.
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			Log.e("result",result);
			// Cleared before parsing, so a failed parse leaves the list empty.
			planlist.clear();
			
			try {
				JSONObject jsonobj = new JSONObject(result);
				JSONArray jsonarray = jsonobj.getJSONArray("property");
				
				// Walks the array from last to first, so rows appear in reverse of the server's
				// order.
				for (int i = jsonarray.length() - 1; i >= 0; i--) {
					JSONObject c = jsonarray.getJSONObject(i);

					String Name = c.getString("name");
					String imgurl = c.getString("floor_plan_image");
					
					floormodel fm = new floormodel();
					fm.setName(Name);
					// Stored as a full URL by prefixing the shared image base.
					fm.setImage(Config.IMAGEURL + imgurl);
					
					planlist.add(fm);
				}
				
				// A dialog exists only if the list was empty at start, so it may be null here.
				if (pdialog != null) {
					pdialog.dismiss();
				}
				
				// Emptied so rows stop using bitmaps from an earlier list until download2 fills it
				// again.
				Config.bit.clear();
				
				if (planlist.size() > 0) {
					
					adapter.notifyDataSetChanged();
					new download2().execute();
				}
				else{
					adapter.notifyDataSetChanged();
					Toast.makeText(getActivity(), "No Floor Plans Found", Toast.LENGTH_LONG).show();
				}
				
			} catch (Exception e) {
			e.printStackTrace();
			}
		}
	}
	
	public class download2 extends AsyncTask<Void, String, String> {

		@Override
		protected String doInBackground(Void... params) {
			// Bitmaps are appended in planlist order; they match rows by index only while every
			// download succeeds, since a failed one is skipped and the rest move up.
			for (int i = 0; i < planlist.size(); i++) {
				try {
					floormodel pm = planlist.get(i);
					String myimage = pm.getImage();
					
					bm = BitmapFactory.decodeStream((InputStream) new URL(myimage).getContent());
					Config.bit.add(bm);

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			t = Config.bit.size();
			adapter.notifyDataSetChanged();
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		  Config.title= "floorplan";
		  ((MainActivity) getActivity()).getSupportActionBar().setTitle("Floor Plan");
	}

}
