/*
 * Shows rental listings in a list. On view creation it binds an adapter to the shared static list,
 * then starts a POST task that fetches properties and rebuilds that list from the JSON reply. If
 * any rows came back, a second task downloads one bitmap per row into Config.bit and then rebinds
 * the adapter. Both tasks change the list and adapter only in their UI-thread callbacks, and the
 * image task works from its own copy of the list.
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
import com.garnolin.property_64.adapter.listadapter;
import com.garnolin.property_64.model.propertymodel;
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

public class Rent extends Fragment {
	ListView list;
	 /**
	  * Static, so it outlives each fragment instance; the adapter is built on this same list, so
	  * clearing and refilling it and then calling notifyDataSetChanged updates the view.
	  */
	 public static List<propertymodel>  mylist2 = new ArrayList<propertymodel>();
	listadapter adapter;
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View sell = inflater.inflate(R.layout.sell, container, false);
		list=(ListView)sell.findViewById(R.id.listView);
		
		 adapter=new listadapter(getActivity(), mylist2 );
		 list.setAdapter(adapter);
		 
		 // Runs each time the view is created, so coming back to the fragment fetches again while
		 // any earlier rows stay visible.
		 new GetAllRequest().execute();
		
		return sell;
	}
public class DownloadImages extends AsyncTask<Void, String, String>{
	// Works on the list as it was when the task started: one bitmap a row (null where it
	// failed), handed to Config.bit on the UI thread.
	List<propertymodel> items = new ArrayList<propertymodel>(mylist2);
	/**
	 * Filled in the same order as items, with null kept for failures, so index i in Config.bit
	 * matches row i.
	 */
	List<Bitmap> loaded = new ArrayList<Bitmap>();

	
	@Override
	protected String doInBackground(Void... param) {
		for(int i=0;i<items.size();i++)
		{
			Bitmap bm = null;
			try{
				
				propertymodel pm=items.get(i);
				String ss=pm.getImage();
				// The image field holds a comma-separated list; only the first one is loaded
				String myimage[]=ss.split(",");
				InputStream in = (InputStream) new URL(Config.IMAGEURL+myimage[0]).getContent();
				bm = BitmapFactory.decodeStream(in);
				in.close();

                  }
		       catch (MalformedURLException e) {
					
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
		// Replaces the whole cache in one step, then rebuilds the adapter so the rows are redrawn
		// with the new bitmaps.
		Config.bit.clear();
		Config.bit.addAll(loaded);
		adapter=new listadapter(getActivity(), mylist2 );
		 list.setAdapter(adapter);
		
	}
}
public class GetAllRequest extends  AsyncTask<String, Void, String> {
    int Success;
    ProgressDialog pdialog;
    @Override
    protected void onPreExecute() {
    	// The dialog is shown only when the shared list is empty, as on the first load; otherwise
    	// pdialog stays null, which onPostExecute checks.
    	if(mylist2.size()<=0){
   
    	pdialog = new ProgressDialog(getActivity());
		pdialog.setTitle("Please Wait");
    	pdialog.setMessage("Loading all properties....");
    	pdialog.isIndeterminate();
    	pdialog.setCancelable(true);
    	pdialog.show();
    	}
    	super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... param) {
        try {

            // Stays empty if the request fails, because the inner catch only logs the error and s
            // is still returned.
            String s = "";
            HttpURLConnection linkConnection = null;
            HttpClient httpclient = new DefaultHttpClient();
            try {
    			HttpPost httppost = new HttpPost("http://propertyapi.example/builder/propertyget.php");
    			List<NameValuePair> pair = new ArrayList<NameValuePair>();
    			
    			pair.add(new BasicNameValuePair("srtype", "Rent"));
    			// The type id is turned into a string by concatenating it with an empty string.
    			pair.add(new BasicNameValuePair("mid", ""+HomeFragment.typeid));
    			pair.add(new BasicNameValuePair("tblid", Config.tableid));
    			httppost.setEntity(new UrlEncodedFormEntity(pair));
    			HttpResponse response = httpclient.execute(httppost);
    			InputStream inputStream = response.getEntity().getContent();
    			BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
    			String line;

    			while ((line = rd.readLine()) != null) {
    				s = s + line;

    			}
    		} catch (Exception e) {

    			e.printStackTrace();
            }
    		 finally
    	        {
    	            // Runs whether or not the request succeeded, so the client's connections are
    	            // always released.
    	            httpclient.getConnectionManager().shutdown();
    	            if(linkConnection != null)
    	            {
    	                linkConnection.disconnect();
    	            }
    	        }

            return s;

        } catch (Exception e) {

	        e.printStackTrace();
		    return "";
        }

    }

    @Override
    protected void onPostExecute(String result) {
    if(pdialog!=null){
   	 pdialog.dismiss();
   }
       super.onPostExecute(result);
        Log.e("result",result);
        // Cleared before parsing, so a reply that fails at the top level leaves the list empty and
        // leads to the "no property" toast.
        mylist2.clear();
        try{
        	 JSONObject objJson;
     		
			objJson = new JSONObject(result);
			JSONArray jsonarray=objJson.getJSONArray("property");
			// Walks the array from last to first, so the rows appear in reverse server order: for
			// [a, b, c] the list shows c, b, a.
			for(int i=jsonarray.length()-1;i>=0;i--)

			{
				JSONObject C=jsonarray.getJSONObject(i);
				String Image=C.getString("image");
				String Video=C.getString("video");
				String lat=C.getString("lat");
				String longi=C.getString("long");
				String address=C.getString("address");
				String faciliti=C.getString("faciliti");
				String rooms=C.getString("rooms");
				String dis=C.getString("discription");
				String status=C.getString("status");
				String name=C.getString("propertyname");
				propertymodel listti=new propertymodel();
				listti.setAddress(address);
				listti.setDescription(dis);
				listti.setFacility(faciliti);
				// Spaces become %20 so the names can be appended to Config.IMAGEURL to form a URL;
				// other characters are left unchanged.
				String imggg=Image.replace(" ", "%20");
				listti.setImage(imggg);
				listti.setVideo(Video);
				listti.setRooms(rooms);
				listti.setPropertyname(name);
				listti.setStatus(status);
				mylist2.add(listti);
			}
        } 
  		catch(Exception e)
  		{
  			e.printStackTrace();
  		}
		
		// Emptied before the new download starts, so no bitmaps from an earlier fetch remain
		// paired with the new rows.
		Config.bit.clear();
		if(mylist2.size()>0)
		{
			adapter.notifyDataSetChanged();
			new DownloadImages().execute();
		}
		else
		{
			adapter.notifyDataSetChanged();
			// getActivity can return null if the fragment was detached while the request was
			// running, so the toast is skipped in that case.
			if (getActivity() != null)
				Toast.makeText(getActivity(), "No Property Found for Rent", Toast.LENGTH_LONG).show();
		}

	
	}

}
}
