/*
 * Plays the video of the property last chosen in the list, from Config.IMAGEURL joined with the
 * static listadapter.propertyvideo. onCreate styles the action bar and starts getmedia. Its
 * background step does nothing, so its work runs on the UI thread: it shows a non-cancelable
 * dialog, then calls prepare and closes the dialog.
 */
package com.garnolin.property_32.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.garnolin.property_32.R;
import com.garnolin.property_32.adapter.listadapter;
import com.garnolin.property_32.utils.Config;

public class ViewVideo extends Activity {
	ProgressDialog pdialog;
	VideoView videoView;
	MediaController mc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_view_video);

		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#c94200")));

		bar.setHomeButtonEnabled(true);
		bar.setDisplayHomeAsUpEnabled(true);
		videoView = (VideoView) findViewById(R.id.videoView);
		mc = new MediaController(this);
		new getmedia().execute();
	}

	/**
	 * Attaches the controller, points the view at the joined URL and starts playback. Any
	 * exception is printed, and the dialog in onPostExecute still closes afterwards.
	 */
	public void prepare() {
		try {

			videoView.setMediaController(mc);
			videoView.setVideoURI(Uri.parse(Config.IMAGEURL
					+ listadapter.propertyvideo));

			videoView.requestFocus();
			videoView.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class getmedia extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = new ProgressDialog(ViewVideo.this);
			pdialog.setTitle("Please Wait");
			pdialog.setMessage("Loading....");
			pdialog.setCancelable(false);
			pdialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			// Returns null at once, so onPostExecute runs right after the dialog shows.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			// The video view may only be touched on the UI thread.
			prepare();
			pdialog.dismiss();
		}

	}

}
