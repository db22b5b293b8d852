/*
 * Builds the home screen. When wifi or mobile data is connected, it sends the type, vendor and
 * banner requests as HTTP POSTs tagged with Config.tableid, then fills the horizontal list, the
 * vendor fields and the banner from the replies. Results live in static fields (mylist, bit,
 * bannerimage, the vandor strings) that outlive the fragment and feed the adapter. GetAllRequest
 * fills mylist, after which DownloadTypeImages fetches one picture per type into bit and caches
 * mylist to external storage; GetVendor also starts a picture download and another banner request.
 * A tap on a type records typeid, propertyname and pos before starting FirstActivity.
 */
package com.garnolin.property_64.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garnolin.property_64.R;
import com.garnolin.property_64.activity.FirstActivity;
import com.garnolin.property_64.activity.MainActivity;
import com.garnolin.property_64.adapter.propertytypeadapter;
import com.garnolin.property_64.model.propertytypemodel;
import com.garnolin.property_64.utils.Config;
import com.garnolin.property_64.utils.Utils;
import com.devsmart.android.ui.HorizontalListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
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
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
	LinearLayout residential, commercial, rental;
	HorizontalListView hlv;
	propertytypeadapter adapter;
	/**
	 * The tapped type's id, parsed from its model's id string at the moment of the tap.
	 */
	public static  int typeid ;
	ImageButton upcoming;
	ProgressDialog pdialog;
	/**
	 * One picture per type, in mylist's order, with null where a download failed.
	 * DownloadTypeImages replaces it in one step on the UI thread.
	 */
	public static List<Bitmap> bit = new ArrayList<Bitmap>();
	/**
	 * DownloadImages fills this off the UI thread and puts it into the banner in onPostExecute.
	 */
	Bitmap bm = null;
	TextView buildername,nocatego;
	
	ImageView imgebanner;
	 /**
	  * Vendor details from the latest parsed GetVendor reply; they stay null until one is parsed.
	  */
	 public static String vandorname;
	public static String vandoremail;
	public static String vandoraddress;
	public static String vandrorphone;
	public static String vandordob;
	public static String vandorcity;
	public static String vandorstate;
	public static String vandorzip;
	public static String vandortitle;
	public static String propertyname;
	/**
	 * Position of the tapped type in mylist.
	 */
	public static int pos;
	 /**
	  * Banner picture addresses, appended by every BannerImage reply; DownloadImages shows the
	  * last one.
	  */
	 public static List<String> bannerimage = new ArrayList<String>();
	 /**
	  * The property types, shared with the adapter built in onCreateView. GetAllRequest clears and
	  * refills it on each reply.
	  */
	 public static List<propertytypemodel>  mylist = new ArrayList<propertytypemodel>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View home = inflater.inflate(R.layout.home, container, false);
		 
		// This is a placeholder title. onResume runs after this method and sets "Home".
		MainActivity.actionBar.setTitle("Brickvale");
		 buildername = (TextView) home.findViewById(R.id.imageButton);
		upcoming = (ImageButton) home.findViewById(R.id.image);
		hlv=(HorizontalListView)home.findViewById(R.id.listView1);
		nocatego=(TextView)home.findViewById(R.id.nocatego);
		// The list is shown and the message hidden on every creation. GetAllRequest hides the list
		// again only when the reply has no types.
		nocatego.setVisibility(View.GONE);
		Utils.checkdirectory();
		hlv.setVisibility(View.VISIBLE);
		 imgebanner=(ImageView)home.findViewById(R.id.imageView2);
		 // The adapter holds the static mylist itself, so notifyDataSetChanged shows
		 // GetAllRequest's refill without building a new adapter.
		 adapter=new propertytypeadapter(getActivity(), mylist );
		 
    
		 hlv.setAdapter(adapter);
		 
		 upcoming.setOnClickListener(new View.OnClickListener() {

				
				@Override
				public void onClick(View v) {
					// Unlike the menu screens in MainActivity, upcoming is pushed onto the back
					// stack, so an ordinary Back pops it.
					getFragmentManager().beginTransaction()
					.replace(R.id.container_body, new upcoming())
					.addToBackStack("null")
					.commit();

				}
			});
		 

		 
		
			ConnectivityManager cm = (ConnectivityManager) getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);


			NetworkInfo WIFIInfo = cm
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			NetworkInfo DataInfo = cm
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			
			// Either network counts. Each NetworkInfo may be null when the device has no such
			// network, so both are null-checked first.
			if ((WIFIInfo != null && WIFIInfo.isConnected())
					|| (DataInfo != null && DataInfo.isConnected())) {
				
						// The three requests run independently, and their results meet only
						// through the static fields.
						new GetAllRequest().execute();
						
						 new GetVendor().execute();
						  new BannerImage().execute();
				
			}
			else{
				// Offline, the default banner is shown and nothing is requested, so mylist keeps
				// whatever an earlier load left in it.
				imgebanner.setImageResource(R.drawable.banner_new_image);
				Toast.makeText(getActivity().getBaseContext(), "No Internet Connction",
						Toast.LENGTH_SHORT).show();
			}

			
			 // The same connectivity test again: tapping a type is wired only on an online start,
			 // so offline taps have no listener.
			 if ((WIFIInfo != null && WIFIInfo.isConnected())
			|| (DataInfo != null && DataInfo.isConnected())) 
			 {
				 hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
						
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							try{
								
							// A position past the end of mylist throws IndexOutOfBoundsException.
							// It is caught and logged, so the tap is ignored.
							propertytypemodel ptm=mylist.get(position);
							propertyname=ptm.getName();
							pos=position;
							// These statics are set before startActivity, so they already hold
							// this type when FirstActivity is created.
							typeid=Integer.parseInt(ptm.getId());
						 Intent i=new Intent(getActivity(),FirstActivity.class);
						 startActivity(i);
					}
							catch(IndexOutOfBoundsException e)
							{
								e.printStackTrace();
							}
				 
						}
						
					});
			 }else{
				 Toast.makeText(getActivity().getBaseContext(), "No Internet Connection",
							Toast.LENGTH_SHORT).show();
			 }

		return home;
		
	}
	/**
	 * Posts tblid to Config.GETVENDOR off the UI thread and parses the vendor reply back on it.
	 */
	public class GetVendor extends  AsyncTask<String, Void, String> {
		int Success;
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... param) {
			
			try {

				// The reply is collected as one string with its line breaks dropped. A failed
				// request leaves whatever was read so far, often nothing.
				String s ="";
				HttpURLConnection linkConnection = null;
				HttpClient httpclient = new DefaultHttpClient();
				try{
				HttpPost httppost = new HttpPost(Config.GETVENDOR);
				List<NameValuePair> pair = new ArrayList<NameValuePair>();
				
				pair.add(new BasicNameValuePair("tblid", Config.tableid));
				
				
				httppost.setEntity(new UrlEncodedFormEntity(pair));
				// Execute HTTP Post Request
				
				HttpResponse response = httpclient.execute(httppost);
				InputStream inputStream = response.getEntity().getContent();
				 BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
			        String line ;

			            while ((line = rd.readLine()) != null) 
			            {
			                s = s + line;
			            }
			        } 

			        catch(Exception e)
			        {
			            e.printStackTrace();
			        }
					 finally
				        {
				            // The client's connections are shut down in every case, even after a
				            // failed request.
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
		
			
			super.onPostExecute(result);
			Log.e("my vendor result", result);
			try{
				// An empty or non-JSON reply throws here and is caught below, which skips the
				// vendor fields and both follow-up downloads.
				JSONObject obj=new JSONObject(result);
				
				JSONArray jsonarray3 = obj.getJSONArray("vendor");
				// The array is walked from last to first, so the fields end up holding element 0.
				// With two vendors, i=1 writes first and i=0 then overwrites it.
				for(int i=jsonarray3.length()-1;i>=0;i--)
				{
				JSONObject j=jsonarray3.getJSONObject(i);
				vandorname=j.getString("name");
				vandoremail=j.getString("email");
				vandoraddress=j.getString("address");
				vandrorphone=j.getString("phone");
				vandordob=j.getString("dob");
				vandorcity=j.getString("city");
				vandorstate=j.getString("state");
				vandorzip=j.getString("zipcode");
				vandortitle=j.getString("title");
				}
				bit.clear();
				 new DownloadTypeImages().execute();
					new BannerImage().execute();
		
		} 
				catch(Exception e)
				{
					
					e.printStackTrace();
				}
				

		}

	}
	/**
	 * Fetches each type's picture in turn off the UI thread and publishes the whole set at once.
	 */
	public class DownloadTypeImages extends AsyncTask<Void, String, String>{

		// The types as the task found them and their pictures, one each (null where it failed),
		// kept to the task until onPostExecute hands them to bit on the UI thread.
		List<propertytypemodel> types = new ArrayList<propertytypemodel>(mylist);
		List<Bitmap> loaded = new ArrayList<Bitmap>();
		
		@Override
		protected String doInBackground(Void... param) {
			
			for(int i=0;i<types.size();i++)
			{
				Bitmap bm = null;
				try{
					
					propertytypemodel pm=types.get(i);
					// pm.getImage() is already a full address, built by GetAllRequest from
					// Config.IMAGEURL with spaces encoded.
					InputStream in = (InputStream)new URL(pm.getImage()).getContent();
					bm = BitmapFactory.decodeStream(in);
					in.close();

                      }
			       catch (MalformedURLException e) {
						
						e.printStackTrace();
					} catch (IOException e) {

						e.printStackTrace();
					}
				// A null is added on failure too, so loaded stays index-aligned with types. For
				// example, if the second of three pictures fails, loaded is [bm, null, bm].
				loaded.add(bm);


			}
		
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			
			super.onPostExecute(result);
			// Swapping bit in one step on the UI thread means the adapter never reads a
			// half-filled list.
			bit.clear();
			bit.addAll(loaded);
			
			if(adapter!=null) {
				adapter.notifyDataSetChanged();
				// The cache is written only here, after the pictures arrive, and only while the
				// adapter exists.
				writeDirectory();
			}
               
			
		}
	}
	/**
	 * Downloads one banner picture into bm off the UI thread and sets it on imgebanner afterwards.
	 */
	public class DownloadImages extends AsyncTask<Void, String, String>{

		@Override
		protected String doInBackground(Void... param) {
			
			
				try{
				// Only the most recently added banner is shown
				InputStream in = (InputStream)new URL(bannerimage.get(bannerimage.size()-1)).getContent();
				bm = BitmapFactory.decodeStream(in);
				in.close();

		
						}
					  catch (MalformedURLException e) 
					  {
							
							e.printStackTrace();
					   } 
					  catch (IOException e) {

							e.printStackTrace();
					    }



			return null;
		}
		@Override
		protected void onPostExecute(String result) 
		{
			
			super.onPostExecute(result);
			
			// bm is a fragment field, so a failed download leaves it holding whatever it had
			// before, which is null the first time.
			imgebanner.setImageBitmap(bm);
		}
	}
	public class GetAllRequest extends AsyncTask<String, Void, String> {
	    int Success;
	    
	    @Override
	    protected void onPreExecute() {
	    	// The progress dialog appears only when no types are loaded yet, so a reload over a
	    	// filled list runs without one.
	    	if(mylist.size()<=0){
	    	pdialog = new ProgressDialog(getActivity());
			pdialog.setTitle("Please Wait");
	    	pdialog.setMessage("Loading all property types....");
	    	pdialog.isIndeterminate();
	    	pdialog.setCancelable(false);
	    	pdialog.setCancelable(true);
	    	pdialog.show();
	    	}
	    	super.onPreExecute();
	    }

	    @Override
	    protected String doInBackground(String... param) {
	        try {

	            String s = "";
	            HttpURLConnection linkConnection = null;
	            HttpClient httpclient = new DefaultHttpClient();
	            try {
	    			// Unlike the vendor and banner requests, this address is written out here
	    			// rather than taken from Config.
	    			HttpPost httppost = new HttpPost("http://propertyapi.example/builder/mproperty.php");
	    			List<NameValuePair> pair = new ArrayList<NameValuePair>();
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
		
	        super.onPostExecute(result);
	        Log.e("result",result);
	        // The list is cleared before parsing, so a failed or unreadable reply leaves it empty.
	        mylist.clear();
	        try{
		     JSONObject obj=new JSONObject(result);
		
		     JSONArray jsonarray3 = obj.getJSONArray("property");
		// The array is read from last to first, so mylist holds the reply's types in reverse: [A,
		// B, C] becomes [C, B, A].
		for(int i=jsonarray3.length()-1;i>=0;i--){
		JSONObject j=jsonarray3.getJSONObject(i);
		String id=j.getString("id");
 		String name = j.getString("propertyname");
		String image = j.getString("image");
		Log.e("",image);
		propertytypemodel ptm = new propertytypemodel();
		ptm.setName(name);
		// Only spaces are encoded, as %20, before the name is joined to Config.IMAGEURL.
		String imgt=image.replace(" ", "%20");
		ptm.setImage(Config.IMAGEURL+imgt);
		ptm.setId(id);
		
		mylist.add(ptm);
		}
		// An empty array swaps the list for the nocatego message.
		if(mylist.size()>0){
			adapter.notifyDataSetChanged();
		}
		else{
			hlv.setVisibility(View.GONE);
			nocatego.setVisibility(View.VISIBLE);
		}
			
		
		if(adapter!=null)
			adapter.notifyDataSetChanged();
		
		// The dialog is dismissed once the list is updated, whether or not the reply had rows.
		if(pdialog!=null)
		 { 
			 pdialog.dismiss();
			
		 }
		// Pictures are fetched only after a reply parses, and only for the types just listed.
		new DownloadTypeImages().execute();
		} 
		catch(Exception e)
		{
			e.printStackTrace();
			// A failed or unreadable reply leaves no types to show.
			hlv.setVisibility(View.GONE);
			nocatego.setVisibility(View.VISIBLE);
			if(pdialog!=null)
				pdialog.dismiss();
		}
	
	}

}
    // Caches the property type list on external storage
    public void writeDirectory()
	{
		try {
            
		    // The file Config.DIR_NAME_TEMP/cat under external storage is overwritten each time.
		    // writeObject needs every element of mylist to be Serializable, and any failure is
		    // only logged.
		    FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/"+Config.DIR_NAME_TEMP+"/"+"cat");
		    ObjectOutputStream oos = new ObjectOutputStream(fos);
		    oos.writeObject(mylist);
		    oos.close();
		   
		} catch (FileNotFoundException e) {
		 e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		   
	 
	}
	public void readDirectory()
	{
		            
			// Replaces the static mylist with the list deserialized from the cat file. A missing
			// file empties mylist instead, and read errors are only logged.
			try
			{
		    	    File read = new File(Environment.getExternalStorageDirectory() + "/"+Config.DIR_NAME_TEMP+"/cat");
		    	    if(read.exists())
		    	    {
		    	    	FileInputStream fis = new FileInputStream(Environment.getExternalStorageDirectory() + "/"+Config.DIR_NAME_TEMP+"/cat");
						ObjectInputStream ois = new ObjectInputStream(fis);
					
						mylist = (ArrayList<propertytypemodel>) ois.readObject();
						if(mylist!=null)
						{
							adapter.notifyDataSetChanged();
						}
					
						ois.close();
						
		    	    }
		    	    else{
		    	    	mylist.clear();
		    	    }
		    	    } 
			catch (Exception e) {
				e.printStackTrace();
			}
		 
	}
	@Override
	public void onResume() {

		super.onResume();
		// Marking home here makes MainActivity.onBackPressed pass Back on instead of reopening
		// home. It runs on every return to this fragment, after the menu screens or Back.
		Config.title = "home";
		((MainActivity) getActivity()).getSupportActionBar().setTitle("Home");
		
	}
	/**
	 * Posts tblid to Config.GETBANNER and appends each banner_file address from the reply to
	 * bannerimage.
	 */
	class BannerImage extends AsyncTask<String, Void,String> {
		int Success;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... param) {
			try {
			String s ="";
			HttpURLConnection linkConnection = null;
			String line = "";
			HttpClient httpclient = new DefaultHttpClient();
			try{
			HttpPost httppost = new HttpPost(Config.GETBANNER);
			List<NameValuePair> pair = new ArrayList<NameValuePair>();
			pair.add(new BasicNameValuePair("tblid", Config.tableid));
			httppost.setEntity(new UrlEncodedFormEntity(pair));
			HttpResponse response = httpclient.execute(httppost);
			Log.e("Response", response.toString());
			InputStream inputStream = response.getEntity().getContent();
			BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));

			while ((line = rd.readLine()) != null) 
			{
			s = s + line;
			}
			} catch (Exception e) {

			e.printStackTrace();
			} 
			finally
			{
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
		super.onPostExecute(result);
		Log.e("banner image", result);
		// A failed request returns an empty string, which is skipped before parsing and leaves the
		// banner as it is.
		if(!result.equals(""))
		{
		JSONObject obj;
		try {
		obj = new JSONObject(result);
		JSONArray jsonarray3 = obj.getJSONArray("product");
		// Addresses are kept in reply order, so the last array element ends up last in bannerimage
		// and is the one DownloadImages shows.
		for(int i=0;i<jsonarray3.length();i++)
		{
		JSONObject j=jsonarray3.getJSONObject(i);
		String image=j.getString("banner_file");
		String ss=image.replace(" ", "%20");
		bannerimage.add(Config.IMAGEURL+ss);
		}
		// With no addresses at all, the default banner is used instead of a download.
		if(bannerimage.size()>0)
		{
			new DownloadImages().execute();
		}
		else
		{
			imgebanner.setImageResource(R.drawable.banner_new_image);
		}
		} catch (JSONException e) {
		e.printStackTrace();
		}
		}

		}
	}
	

}
