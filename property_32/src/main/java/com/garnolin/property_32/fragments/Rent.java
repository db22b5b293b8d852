/*
 * Loads the rental listings for the type tapped on home, chosen by HomeFragment.typeid, into the
 * static mylist2 shown by a listadapter. It then downloads each listing's first picture into the
 * shared Config.bit by position and rebuilds the adapter. Because mylist2 is static, a returning
 * screen shows the previous listings straight away while a fresh request runs.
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
import com.garnolin.property_32.adapter.listadapter;
import com.garnolin.property_32.model.propertymodel;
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

public class Rent extends Fragment {
    ListView list;
    /**
     * Shared and refilled in place, so the adapter built in onCreateView sees each reload after
     * notifyDataSetChanged.
     */
    public static List<propertymodel> mylist2 = new ArrayList<propertymodel>();
    listadapter adapter;

    public Rent() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rent = inflater.inflate(R.layout.sell, container, false);

        list = (ListView) rent.findViewById(R.id.listView);

        adapter = new listadapter(getActivity(), mylist2);
        list.setAdapter(adapter);
        // A new request goes out every time the view is created, including on return from another
        // tab.
        new GetAllRequest().execute();
        return rent;
    }

    public class GetAllRequest extends AsyncTask<String, Void, String> {

        ProgressDialog pdialog;
        int Success;

        @Override
        protected void onPreExecute() {
            // A progress dialog appears only when there is nothing yet to show.
            if (mylist2.size() <= 0) {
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
        protected String doInBackground(String... params) {
            HttpURLConnection linkConnection = null;
            boolean LOGIN_RETURN = false;
            String result = "";

            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httppost = new HttpPost(
                        "http://api.example/builder/propertyget.php");
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                // srtype picks rentals, and mid carries the tapped type; for example, typeid 7 is
                // sent as "7".
                param.add(new BasicNameValuePair("srtype", "Rent"));
                param.add(new BasicNameValuePair("mid", HomeFragment.typeid + ""));
                param.add(new BasicNameValuePair("tblid", Config.tableid));
                httppost.setEntity(new UrlEncodedFormEntity(param));

                HttpResponse response = httpclient.execute(httppost);

                InputStream content = response.getEntity().getContent();
                BufferedReader rd = new BufferedReader(new InputStreamReader(
                        content));
                String s = "";
                while ((s = rd.readLine()) != null) {
                    result += s;
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
                if (LOGIN_RETURN) {
                    linkConnection.disconnect();
                }
            }
            // Empty on any failure; parsing then throws, and the list ends up empty.
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing, so the dialog also closes when the reply is unreadable.
            if (pdialog != null) {
                pdialog.dismiss();
            }
            Log.e("result", result);
            // Cleared first; after a parse failure the size check below decides between the
            // download and the toast.
            mylist2.clear();
            try {
                JSONObject objJson = new JSONObject(result);
                JSONArray jsonarray = objJson.getJSONArray("property");
                propertymodel listti;
                int i = jsonarray.length() - 1;
                // Walks the array from last to first, so the reply's last property becomes the
                // first row.
                for (int x = i; x >= 0; x--) {
                    JSONObject c = jsonarray.getJSONObject(x);
                    String Image = c.getString("image");
                    String Video = c.getString("video");
                    String lat = c.getString("lat");
                    String longi = c.getString("long");
                    String address = c.getString("address");
                    String faciliti = c.getString("faciliti");
                    String rooms = c.getString("rooms");
                    String dis = c.getString("discription");
                    String status = c.getString("status");
                    String name = c.getString("propertyname");

                    listti = new propertymodel();
                    listti.setAddress(address);
                    listti.setDescription(dis);
                    listti.setFacility(faciliti);
                    // Keeps the whole comma-separated list; for example, "a b.jpg,c.jpg" becomes
                    // "a%20b.jpg,c.jpg", and DownloadImages takes "a%20b.jpg".
                    String imggg = Image.replace(" ", "%20");
                    listti.setImage(imggg);
                    listti.setVideo(Video);
                    listti.setRooms(rooms);
                    listti.setPropertyname(name);
                    listti.setStatus(status);
                    mylist2.add(listti);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Drops the previous load's pictures, so no row can show a picture belonging to an old
            // listing while the new ones download.
            Config.bit.clear();
            if (mylist2.size() > 0) {
                adapter.notifyDataSetChanged();
                new DownloadImages().execute();
            } else {
                adapter.notifyDataSetChanged();
                // getActivity is null once the fragment is detached, and the toast is skipped
                // then.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "No Property Found for Rent",
                            Toast.LENGTH_LONG).show();
            }


        }
    }

    public class DownloadImages extends AsyncTask<Void, String, String> {
        // Works on the list as it was when the task started: one bitmap a row (null where it
        // failed), handed to Config.bit on the UI thread.
        List<propertymodel> items = new ArrayList<propertymodel>(mylist2);
        List<Bitmap> loaded = new ArrayList<Bitmap>();

        /**
         * Fetches pictures one at a time, adding an entry even on failure, so positions in loaded
         * match items.
         */
        @Override
        protected String doInBackground(Void... params) {
            for (int i = 0; i < items.size(); i++) {
                Bitmap bm = null;
                try {
                    propertymodel pm = items.get(i);
                    // A value without a comma is used whole; the prefix Config.IMAGEURL turns it
                    // into a full URL.
                    String[] myimage = pm.getImage().split(",");
                    InputStream in = (InputStream) new URL(Config.IMAGEURL + myimage[0]).getContent();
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Config.bit.clear();
            // Replaced on the UI thread in one step, after every download has finished.
            Config.bit.addAll(loaded);

            // A new listadapter on the current mylist2 replaces the old one, so every row is drawn
            // again now that Config.bit is filled.
            adapter = new listadapter(getActivity(), mylist2);
            list.setAdapter(adapter);
        }
    }

}
