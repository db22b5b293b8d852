/*
 * Shows one property's details, read from static fields of listadapter, above a ViewPager gallery
 * that slides through the property's images on its own. onCreateView binds the views, fills the
 * text fields, hides the empty ones and calls sendRequest. sendRequest builds image URLs from the
 * comma-separated listadapter.images and starts DownloadImages. That task fetches each bitmap in
 * the background, then on the main thread wraps the bitmaps in Product objects, attaches the
 * adapter and indicator, and starts the slide loop. The touch listener, onPause and onResume
 * pause, cancel and restart that loop through the shared handler, animateViewPager and
 * stopSliding.
 */
package com.garnolin.property_64.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnolin.property_64.R;
import com.garnolin.property_64.activity.ViewVideo;
import com.garnolin.property_64.adapter.ImageAdapter;
import com.garnolin.property_64.adapter.listadapter;
import com.garnolin.property_64.model.Product;
import com.garnolin.property_64.utils.CirclePageIndicator;
import com.garnolin.property_64.utils.Config;
import com.garnolin.property_64.utils.PageIndicator;
import com.devsmart.android.ui.HorizontalListView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the details of the selected property with a sliding image gallery.
 */
public class Home extends Fragment {

    private ViewPager mViewPager;
    PageIndicator mIndicator;
    FragmentActivity activity;
    /**
     * Filled only in onPostExecute, with one Product for each downloaded bitmap.
     */
    List<Product> products = new ArrayList<>();
    /**
     * Set while the user drags the pager; the slide runnable stops re-posting itself when it is
     * true.
     */
    boolean stopSliding = false;
    public static final String ARG_ITEM_ID = "home_fragment";
    private Runnable animateViewPager;
    private Handler handler;
    /**
     * Delays in milliseconds: 5 seconds between automatic slides, and 10 seconds after the user
     * lifts a finger before sliding resumes.
     */
    private static final long ANIM_VIEWPAGER_DELAY = 5000;
    private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 10000;
    String url = "http://192.168.3.119:8080/products.json";
    List<String> img = new ArrayList<>();
    TextView name, address, duscri, facility, roomsno, status;
    HorizontalListView hlvhor;
    Bitmap bm;
    ImageAdapter adapter;
    String message;
    Button butn;
    /**
     * Static, so every Home instance shares it; sendRequest clears it before each download run.
     */
    public static List<Bitmap> imgbit = new ArrayList<>();
    ProgressBar progressba;

