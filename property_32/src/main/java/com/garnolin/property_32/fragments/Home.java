/*
 * Shows the detail page for the property last tapped in listadapter, filling the text fields from
 * its static fields. A ViewPager slides through the comma-separated images in listadapter.images.
 * sendRequest builds full image URLs and starts DownloadImages, which loads bitmaps into the
 * static imgbit, wraps them as Product items and attaches the pager. A Handler runs the slide task
 * from runnable: dragging pauses it, lifting the finger restarts it after a longer delay, and
 * onPause cancels it.
 */
package com.garnolin.property_32.fragments;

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

import com.garnolin.property_32.R;
import com.garnolin.property_32.activity.ViewVideo;
import com.garnolin.property_32.adapter.ImageAdapter;
import com.garnolin.property_32.adapter.listadapter;
import com.garnolin.property_32.model.Product;
import com.garnolin.property_32.utils.CirclePageIndicator;
import com.garnolin.property_32.utils.Config;
import com.garnolin.property_32.utils.PageIndicator;
import com.devsmart.android.ui.HorizontalListView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Home extends Fragment {

	public static final String ARG_ITEM_ID = "home_fragment";
	/**
	 * Delays in milliseconds: 5 s between automatic slides, and 10 s before sliding resumes after
	 * the user lifts a finger.
	 */
	private static final long ANIM_VIEWPAGER_DELAY = 5000;
	private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 10000;
	TextView name, duscri, facility, roomsno, status, address;
	HorizontalListView hlvhor;
	private Runnable animateViewPager;
	private Handler handler;
	private ViewPager mViewPager;
	PageIndicator mIndicator;
	Button butn;
	String message;
	FragmentActivity activity;
	ImageAdapter adapter;
	ProgressBar progressba;
	Bitmap bm;

	List<Product> products = new ArrayList<Product>();
	/**
	 * Set while the user drags the pager. The slide task stops reposting itself while it is true.
	 */
	boolean stopSliding = false;
	String url = "http://192.168.3.119:8080/products.json";
	List<String> img = new ArrayList<String>();
	public static List<Bitmap> imgbit = new ArrayList<Bitmap>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_details, container,
				false);
		findViewById(view);

		progressba = (ProgressBar) view.findViewById(R.id.progressBar);
		progressba.setVisibility(View.GONE);

		name = (TextView) view.findViewById(R.id.textView5);
		address = (TextView) view.findViewById(R.id.textView7);

		duscri = (TextView) view.findViewById(R.id.textView9);

		facility = (TextView) view.findViewById(R.id.textView11);
		TextView units = (TextView) view.findViewById(R.id.textView12);
		roomsno = (TextView) view.findViewById(R.id.textView13);
		status = (TextView) view.findViewById(R.id.textView15);
		TextView t = (TextView) view.findViewById(R.id.textView14);
		butn = (Button) view.findViewById(R.id.button2);

		adapter = new ImageAdapter(getActivity(), products, this);

		sendRequest();

		mIndicator.setOnPageChangeListener(new PageChangeListener());
		mViewPager.setOnPageChangeListener(new PageChangeListener());
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops parent views from intercepting the gesture, so swipes stay with the pager.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					break;

				case MotionEvent.ACTION_MOVE:
					// The first move of a drag cancels the pending slide, and the flag keeps later
					// move events from repeating it.
					if ((handler != null) && !stopSliding) {
						stopSliding = true;
						handler.removeCallbacks(animateViewPager);
					}
					break;

				// Lifting the finger clears the flag and rebuilds the task (runnable cancels the
				// old one first), then waits 10 s before the next slide.
				case MotionEvent.ACTION_UP:
					if (products != null) {
						if (products.size() != 0) {
							stopSliding = false;
							runnable(products.size());
							handler.postDelayed(animateViewPager,
									ANIM_VIEWPAGER_DELAY_USER_VIEW);
						}

					}
					break;

				case MotionEvent.ACTION_CANCEL:
					break;

				default:
					break;
				}
				// Returning false still lets the pager handle the touch itself.
				return false;
			}
		});
		name.setText(listadapter.propertyname);
		address.setText(listadapter.propertyaddress);
		duscri.setText(listadapter.propertydescription);
		facility.setText(listadapter.propertyfacility);

		// An empty room value hides both the number and its units label. These equals calls need
		// the static fields to be non-null, so a list row must have been tapped before this view
		// is built.
		if (listadapter.propertyroom.equals("")) {
			roomsno.setVisibility(View.GONE);
			units.setVisibility(View.GONE);
		} else {
			roomsno.setText(listadapter.propertyroom);
		}
			

		status.setText(listadapter.propertystatus);

		Log.e("video", listadapter.propertyvideo);
		if (listadapter.propertystatus.equals("")) {
			status.setVisibility(View.GONE);
			t.setVisibility(View.GONE);
		} else {
			status.setVisibility(View.VISIBLE);
			t.setVisibility(View.VISIBLE);
		}
		// The video button hides when propertyvideo is empty or exactly "propertyvideo_" + tableid
		// + "/". For tableid "7", that string is "propertyvideo_7/".
		if (listadapter.propertyvideo.equals("propertyvideo_" + Config.tableid
				+ "/"))
			butn.setVisibility(View.GONE);
		else if (listadapter.propertyvideo.equals(""))
			butn.setVisibility(View.GONE);
		else
			butn.setVisibility(View.VISIBLE);
		butn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), ViewVideo.class);
				startActivity(i);
			}
		});

		return view;
	}

	private void findViewById(View view) {
		mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
		mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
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

	/**
	 * Cancels the pending slide, then builds a new Handler and the auto-slide task for a pager of
	 * size pages. The task reposts itself every 5 s until stopSliding is set. Callers must post it
	 * themselves.
	 */
	public void runnable(final int size) {
		if (handler != null) {
			handler.removeCallbacks(animateViewPager);
		}
		handler = new Handler();
		animateViewPager = new Runnable() {
			@Override
			public void run() {
				if (!stopSliding) {
					// The last page wraps back to page 0: with size 4, pages go 0, 1, 2, 3, 0.
					if (mViewPager.getCurrentItem() == size - 1) {
						mViewPager.setCurrentItem(0);
					} else {
						mViewPager.setCurrentItem(
								mViewPager.getCurrentItem() + 1, true);
					}
					handler.postDelayed(animateViewPager,
							ANIM_VIEWPAGER_DELAY);
				}

			}
		};
	}

	@Override
	public void onResume() {

		if (products == null) {
			sendRequest();
		} else {
			// On each resume the pager gets a fresh ImageAdapter over products, and sliding
			// restarts after 5 s. runnable cancels any task still pending.
			mViewPager.setAdapter(new ImageAdapter(activity, products, this));
			mIndicator.setViewPager(mViewPager);
			runnable(products.size());
			handler.postDelayed(animateViewPager,
					ANIM_VIEWPAGER_DELAY);
		}

		super.onResume();
	}

	@Override
	public void onPause() {
		// Cancelling here keeps the Handler from moving a pager that is no longer on screen.
		if (handler != null) {
			handler.removeCallbacks(animateViewPager);
		}

		super.onPause();
	}

	private void sendRequest() {
		// Each comma-separated entry becomes one URL under Config.IMAGEURL, so "a.jpg,b.jpg" gives
		// two pages. An empty string still splits into one empty entry.
		String img1[] = listadapter.images.split(",");

		img.clear();
		products.clear();
		// imgbit is static and shared, so it is cleared along with the lists before a new
		// download.
		imgbit.clear();
		for (int i = 0; i <= img1.length - 1; i++)
			img.add(Config.IMAGEURL + img1[i]);
		new DownloadImages().execute();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public class DownloadImages extends AsyncTask<Void, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressba.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Void... params) {
			// A URL that fails to open or read is printed and adds nothing to imgbit.
			for (int i = 0; i < img.size(); i++) {
				try {

					URL url;

					url = new URL(img.get(i));
					InputStream in = (InputStream) url.getContent();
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
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressba.setVisibility(View.GONE);

			// Each downloaded bitmap becomes a Product that carries its URL, the bitmap and the
			// resource id R.drawable.com. With no bitmaps, nothing is added here.
			if (imgbit.size() > 0) {
				int resourceidimage[] = { R.drawable.com };
				try {
					try {
						for (int i = 0; i < imgbit.size(); i++) {

							Product product = new Product();
							product.setImageResourceid(resourceidimage[0]);
							product.setImageUrl(img.get(i));

							product.setBit(imgbit.get(i));

							products.add(product);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					mViewPager.setAdapter(adapter);
					mIndicator.setViewPager(mViewPager);
					runnable(products.size());
					handler.postDelayed(animateViewPager,
							ANIM_VIEWPAGER_DELAY);
				} catch (ArrayIndexOutOfBoundsException ae) {
					ae.printStackTrace();
				}

			}

			// Binds the pager to a new ImageAdapter over the built products and starts sliding
			// after 5 s. runnable cancels any task posted before.
			if (products != null) {
				if (products.size() != 0) {
					mViewPager.setAdapter(new ImageAdapter(activity, products,
							Home.this));
					mIndicator.setViewPager(mViewPager);
					runnable(products.size());
					handler.postDelayed(animateViewPager,
							ANIM_VIEWPAGER_DELAY);
				}

			}

		}

	}
}
