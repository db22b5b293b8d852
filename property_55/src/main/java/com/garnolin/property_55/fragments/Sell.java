/*
 * Fetches property listings of the "Sell" type and shows them in a ListView, then loads a picture
 * for each row. onCreateView binds a listadapter to the static mylist1 and starts GetAllRequest.
 * GetAllRequest posts the search type, HomeFragment.typeid and Config.tableid to the server, then
 * rebuilds mylist1 from the returned JSON on the UI thread. Once the list is filled it starts
 * DownloadImages, which fetches each row's first image off the UI thread and replaces the contents
 * of Config.bit with the bitmaps in row order. Because mylist1 is static, rows from an earlier
 * load stay on screen while a new request runs.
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
import com.garnolin.property_55.adapter.listadapter;
import com.garnolin.property_55.model.propertymodel;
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

public class Sell extends Fragment {

    ListView list;
    /**
     * Static, so the rows outlive this fragment instance and a recreated view binds to the same
     * list. Each load clears and refills it in place, so the adapter only needs
     * notifyDataSetChanged.
     */
    public static List<propertymodel> mylist1 = new ArrayList<propertymodel>();
    ProgressDialog pdialog;
    listadapter adapter;
    /**
     * Records how many bitmaps the last image download placed in Config.bit.
     */
    int t;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View sell = inflater.inflate(R.layout.sell, container, false);


        list = (ListView) sell.findViewById(R.id.listView);

        // The adapter is given mylist1 itself, not a copy, so rows added by GetAllRequest appear
        // once notifyDataSetChanged is called.
        adapter = new listadapter(getActivity(), mylist1);
        list.setAdapter(adapter);

        // Every creation of the view starts a new request, so coming back to this fragment reloads
        // the list.
        new GetAllRequest().execute();

        return sell;
    }

    public class GetAllRequest extends AsyncTask<String, Void, String> {
        int Success;

        @Override
        protected void onPreExecute() {
            {
                // Showing progress dialog before making http request
                if (mylist1.size() <= 0) {
                    // Only the first load, with mylist1 still empty, shows the dialog; later loads
                    // refresh the old rows without it. pdialog stays null until then, which
                    // onPostExecute checks before dismissing.
                    pdialog = new ProgressDialog(getActivity());
                    pdialog.setTitle("Please Wait");
                    pdialog.setMessage("Loading all properties....");
                    pdialog.isIndeterminate();
                    pdialog.setCancelable(true);
                    pdialog.show();
                }

                super.onPreExecute();
            }
        }


        @Override
        protected String doInBackground(String... params) {
            // On any failure result keeps whatever was read so far, often nothing, and
            // onPostExecute then shows no rows.
            String result = ""; HttpURLConnection urlConnection = null;

            HttpClient httpclient = new DefaultHttpClient();
            try {
                // Create a new HttpClient and Post Header
                HttpPost httppost = new HttpPost("http://property-api.example/builder/propertyget.php");

                List<NameValuePair> param = new ArrayList<NameValuePair>();

                param.add(new BasicNameValuePair("srtype", "Sell"));
                // Concatenating with an empty string sends typeid in its string form.
                param.add(new BasicNameValuePair("mid", HomeFragment.typeid + ""));
                param.add(new BasicNameValuePair("tblid", Config.tableid));

                httppost.setEntity(new UrlEncodedFormEntity(param));

                HttpResponse response = httpclient.execute(httppost);
                InputStream in = response.getEntity().getContent();
                // readLine drops line breaks, so result is the body's lines joined with nothing
                // between them, which is harmless for JSON.
                BufferedReader rd = new BufferedReader(new InputStreamReader(in));
                String line = null;
                while ((line = rd.readLine()) != null) {
                    result += line;
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not the request threw, releasing the client's connections.
                httpclient.getConnectionManager().shutdown();
                if (urlConnection != null) urlConnection.disconnect();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("result", result);
            // Emptied before parsing, so a failed or empty response leaves no stale rows and leads
            // to the "No Property Found" toast.
            mylist1.clear();
            try {
                propertymodel listti;
                // An empty or non-JSON result throws here; the rest of this method, including
                // dismissing the dialog, still runs after the catch.
                JSONObject objJson = new JSONObject(result);
                JSONArray jsonarray = objJson.getJSONArray("property");

                // Walks the array from its end, so the server's last entry becomes the first row:
                // entries A, B, C give rows C, B, A.
                for (int i = jsonarray.length() - 1; i >= 0; i--) {

                    // getString throws if any key below is missing, which ends the loop; rows
                    // added before that point stay in mylist1.
                    JSONObject c = jsonarray.getJSONObject(i);
                    String Image = c.getString("image");
                    String Video= c.getString("video");
                    String lat = c.getString("lat");
                    String longg=c.getString("long");
                    String address= c.getString("address");
                    String faciliti=c.getString("faciliti");
                    String rooms=c.getString("rooms");
                    String dis = c.getString("discription");
                    String status = c.getString("status");
                    String name=c.getString("propertyname");

                    listti = new propertymodel();
                    listti.setAddress(address);
                    listti.setDescription(dis);
                    listti.setFacility(faciliti);
                    // Spaces are escaped so the name can go into a URL: "front view.jpg" becomes
                    // "front%20view.jpg". No other characters are changed.
                    String imggg = Image.replace(" ", "%20");
                    listti.setImage(imggg);
                    listti.setVideo(Video);
                    listti.setRooms(rooms);
                    listti.setPropertyname(name);
                    listti.setStatus(status);


                    mylist1.add(listti);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (pdialog != null) {
                pdialog.dismiss();
            }
            // Old bitmaps are dropped here so they are never paired with the new rows; Config.bit
            // stays empty when nothing was found.
            Config.bit.clear();


            // Images are fetched only after the list is filled, since DownloadImages reads mylist1.
            if (mylist1.size() > 0) {
                adapter.notifyDataSetChanged();
                new DownloadImages().execute();
            } else {
                adapter.notifyDataSetChanged();
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "No Property Found to Sell", Toast.LENGTH_LONG).show();
            }

        }

    }


    public class DownloadImages extends AsyncTask<Void, String, String> {
        // Works on the list as it was when the task started: one bitmap a row (null where it
        // failed), handed to Config.bit on the UI thread.
        List<propertymodel> items = new ArrayList<propertymodel>(mylist1);
        List<Bitmap> loaded = new ArrayList<Bitmap>();

        @Override
        protected String doInBackground(Void... voids) {

            // Download the first image of each property
            for (int i = 0; i < items.size(); i++) {
                Bitmap bm = null;
                try {
                    propertymodel pm = items.get(i);
                    // The image field may list several names separated by commas; only the text
                    // before the first comma is fetched, so "a.jpg,b.jpg" gives "a.jpg".
                    String[] myimage = pm.getImage().split(",");

                    // Bitmaps are kept in list order; a property whose download throws gets null.
                    InputStream in = (InputStream) new URL(Config.IMAGEURL + myimage[0]).getContent();
                    bm = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Added outside the try so loaded keeps exactly one entry per item even when a
                // download fails.
                loaded.add(bm);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the UI thread, so the adapter never sees Config.bit half filled; entry i
            // belongs to row i of items.
            Config.bit.clear();
            Config.bit.addAll(loaded);

            t = Config.bit.size();

            adapter.notifyDataSetChanged();


        }
    }
}
