/*
 * Activity that plays a property's video. onCreate gives the action bar a fixed background color
 * and up navigation, then starts getmedia. That task shows a loading dialog the user cannot cancel
 * and does no background work. When it finishes, it calls prepare and then dismisses the dialog.
 * prepare points the VideoView at Config.IMAGEURL joined with listadapter.propertyvideo, a static
 * field that the list adapter sets when a row's detail button is tapped, so that field must be set
 * before this screen opens.
 */
package com.garnolin.property_64.activity;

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

import com.garnolin.property_64.R;
import com.garnolin.property_64.adapter.listadapter;
import com.garnolin.property_64.utils.Config;

public class ViewVideo extends Activity {

	VideoView videoView;

	/**
	 * Created in onCreate and attached to the video view only when prepare runs.
	 */
	MediaController mc;
	
	
	ProgressDialog pdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_view_video);
		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#c94200")));
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		videoView = (VideoView) findViewById(R.id.videoView);


		mc = new MediaController(this);
		// Runs prepare() through the task so the loading dialog shows while the video is set up;
		// the task calls it on the UI thread, where the video view may be touched.
		new getmedia ().execute();
	}
	
	 public void  prepare()
{
		
		// Any exception while setting up playback is printed and the view is left as it was; the
		// caller still dismisses the dialog afterwards.
		try{
		

		videoView.setMediaController(mc);

		// When propertyvideo is null, string concatenation yields IMAGEURL followed by the text
		// "null".
		videoView.setVideoURI(Uri.parse(Config.IMAGEURL+listadapter.propertyvideo));
		videoView.requestFocus();
		videoView.start();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		}

	class getmedia extends AsyncTask <String, Void, String>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = new ProgressDialog(ViewVideo.this);
			pdialog.setTitle("Please Wait");
			pdialog.setMessage("Loading....");
			// Because the dialog is not cancelable, it stays up until onPostExecute dismisses it.
			pdialog.setCancelable(false);
			pdialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			// Nothing is fetched here; the task only brackets prepare with the dialog.
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			prepare();
			pdialog.dismiss();
		}
		
	}
}
