/*
 * Shows properties listed for sale in a ListView. onCreateView binds an adapter to the static list
 * mylist1 and starts GetAllRequest, which posts the query fields off the UI thread and returns the
 * raw response text. Its onPostExecute rebuilds mylist1 from the response's "property" JSON array
 * and refreshes the adapter. If any rows came back, it starts DownloadImages, which fetches each
 * row's first image in the background and publishes the bitmaps, in row order, into the shared
 * Config.bit list. Because mylist1 is static, the last loaded rows outlive the view and show at
 * once when the fragment is recreated.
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

public class Sell extends Fragment {
    ListView list;

    /**
     * Number of bitmaps last published to Config.bit; it is set only when DownloadImages finishes.
     */
    int t;
    listadapter adapter;
    public static List<propertymodel> mylist1 = new ArrayList<propertymodel>();
    /**
     * Created only when mylist1 is empty as a request starts, so it can stay null.
     */
    ProgressDialog pdialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View sell = inflater.inflate(R.layout.sell, container, false);
        list = (ListView) sell.findViewById(R.id.listView);

        adapter = new listadapter(getActivity(), mylist1);
        list.setAdapter(adapter);
        // Runs on every view creation, so the rows are fetched again each time; the cached rows in
        // mylist1 stay visible meanwhile.
        new GetAllRequest().execute();
        return sell;
    }

    // Loads the first image of every listing into Config.bit
    public class DownloadImages extends AsyncTask<Void, String, String> {
        // Works on the list as it was when the task started: one bitmap a row (null where it
        // failed), handed to Config.bit on the UI thread.
        List<propertymodel> items = new ArrayList<propertymodel>(mylist1);
        List<Bitmap> loaded = new ArrayList<Bitmap>();

        @Override
        protected String doInBackground(Void... voids) {

            for (int i = 0; i < items.size(); i++) {
                Bitmap bm = null;
                try {

                    propertymodel pm = items.get(i);

                    // The image field may hold several comma-separated names, and only the first
                    // is fetched: "a.jpg,b.jpg" loads Config.IMAGEURL + "a.jpg".
                    String[] myimage = pm.getImage().split(",");

                    URL url = new URL(Config.IMAGEURL + myimage[0]);

                    InputStream in = (InputStream) url.getContent();
                    // decodeStream gives null for data it cannot decode, and a caught fetch
                    // failure also leaves bm null.
                    bm = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Adding even a null keeps one entry per row, so position i in Config.bit still
                // matches row i of the copied list.
                loaded.add(bm);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the UI thread and swaps the contents in one step, so Config.bit never holds
            // a half-filled list from this task.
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

            // The dialog appears only on a first load; when rows are cached, the old list stays
            // usable instead of being blocked.
            if (mylist1.size() <= 0) {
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

            String result = "";
            HttpURLConnection linkConnection = null;
            int Status = 0;
            HttpClient httpclient = new DefaultHttpClient();
            try {


                // Form-encoded POST: srtype fixes the listing kind as Sell, mid is
                // HomeFragment.typeid turned into text, and tblid comes from Config.tableid.
                HttpPost httppost = new HttpPost("http://api.example/builder/propertyget.php");
                List<NameValuePair> param1 = new ArrayList<>();
                param1.add(new BasicNameValuePair("srtype", "Sell"));
                param1.add(new BasicNameValuePair("mid", HomeFragment.typeid + ""));
                param1.add(new BasicNameValuePair("tblid", Config.tableid));
                httppost.setEntity(new UrlEncodedFormEntity(param1));
                HttpResponse httpResponse = httpclient.execute(httppost);
                InputStream inputStream = httpResponse.getEntity().getContent();
                BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
                String line = "";
                while ((line = rd.readLine()) != null) {
                    result += line;
                }


            } catch (Exception e) {
                // On any failure, result keeps whatever was read so far, possibly nothing, and an
                // incomplete body then fails JSON parsing in onPostExecute.
                e.printStackTrace();
            } finally {
                // Releases the client's connections whether or not the request succeeded.
                httpclient.getConnectionManager().shutdown();

                if (Status == 1) {
                } else return result;
                linkConnection.disconnect();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            Log.e("result", result);

            // Clearing before parsing means a failed or empty response leaves no rows, which leads
            // to the toast branch below.
            mylist1.clear();

            try {
                JSONObject objJson = new JSONObject(result);
                final JSONArray jsonarray = objJson.getJSONArray("property");

                // Newest entries come last in the response, so walk it backwards
                for (int i = jsonarray.length() - 1; i >= 0; i--) {
                    // With three entries, indexes 2, 1 and 0 are read in that order, so the last
                    // entry becomes row 0.
                    JSONObject c = jsonarray.getJSONObject(i);

                    // getString throws if any of these keys is missing, and the catch then ends
                    // parsing, keeping only the rows added before that entry.
                    String Image = c.getString("image");
                    String Video = c.getString("video");
                    String Latitude = c.getString("lat");
                    String Longitude = c.getString("long");
                    String address = c.getString("address");
                    String faciliti = c.getString("faciliti");
                    String rooms = c.getString("rooms");
                    String dis = c.getString("discription");
                    String status = c.getString("status");
                    String name = c.getString("propertyname");


                    propertymodel listti = new propertymodel();

                    listti.setAddress(address);
                    listti.setDescription(dis);
                    listti.setFacility(faciliti);
                    // Spaces become %20 so the names can be joined into a URL later: "front
                    // view.jpg" becomes "front%20view.jpg".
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
            // Null when rows were cached at request start, since no dialog was made then.
            if (pdialog != null) {
                pdialog.dismiss();
            }

            // Drops the previous load's bitmaps so they do not sit in Config.bit beside the new
            // rows until DownloadImages publishes.
            Config.bit.clear();

            if (mylist1.size() > 0) {
                adapter.notifyDataSetChanged();
                new DownloadImages().execute();
            } else {
                adapter.notifyDataSetChanged();
                // The fragment may be detached by the time the response arrives, and getActivity
                // then returns null.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "No Property Found to Sell", Toast.LENGTH_LONG).show();
            }



        }
    }
}
