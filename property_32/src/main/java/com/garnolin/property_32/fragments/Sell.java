/*
 * Shows property listings for sale in a list. Creating the view binds an adapter to the static
 * mylist1 and starts GetAllRequest. That task posts form parameters off the UI thread, then on the
 * UI thread rebuilds mylist1 from the response's JSON "property" array. When rows arrive it starts
 * DownloadImages, which fetches the first image of each row from a copy of the list and replaces
 * the shared Config.bit in row order before refreshing the adapter again. Both tasks clear
 * Config.bit, and mylist1 keeps its rows across fragment instances.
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

public class Sell extends Fragment {


    /**
     * Static, so a recreated fragment starts out showing the rows of the last fetch. The adapter
     * is given this same list, so clearing or adding to it changes the ListView on the next
     * notifyDataSetChanged.
     */
    public static List<propertymodel> mylist1 = new ArrayList<propertymodel>();
    ListView list;
    listadapter adapter;
    /**
     * Created only when the list was empty at fetch time, so it can still be null when
     * onPostExecute runs; hence the null check there.
     */
    ProgressDialog pdialog;
    /**
     * Holds how many bitmaps DownloadImages last placed in Config.bit.
     */
    int t;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View sell = inflater.inflate(R.layout.sell, container, false);


        list = (ListView) sell.findViewById(R.id.listView);

        adapter = new listadapter(getActivity(), mylist1);
        list.setAdapter(adapter);

        // Runs on every view creation, so coming back to this fragment fetches again even when
        // cached rows are already on screen.
        new GetAllRequest().execute();
        return sell;
    }


    public class GetAllRequest extends AsyncTask<String, Void, String> {

        int Success;

        @Override
        protected void onPreExecute() {


            // The dialog appears only when there are no cached rows. Otherwise the old rows stay
            // visible and are replaced quietly when the response arrives.
            if (Sell.mylist1.size() <= 0)
            { pdialog = new ProgressDialog(getActivity());
                pdialog.setTitle("Please Wait");
                pdialog.setMessage("Loading all properties....");
                pdialog.isIndeterminate();
                pdialog.setCancelable(true);
                pdialog.show();}

            super.onPreExecute();
        }

        /**
         * Runs off the UI thread and returns the body with its line breaks dropped, because
         * readLine strips them and the lines are joined directly. On any exception it returns
         * whatever was read so far, often "". That text then fails JSON parsing and ends in the
         * empty-list toast.
         */
        protected String doInBackground(String... params) {



            String result = "";


            HttpURLConnection linkConnection = null;

            HttpClient httpclient = new DefaultHttpClient();
            try {

                HttpPost httppost = new HttpPost("http://property-api.example/builder/propertyget.php");

                List<NameValuePair> param = new ArrayList<NameValuePair>();
                // Asks the server only for sale entries for HomeFragment.typeid within
                // Config.tableid.
                param.add(new BasicNameValuePair("srtype","Sell"));
                param.add(new BasicNameValuePair("mid",String.valueOf(HomeFragment.typeid)));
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
                // Runs whether or not the request succeeded, so the client's connections are
                // released on every path.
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
            // Cleared before parsing, so a failed or malformed response leaves an empty list
            // rather than stale rows.
            Sell.mylist1.clear();
            try {
                JSONObject objJson = new JSONObject(result);
                JSONArray jsonarray = objJson.getJSONArray("property");
                // Walks the array from last to first, so rows show in reverse of the server's
                // order; with three entries, indices 2, 1, 0 become list positions 0, 1, 2.
                for (int i = jsonarray.length() - 1; i >= 0; i--) {

                    JSONObject c = jsonarray.getJSONObject(i);


                        // getString throws if a key is missing, and the catch below ends the loop.
                        // Rows added before the bad entry stay, and later ones are lost.
                        String Image = c.getString("image");
                        String Video = c.getString("video");
                        String lat = c.getString("lat");
                        String lng = c.getString("long");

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
                        // Spaces become %20 so the value can be appended to Config.IMAGEURL in
                        // DownloadImages; "a b.jpg,c.jpg" becomes "a%20b.jpg,c.jpg".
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

            // Bitmaps from the previous list would no longer match the new rows by position, so
            // they are dropped before the adapter redraws.
            Config.bit.clear();


            if (Sell.mylist1.size() > 0)
            {
                adapter.notifyDataSetChanged();
                // Started only once rows exist, because DownloadImages reads mylist1.
                new DownloadImages().execute();



            } else
            {  adapter.notifyDataSetChanged();
                // The fragment may have been detached while the request ran; getActivity is then
                // null and the toast is skipped.
                if (getActivity() != null)
                    Toast.makeText(getActivity(),"No Property Found to Sell",Toast.LENGTH_LONG).show();}


        }



    }


    public class DownloadImages extends AsyncTask<Void, String, String> {
        // Works on the list as it was when the task started: one bitmap a row (null where it
        // failed), handed to Config.bit on the UI thread.
        List<propertymodel> items = new ArrayList<propertymodel>(Sell.mylist1);
        List<Bitmap> loaded = new ArrayList<Bitmap>();

        @Override
        protected String doInBackground(Void... Voids) {


            // A row whose URL is malformed or whose read fails still adds a null, so loaded stays
            // index-aligned with items.
            for (int i = 0; i < items.size(); i++) {

                Bitmap bm = null;
                try {
                    propertymodel pm = items.get(i);
                    // Only the first comma-separated name is fetched; "a.jpg,b.jpg" loads
                    // Config.IMAGEURL + "a.jpg".
                    String[] myimage = pm.getImage().split(",");
                    InputStream in = (InputStream) new URL(com.garnolin.property_32.utils.Config.IMAGEURL + myimage[0]).getContent();
                    // decodeStream gives null when the bytes are not a decodable image, and that
                    // null is stored the same way as a failed download.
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
            // Replacing rather than appending makes Config.bit exactly as long as the copied list,
            // one entry per row.
            Config.bit.clear();
            Config.bit.addAll(loaded);

            t = Config.bit.size();
            adapter.notifyDataSetChanged();
        }
    }


}
