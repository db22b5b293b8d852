/*
 * Builds the home screen: a horizontal strip of property types, a banner and a button to the
 * upcoming screen, all filled from the server when a Wi-Fi or mobile network is connected. Three
 * requests start together. The type reply fills the static mylist, then a second task downloads
 * one bitmap per type into the static bit, which the adapter reads by position, and saves the list
 * to a file. The vendor reply stores its fields in static strings and restarts both the picture
 * download and the banner request. The banner reply picks its last address and a final task shows
 * it. A tap records the chosen type in static fields and opens FirstActivity.
 */
package com.garnolin.property_55.fragments;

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
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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

import com.garnolin.property_55.R;
import com.garnolin.property_55.activity.FirstActivity;
import com.garnolin.property_55.activity.MainActivity;
import com.garnolin.property_55.adapter.propertytypeadapter;
import com.garnolin.property_55.model.propertytypemodel;
import com.garnolin.property_55.utils.Config;
import com.garnolin.property_55.utils.Utils;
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

	HorizontalListView hlv;
	/**
	 * Row pictures, index-aligned with mylist; replaced whole by DownloadTypeImages and emptied
	 * when the vendor reply arrives.
	 */
	public static List<Bitmap> bit = new ArrayList<Bitmap>();
	propertytypeadapter adapter;
	/**
	 * Static, so the list outlives the fragment: a view created again starts with the last loaded
	 * types, and the progress dialog is skipped.
	 */
	public static List<propertytypemodel> mylist = new ArrayList<propertytypemodel>();
	ProgressDialog pdialog;
	/**
	 * Set from the vendor reply; when it holds several entries, the first entry's fields are the
	 * ones that remain.
	 */
	public static String propertyname, vandorname, vandoremail, vandoraddress,
			vandrorphone, vandordob, vandorcity, vandorstate, vandorzip,
			vandortitle;
	/**
	 * Set by a tap on a type; Rent sends typeid as the mid of its request.
	 */
	public static int pos, typeid;
	LinearLayout rental, commercial, residential;
	/**
	 * Banner bitmap, written by DownloadImages on its worker thread and shown in its
	 * onPostExecute.
	 */
	Bitmap bm = null;
	/**
	 * Banner addresses, appended by every banner reply and never cleared here, so only the last
	 * entry is ever downloaded.
	 */
	public static List<String> bannerimage = new ArrayList<String>();
	TextView buildername, nocatego;
	ImageButton upcoming;
	ImageView imgebanner;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View home = inflater.inflate(R.layout.home, container, false);
		MainActivity.actionBar.setTitle("Brightstone");

		buildername = (TextView) home.findViewById(R.id.imageButton);
		upcoming = (ImageButton) home.findViewById(R.id.image);
		hlv = (HorizontalListView) home.findViewById(R.id.listView1);
		nocatego = (TextView) home.findViewById(R.id.nocatego);
		nocatego.setVisibility(View.GONE);
		// Makes sure the app folder on external storage exists, which writeDirectory needs for its
		// cat file.
		Utils.checkdirectory();

		hlv.setVisibility(View.VISIBLE);
		imgebanner = (ImageView) home.findViewById(R.id.imageView2);
		// The adapter holds this very list object, so clear and add on mylist show up after
		// notifyDataSetChanged.
		adapter = new propertytypeadapter(getActivity(), mylist);
		hlv.setAdapter(adapter);

		upcoming.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				fragmentTransaction.replace(R.id.container_body,
						new upcoming());
				fragmentTransaction.addToBackStack("null");
				fragmentTransaction.commit();
			}
		});

		// Counts as online when either Wi-Fi or mobile data reports connected; any other network
		// type is treated as offline.
		ConnectivityManager connMgr = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		NetworkInfo mMobile = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if ((networkInfo != null && networkInfo.isConnected()) || (mMobile != null && mMobile.isConnected())) {
			// The three requests run independently and can finish in any order.
			new GetAllRequest().execute();
			new GetVendor().execute();
			new BannerImage().execute();
		} else {
			// Offline, no request is made and the bundled banner is shown; the strip keeps
			// whatever mylist still holds from an earlier load.
			imgebanner.setImageResource(R.drawable.banner_new_image);
			Toast.makeText(getActivity().getBaseContext(),
					"No Internet Connction", Toast.LENGTH_SHORT).show();
		}

		// Offline, rows stay untappable for the life of this view; the check is not repeated when
		// the network returns.
		if ((networkInfo != null && networkInfo.isConnected()) || (mMobile != null && mMobile.isConnected())) {
			
			hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					try {

						// A stale position, e.g. a tap just after the list was cleared for a
						// reload, throws here and is caught below, so nothing opens.
						propertytypemodel ptm = mylist.get(position);
						propertyname = ptm.getName();
						pos = position;
						// The id arrives as a string and must hold a decimal integer, e.g. "12"
						// gives 12.
						typeid = Integer.parseInt(ptm.getId());
						Intent i = new Intent(getActivity(),
								FirstActivity.class);
						startActivity(i);
					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
					}

				}
			});
		} else {
			Toast.makeText(getActivity().getBaseContext(),
					"No Internet Connection", Toast.LENGTH_SHORT).show();

		}

		return home;
	}

	/**
	 * Serializes the whole type list to the cat file in the app folder, replacing an earlier copy;
	 * any failure is only printed.
	 */
	public void writeDirectory() {

		try {
			FileOutputStream fos = new FileOutputStream(
					Environment.getExternalStorageDirectory() + "/" + Config.DIR_NAME_TEMP + "/cat");
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(mylist);
			oos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Restores the list saved by writeDirectory, assigning the deserialized list to mylist as a
	 * new object; a missing file empties the current list instead.
	 */
	public void readDirectory() {
		try {

			File file = new File(
					Environment.getExternalStorageDirectory() + "/" + Config.DIR_NAME_TEMP + "/cat");
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(
						Environment.getExternalStorageDirectory() + "/" + Config.DIR_NAME_TEMP + "/cat");
				ObjectInputStream ois = new ObjectInputStream(fis);
				mylist = (ArrayList<propertytypemodel>) ois.readObject();

				if (mylist != null) {
					adapter.notifyDataSetChanged();
				}
				ois.close();
			} else {
				mylist.clear();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fetches the property types for Config.tableid, rebuilds mylist from the reply, then starts
	 * the picture download for the new list.
	 */
	public class GetAllRequest extends AsyncTask<String, Void, String> {
		int Success;

		@Override
		protected void onPreExecute() {
			// The dialog only appears on a first load; with types already in mylist, the old rows
			// stay visible while the reply comes in.
			if (mylist.size() <= 0) {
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
		protected String doInBackground(String... params) {
			String re="";
			HttpURLConnection linkConnection = null;
			HttpClient httpclient = new DefaultHttpClient();
			try {
				HttpPost httppost = new HttpPost("http://listings.example/builder/mproperty.php");

				List<NameValuePair> param = new ArrayList<NameValuePair>();

				param.add(new BasicNameValuePair("tblid", Config.tableid));

				httppost.setEntity(new UrlEncodedFormEntity(param));
				HttpResponse response = httpclient.execute(httppost);

				java.io.InputStream is = response.getEntity().getContent();

				BufferedReader rd = new BufferedReader(new InputStreamReader(is));
				String inputline = "";
				while ((inputline = rd.readLine()) != null) {
					// Lines are joined without separators, so the reply's line breaks are dropped;
					// a failure keeps whatever was read so far.
					re = re + inputline;
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Shut down in finally so the client's connections are released whether or not the
				// request succeeded.
				httpclient.getConnectionManager().shutdown();
				if (linkConnection != null) {
					linkConnection.disconnect();
				}
			}
			return re;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("result", result);
			// Cleared before parsing, so old rows never mix with new ones; entries parsed before
			// an error stay in the list.
			mylist.clear();

			try {
				JSONObject objJson = new JSONObject(result);

				JSONArray jsonarray = objJson.getJSONArray("property");
				// Walked from the end, so rows are in reverse server order: an array [A, B, C]
				// becomes rows C, B, A.
				for (int i = jsonarray.length() - 1; i >= 0; i--) {
					JSONObject c = jsonarray.getJSONObject(i);
					String id = c.getString("id");
					String name = c.getString("propertyname");
					String image = c.getString("image");
					Log.e("", image);

					propertytypemodel ptm = new propertytypemodel();

					ptm.setName(name);
					// Spaces become %20 so the joined address is a usable URL, e.g. "two room.png"
					// becomes "two%20room.png".
					String imgt = image.replace(" ", "%20");
					ptm.setImage(Config.IMAGEURL + imgt);
					ptm.setId(id);
					mylist.add(ptm);
				}

				// An empty array hides the strip and shows the no-categories text; the picture
				// download still starts and then loads nothing.
				if (mylist.size() > 0) {
					adapter.notifyDataSetChanged();
				} else {
					hlv.setVisibility(View.GONE);
					nocatego.setVisibility(View.VISIBLE);

				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				if (pdialog != null) {
					pdialog.dismiss();
				}

				// Started here so that its copy of mylist holds the types just parsed.
				new DownloadTypeImages().execute();

			} catch (Exception e) {
				e.printStackTrace();
				// A failed or unreadable reply leaves no types to show.
				hlv.setVisibility(View.GONE);
				nocatego.setVisibility(View.VISIBLE);
				if (pdialog != null) {
					pdialog.dismiss();
				}
			}

		}
	}

	/**
	 * Downloads one picture per type; back on the UI thread it swaps them into bit and saves the
	 * list to file.
	 */
	public class DownloadTypeImages extends AsyncTask<Void, String, String> {
		// Works on the list as it was when the task started: one bitmap a row (null where it
		// failed), handed to bit on the UI thread.
		List<propertytypemodel> items = new ArrayList<propertytypemodel>(mylist);
		List<Bitmap> loaded = new ArrayList<Bitmap>();

		@Override
		protected String doInBackground(Void... params) {
			for (int i = 0; i < items.size(); i++) {

				Bitmap bm = null;
				try {
					propertytypemodel pm = items.get(i);
					// Addresses are opened one after another, so one slow picture delays every row
					// after it.
					InputStream in = (InputStream) new URL(pm.getImage()).getContent();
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

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			bit.clear();
			bit.addAll(loaded);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
				// The list is saved from mylist as it is now, which may be newer than the copy the
				// pictures came from.
				writeDirectory();

			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks home in Config.title on every return to the front, not only on first creation.
		Config.title = "home";
		((MainActivity) getActivity()).getSupportActionBar().setTitle("Home");
	}

	/**
	 * Fetches the vendor details for the same table id; a readable reply restarts the type
	 * pictures and the banner.
	 */
	public class GetVendor extends AsyncTask<String, Void, String> {
		int Success;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			String re = "";
			HttpURLConnection linkConnection = null;
			HttpClient httpclient = new DefaultHttpClient();
			try {

				HttpPost httppost = new HttpPost(Config.GETVENDOR);

				List<NameValuePair> param = new ArrayList<NameValuePair>();

				param.add(new BasicNameValuePair("tblid", Config.tableid));

				httppost.setEntity(new UrlEncodedFormEntity(param));
				HttpResponse response = httpclient.execute(httppost);
				java.io.InputStream is = response.getEntity().getContent();

				BufferedReader rd = new BufferedReader(new InputStreamReader(
						is));
				String inputline = "";
				while ((inputline = rd.readLine()) != null) {
					re = re + inputline;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				httpclient.getConnectionManager().shutdown();
				if (linkConnection != null) {
					linkConnection.disconnect();
				}
			}
			return re;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("my vendor result", result);

			try {
				JSONObject objJson1 = new JSONObject(result);

				JSONArray jsonarray = objJson1.getJSONArray("vendor");

				// The walk goes backward and each pass overwrites the fields: for two entries, i
				// is 1 then 0, so entry 0's values remain.
				for (int i = jsonarray.length() - 1; i >= 0; i--) {
					JSONObject c = jsonarray.getJSONObject(i);

					vandorname = c.getString("name");
					vandoremail = c.getString("email");
					vandoraddress = c.getString("address");
					vandrorphone = c.getString("phone");
					vandordob = c.getString("dob");
					vandorcity = c.getString("city");
					vandorstate = c.getString("state");
					vandorzip = c.getString("zipcode");
					vandortitle = c.getString("title");
				}
				// bit is emptied at once, so rows draw without pictures until the new download
				// ends. The download copies mylist as it is now, which is still empty if the type
				// reply hasn't arrived.
				bit.clear();
				new DownloadTypeImages().execute();
				// A second banner request, so this reply's entries are appended after those of the
				// first request.
				new BannerImage().execute();

			} catch (Exception e) {
				// Any error, including a missing key, skips both restarts.
				e.printStackTrace();
			}

		}

	}

	/**
	 * Fetches the banner file names and appends their full addresses to bannerimage; a non-empty
	 * list starts DownloadImages, and an empty one shows the bundled banner.
	 */
	class BannerImage extends AsyncTask<String, Void, String> {
		int Success;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			String re = "";
			HttpURLConnection linkConnection = null;
			HttpClient httpclient = new DefaultHttpClient();
			try {

				HttpPost httppost = new HttpPost(Config.GETBANNER);

				List<NameValuePair> param = new ArrayList<NameValuePair>();


				param.add(new BasicNameValuePair("tblid", Config.tableid));

				httppost.setEntity(new UrlEncodedFormEntity(param));
				HttpResponse response = httpclient.execute(httppost);
				Log.e("Response", ""+response.toString());
				java.io.InputStream is = response.getEntity().getContent();

				BufferedReader rd = new BufferedReader(new InputStreamReader(
						is));
				String inputline = "";
				while ((inputline = rd.readLine()) != null) {
					re = re + inputline;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				httpclient.getConnectionManager().shutdown();
				if (linkConnection != null) {
					linkConnection.disconnect();
				}
			}
			return re;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			Log.e("banner image", result);
			// A reply with nothing read, as after a failed connect, is skipped and the banner
			// stays as it was.
			if (!result.equals("")) {


			try {
				JSONObject objJson1 = new JSONObject(result);

				JSONArray jsonarray = objJson1.getJSONArray("product");

				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject c = jsonarray.getJSONObject(i);

					String imgg = c.getString("banner_file");

					imgg = imgg.replace(" ", "%20");


					bannerimage.add(Config.IMAGEURL + imgg);
				}
				// bannerimage is static and only grows, so entries from an earlier reply also
				// count toward this check.
				if (bannerimage.size()>0){
				new DownloadImages().execute();
				}else{

					imgebanner.setImageResource(R.drawable.banner_new_image);

				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		}

	}

	/**
	 * Downloads the last banner address into bm and shows it on the UI thread.
	 */
	public class DownloadImages extends AsyncTask<Void, String, String> {

		@Override
		protected String doInBackground(Void... params) {

                try {
                    // Only the final entry is fetched: with [a, b, c] appended, c is shown.
                    InputStream in = (InputStream) new URL(bannerimage.get(bannerimage.size()-1))
                            .getContent();
                    bm = BitmapFactory.decodeStream(in);
                    in.close();

                } catch (MalformedURLException e) {

                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

            // If the download threw, bm keeps its earlier value, null before any banner has
            // loaded, and that is what is shown.
            imgebanner.setImageBitmap(bm);

		}
	}
}
