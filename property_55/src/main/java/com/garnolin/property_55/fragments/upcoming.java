/*
 * Fetches the list of upcoming projects and shows it in a ListView the same way the Sell fragment
 * shows sale listings. It keeps its own static mylist1 but writes the same Config.bit.
 * onCreateView sets the action bar title, binds a listadapter to mylist1 and starts GetAllRequest.
 * GetAllRequest posts Config.tableid to Config.UPCOMING and rebuilds mylist1 from the "property"
 * array of the reply. Project entries use different JSON keys from sale listings and carry no
 * video or status. Once the list is filled, DownloadImages fetches each project's first image and
 * replaces Config.bit with the results in row order.
 */
package com.garnolin.property_55.fragments;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.garnolin.property_55.R;
import com.garnolin.property_55.activity.MainActivity;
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

public class upcoming extends Fragment {
    ProgressDialog pdialog;
    ListView list;
    /**
     * Static and separate from Sell.mylist1; it survives fragment recreation and is cleared and
     * refilled in place by each load.
     */
    public static List<propertymodel> mylist1 = new ArrayList<propertymodel>();
    listadapter adapter;
    /**
     * Holds the number of bitmaps placed in Config.bit by the last download.
     */
    int t;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the sell layout, which provides the listView this fragment fills.
        View v=inflater.inflate(R.layout.sell,container,false);

        // MainActivity.actionBar is read as a static field, so the activity has to have set it
        // before this view is built.
        MainActivity.actionBar.setTitle("Upcoming Projects");
        list = (ListView) v.findViewById(R.id.listView);
                adapter = new listadapter(getActivity(), mylist1);
        list.setAdapter(adapter);

        // Each creation of the view reloads the projects.
        new GetAllRequest().execute();
        return v;
    }
    public class GetAllRequest extends AsyncTask<String, Void, String> {
        int Success;

        @Override
        protected void onPreExecute() {
            // The dialog appears only while mylist1 is empty, on the first load; otherwise pdialog
            // stays null and the old rows remain visible during the refresh.
            if (mylist1.size() <= 0) {
                // Showing progress dialog before making http request
                pdialog = new ProgressDialog(getActivity());
                pdialog.setTitle("Please Wait");
                pdialog.setMessage("Loading....");
                pdialog.isIndeterminate();
                pdialog.setCancelable(true);
                pdialog.show();
            }
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {
            // Whatever was read before a failure, often nothing, is returned; an empty string
            // leads to the "No Upcoming Project Found" toast.
            String result = ""; HttpURLConnection urlConnection = null;

            HttpClient httpclient = new DefaultHttpClient();
            try {
                // Create a new HttpClient and Post Header
                HttpPost httppost = new HttpPost(Config.UPCOMING);

                List<NameValuePair> param = new ArrayList<NameValuePair>();

                // Only the table id is sent; unlike the sale request there is no type or category
                // filter.
                param.add(new BasicNameValuePair("tblid", Config.tableid));

                httppost.setEntity(new UrlEncodedFormEntity(param));

                HttpResponse response = httpclient.execute(httppost);
                InputStream in = response.getEntity().getContent();
                BufferedReader rd = new BufferedReader(new InputStreamReader(in));
                String line = null;
                while ((line = rd.readLine()) != null) {
                    result += line;
                }

            }
            catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Releases the client's connections whether the request succeeded or threw.
                httpclient.getConnectionManager().shutdown();
                if (urlConnection != null) urlConnection.disconnect();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("result", result);

            // Cleared before parsing so a failed response leaves no stale projects in the list.
            mylist1.clear();
            try {
                propertymodel listti;
                // An empty or non-JSON result throws here; the dismissal and the adapter refresh
                // still run after the catch.
                JSONObject objJson = new JSONObject(result);
                JSONArray jsonarray = objJson.getJSONArray("property");

                // Reverse walk: the server's last project becomes the first row, so entries A, B,
                // C show as C, B, A.
                for (int i = jsonarray.length()-1; i >=0; i--) {

                    JSONObject c = jsonarray.getJSONObject(i);
                    // Projects use the keys "image_1", "facilities", "norooms" and "name". A
                    // missing key throws and ends the loop, keeping the rows added before it.
                    String Image = c.getString("image_1");
                    // Project entries are not read for a video; an empty string is stored so the
                    // model's field is set.
                    String Video= "";
                    String address= c.getString("address");
                    String faciliti=c.getString("facilities");
                    String rooms=c.getString("norooms");
                    String dis = c.getString("discription");
                    String name=c.getString("name");

                    listti = new propertymodel();
                    listti.setAddress(address);
                    listti.setDescription(dis);
                    listti.setFacility(faciliti);
                    // Escapes spaces only: "site plan.jpg" becomes "site%20plan.jpg".
                    String imggg = Image.replace(" ", "%20");
                    listti.setImage(imggg);
                    listti.setVideo(Video);
                    listti.setRooms(rooms);
                    listti.setPropertyname(name);
                    // No status is read for projects, so an empty string is stored.
                    listti.setStatus("");

                     mylist1.add(listti);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (pdialog != null) {
                pdialog.dismiss();
            }
            // Old bitmaps are dropped before new downloads start, so none are paired with the
            // wrong project.
            Config.bit.clear();


            if (mylist1.size() > 0) {
                adapter.notifyDataSetChanged();
                // Downloads start only after the list is complete, because DownloadImages reads
                // mylist1.
                new DownloadImages().execute();
            } else {
                // The adapter is refreshed even with no rows, so projects from an earlier load
                // disappear from the screen.
                adapter.notifyDataSetChanged();
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "No Upcoming Project Found", Toast.LENGTH_LONG).show();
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

            // Download the first image of each project
            for (int i = 0; i < items.size(); i++) {
                Bitmap bm = null;
                try {
                    propertymodel pm = items.get(i);
                    // Only the first comma-separated name is fetched: "p1.jpg,p2.jpg" loads
                    // "p1.jpg".
                    String[] myimage = pm.getImage().split(",");

                    // Bitmaps are kept in list order; a project whose download throws gets null.
                    InputStream in = (InputStream) new URL(Config.IMAGEURL + myimage[0]).getContent();
                    bm = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Added outside the try, so a failed download still adds null and the order stays
                // aligned with items.
                loaded.add(bm);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Done on the UI thread in one step, so the adapter only ever sees a complete set of
            // bitmaps for the current rows.
            Config.bit.clear();
            Config.bit.addAll(loaded);

            t = Config.bit.size();

            adapter.notifyDataSetChanged();

        }
    }
}