    public Home() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_details, container, false);
        findViewById(rootView);
        progressba= (ProgressBar)rootView.findViewById(R.id.progressBar);

        progressba.setVisibility(View.GONE);

        name = (TextView) rootView.findViewById(R.id.textView5);
        address = (TextView) rootView.findViewById(R.id.textView7);
        duscri = (TextView) rootView.findViewById(R.id.textView9);
        facility = (TextView) rootView.findViewById(R.id.textView11);
        TextView units = (TextView) rootView.findViewById(R.id.textView12);
        roomsno = (TextView) rootView.findViewById(R.id.textView13);
        status = (TextView) rootView.findViewById(R.id.textView15);
        TextView tt = (TextView) rootView.findViewById(R.id.textView14);

        butn = (Button) rootView.findViewById(R.id.button2);

        // The adapter is created before the download starts; the pager receives an adapter only
        // when onPostExecute runs on the main thread.
        adapter = new ImageAdapter(getActivity(), products, this);
        sendRequest();

        mIndicator.setOnPageChangeListener(new PageChangeListener());
        mViewPager.setOnPageChangeListener(new PageChangeListener());
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops a parent view from intercepting horizontal drags; returning false below
                // still lets the ViewPager handle the event itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Resume sliding after the user lets go
                        if (products == null || products.size() == 0)
                            break;
                        stopSliding = false;
                        // runnable replaces the handler and the runnable, so the new one is posted
                        // here with the longer user-view delay.
                        runnable(products.size());
                        handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY_USER_VIEW);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Pause sliding while the user drags
                        if (handler != null && !stopSliding) {
                            stopSliding = true;
                            handler.removeCallbacks(animateViewPager);
                        }
                        break;
                }
                return false;
            }
        });

        name.setText(listadapter.propertyname);
        address.setText(listadapter.propertyaddress);
        duscri.setText(listadapter.propertydescription);
        facility.setText(listadapter.propertyfacility);

        // An empty room count hides both the value and its label; status and its label are handled
        // the same way below.
        if (listadapter.propertyroom.equals("")) {
            roomsno.setVisibility(View.GONE);
            units.setVisibility(View.GONE);
        } else
            roomsno.setText(listadapter.propertyroom);
        status.setText(listadapter.propertystatus);


        Log.e("video", listadapter.propertyvideo);

        if (listadapter.propertystatus.equals("")) {
            status.setVisibility(View.GONE);
            tt.setVisibility(View.GONE);
        } else {
            status.setVisibility(View.VISIBLE);
            tt.setVisibility(View.VISIBLE);
        }


        // A bare folder path means no video was uploaded
        if (listadapter.propertyvideo.equals("propertyvideo_" + Config.tableid + "/")) {
            butn.setVisibility(View.GONE);

        } else if (listadapter.propertyvideo.equals("")) {
            butn.setVisibility(View.GONE);
        } else
            butn.setVisibility(View.VISIBLE);

        butn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ViewVideo.class);
                startActivity(i);
            }
        });
        return rootView;

    }

    /**
     * Binds the pager and the indicator; it must run before onCreateView attaches listeners to
     * them.
     */
    private void findViewById(View rootView) {
        mViewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        mIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
    }

    @Override
    public void onResume() {
        if (products == null) {
            sendRequest();
        } else {
            // Reattaches a fresh adapter over the current products and restarts the slide loop
            // that onPause cancelled.
            mViewPager.setAdapter(new ImageAdapter(activity, products, this));
            mIndicator.setViewPager(mViewPager);
            runnable(products.size());
            handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
        }
        super.onResume();
    }

    // Builds the task that advances the gallery one page at a time
    public void runnable(final int size) {
        // Each call cancels the pending slide and replaces both the handler and the runnable.
        // Callers must post the new animateViewPager on the new handler right after calling this.
        if (handler != null) {
            handler.removeCallbacks(animateViewPager);
        }
        handler = new Handler();
        animateViewPager = new Runnable() {
            public void run() {
                if (!stopSliding) {
                    // At the last page the gallery jumps back to the first, with no animation.
                    // For example, with size 4 the pages run 1, 2, 3, then back to 0.
                    if (mViewPager.getCurrentItem() == size - 1) {
                        mViewPager.setCurrentItem(0);
                    } else {
                        mViewPager.setCurrentItem(
                                mViewPager.getCurrentItem() + 1, true);
                    }
                    // Each run schedules the next one, so the loop continues until stopSliding is
                    // set or removeCallbacks cancels it.
                    handler.postDelayed(animateViewPager,
                            ANIM_VIEWPAGER_DELAY);
                }
            }
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        if (handler != null) {
            // Cancels the pending slide so no page change runs while the fragment is paused;
            // stopSliding is left unchanged.
            handler.removeCallbacks(animateViewPager);
        }
        super.onPause();
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && products != null) {
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

        }
    }

    private void sendRequest() {
        // For "a.jpg,b.jpg" this gives two entries, each prefixed with Config.IMAGEURL; an empty
        // images string still gives one entry, the bare prefix.
        String[] img1 = listadapter.images.split(",");
        // All three lists are cleared so that repeated calls do not append onto earlier results.
        img.clear();
        products.clear();
        imgbit.clear();
        for (int i = 0; i <= img1.length - 1; i++) {
            img.add(Config.IMAGEURL + img1[i]);
        }
        // The download runs on an AsyncTask; onPreExecute and onPostExecute run on the main thread
        // around it.
        new DownloadImages().execute();


    }

    // Downloads the property images and fills the gallery with them
    public class DownloadImages extends AsyncTask<Void, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the background loop starts; onPostExecute hides it
            // again.
            progressba.setVisibility(View.VISIBLE);


        }

        @Override
        protected String doInBackground(Void... voids) {

            // Runs off the main thread. A URL that fails to open is logged and skipped, so imgbit
            // can end up shorter than img.
            for (int i = 0; i < img.size(); i++) {

                try {
                    InputStream in = (InputStream) new URL(img.get(i)).getContent();
                    bm = BitmapFactory.decodeStream(in);
                    in.close();
                    imgbit.add(bm);
                    adapter.notifyDataSetChanged();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            adapter.notifyDataSetChanged();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressba.setVisibility(View.GONE);
            if (imgbit.size() > 0) {
                // Every Product gets the same drawable id, together with its own URL and bitmap.
                int[] resourceidimage = {R.drawable.com};

                try {

                    try {
                        // Pairs bitmap j with URL j, creating one Product per bitmap.
                        for (int j = 0; j < imgbit.size(); j++) {
                            Product product = new Product();
                            product.setImageResourceid(resourceidimage[0]);
                            product.setImageUrl(img.get(j));
                            product.setBit(imgbit.get(j));

                            products.add(product);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Attaches the shared adapter, links the indicator to the pager and starts the
                    // slide loop.
                    mViewPager.setAdapter(adapter);
                    mIndicator.setViewPager(mViewPager);
                    runnable(products.size());
                    handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }
            // When products is non-empty this sets a fresh ImageAdapter and calls runnable again.
            // That call removes the slide posted just above before creating a new handler, so only
            // one slide loop stays scheduled.
            if (products == null || products.size() == 0) {
            } else {
                mViewPager.setAdapter(new ImageAdapter(activity, products, Home.this));
                mIndicator.setViewPager(mViewPager);
                runnable(products.size());
                handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
            }
        }

    }
}
