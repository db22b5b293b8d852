/*
 * Shows upcoming projects in a list. Creating the view sets the shared action bar title, binds an
 * adapter to the static upcoming.mylist1 and starts GetAllRequest. That task posts only the table
 * id to Config.UPCOMING off the UI thread, then on the UI thread rebuilds mylist1 from the JSON
 * "property" array in reverse order. When rows arrive, DownloadImages loads each row's first image
 * from a copy of the list and replaces Config.bit, the same static list Sell's tasks clear and
 * refill, before the adapter is refreshed again.
 */
package com.garnolin.property_32.fragments;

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

import com.garnolin.property_32.R;
import com.garnolin.property_32.activity.MainActivity;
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

public class upcoming extends Fragment {

    /**
     * Separate from Sell.mylist1 but also static, so the rows of the last fetch are shown at once
     * when the fragment is created again.
     */
    public static List<propertymodel> mylist1 = new ArrayList<propertymodel>();
    ListView list;
    listadapter adapter;
    ProgressDialog pdialog;
    int t;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuses the sale layout, which supplies the R.id.listView looked up below.
        View up=  inflater.inflate(R.layout.sell,container,false);

        // Uses MainActivity's static actionBar, which must already be set when this view is
        // created or this line throws.
        MainActivity.actionBar.setTitle("Upcoming Projects");



        list = (ListView) up.findViewById(R.id.listView);

        adapter = new listadapter(getActivity(), mylist1);
        list.setAdapter(adapter);

        // Fetches on every view creation, even when cached rows are present.
        new GetAllRequest().execute();

        return up;
    }


    public class GetAllRequest extends AsyncTask<String, Void, String> {

        int Success;

        @Override
        protected void onPreExecute() {


            // The loading dialog appears only when there are no cached rows to show meanwhile.
            if (upcoming.mylist1.size() <= 0)
            {pdialog = new ProgressDialog(getActivity());
                pdialog.setTitle("Please Wait");
                pdialog.setMessage("Loading....");
                pdialog.isIndeterminate();
                pdialog.setCancelable(true);
                pdialog.show();}

            super.onPreExecute();
        }

        /**
         * Returns the body with its line breaks removed, or whatever was read before an exception,
         * often "". Either result is parsed in onPostExecute.
         */
        protected String doInBackground(String... params) {



            String result = "";


            HttpURLConnection linkConnection = null;

            HttpClient httpclient = new DefaultHttpClient();
            try {

                HttpPost httppost = new HttpPost(Config.UPCOMING);

                List<NameValuePair> param = new ArrayList<NameValuePair>();
                // Only the table id is sent, so unlike Sell no type or listing-kind filter goes
                // with the request.
                param.add(new BasicNameValuePair("tblid", Config.tableid));
                httppost.setEntity(new UrlEncodedFormEntity(param));


                HttpResponse response = httpclient.execute(httppost);
                InputStream is = response.getEntity().getContent();

                BufferedReader rd = new BufferedReader(new InputStreamReader(is));


                String line;
                while ((line = rd.readLine()) != null) {
                    result += line;
                }


            }

            catch(Exception e)
            {

                e.printStackTrace();
            }

            finally
            {
                // Runs on success and failure alike, so the client's connections are always
                // released.
                httpclient.getConnectionManager().shutdown();
                if (linkConnection != null)
                {
                    linkConnection.disconnect();
                }
            }
            return result;


        }

        protected void onPostExecute(String result) {


            super.onPostExecute(result);

            Log.e("result", result);
                // Cleared before parsing, so an unparsable body leaves the list empty and leads to
                // the toast below.
                upcoming.mylist1.clear();


            try {
                JSONObject objJson = new JSONObject(result);
                JSONArray jsonarray = objJson.getJSONArray("property");
                // Reverse walk: the server's last entry becomes the first row.
                for (int i = jsonarray.length() - 1; i >= 0; i--) {

                    JSONObject c = jsonarray.getJSONObject(i);


                    // This response uses its own keys (image_1, facilities, norooms, name). A
                    // missing key throws and stops the loop, keeping only the rows added so far.
                    String Image = c.getString("image_1");
                    // Video and status are not read from this response, so both are stored as
                    // empty strings.
                    String Video = "";

                    String address = c.getString("address");
                    String faciliti = c.getString("facilities");
                    String rooms = c.getString("norooms");
                    String dis = c.getString("discription");
                    String name = c.getString("name");


                    propertymodel listti = new propertymodel();


                    listti.setAddress(address);
                    listti.setDescription(dis);
                    listti.setFacility(faciliti);
                    // Encodes spaces so the value can be appended to Config.IMAGEURL; "new
                    // site.jpg" becomes "new%20site.jpg".
                    String imggg = Image.replace(" ", "%20");
                    listti.setImage(imggg);
                    listti.setVideo(Video);
                    listti.setRooms(rooms);
                    listti.setPropertyname(name);
                    listti.setStatus("");
                    mylist1.add(listti);



                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (pdialog != null) {
                pdialog.dismiss();
            }

            // Old bitmaps no longer line up with the rebuilt rows, so they are removed before the
            // redraw.
            Config.bit.clear();


            if (upcoming.mylist1.size() > 0)
            {
                adapter.notifyDataSetChanged();
                new DownloadImages().execute();



            } else
            {  adapter.notifyDataSetChanged();
                // Skips the toast if the fragment was detached during the request.
                if (getActivity() != null)
                    Toast.makeText(getActivity(),"No Upcoming Project Found",Toast.LENGTH_LONG).show();}


        }



    }


    public class DownloadImages extends AsyncTask<Void, String, String> {
        // Works on the list as it was when the task started: one bitmap a row (null where it
        // failed), handed to Config.bit on the UI thread.
        List<propertymodel> items = new ArrayList<propertymodel>(upcoming.mylist1);
        List<Bitmap> loaded = new ArrayList<Bitmap>();

        @Override
        protected String doInBackground(Void... Voids) {


            // Adds one entry per row, null on a malformed URL or failed read, so positions in
            // loaded match positions in items.
            for (int i = 0; i < items.size(); i++) {

                Bitmap bm = null;
                try {
                    propertymodel pm = items.get(i);
                    // Only the first comma-separated image name is downloaded.
                    String[] myimage = pm.getImage().split(",");
                    InputStream in = (InputStream) new URL(com.garnolin.property_32.utils.Config.IMAGEURL + myimage[0]).getContent();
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
            // Replaces the shared list wholesale, so Config.bit ends up exactly as long as the
            // copied list.
            Config.bit.clear();
            Config.bit.addAll(loaded);

            t = Config.bit.size();
            adapter.notifyDataSetChanged();
        }
    }


}
