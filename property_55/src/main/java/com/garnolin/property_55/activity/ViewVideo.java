/*
 * Plays a property video from the server. onCreate styles the action bar, binds the VideoView and
 * starts getmedia, which shows a blocking progress dialog. In the task's onPostExecute, prepare
 * builds the address from Config.IMAGEURL plus the static listadapter.propertyvideo and starts
 * playback with media controls. The background step does no work, so the dialog closes as soon as
 * playback is requested rather than once the video has loaded. The video to play must therefore be
 * set in listadapter before this activity starts.
 */
package com.garnolin.property_55.activity;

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

import com.garnolin.property_55.R;
import com.garnolin.property_55.adapter.listadapter;
import com.garnolin.property_55.utils.Config;

public class ViewVideo extends Activity{
	VideoView videoView;
	MediaController mc;
	ProgressDialog pdialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_video);
		
		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#c94200")));
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		videoView = (VideoView) findViewById(R.id.videoView);
		mc = new MediaController(this);
		
		new getmedia().execute();
		
	}
	
	public void prepare(){
		
		try{
			
		videoView.setMediaController(mc);
		// A null propertyvideo is concatenated as the text "null", so the address still parses but
		// points at a file of that name.
		videoView.setVideoURI(Uri.parse(Config.IMAGEURL+listadapter.propertyvideo));
		videoView.requestFocus();
		videoView.start();
		}
		catch(Exception r)
		{
			r.printStackTrace();
		}
	}
	class getmedia extends AsyncTask<String, Void, String>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = new ProgressDialog(ViewVideo.this);
			pdialog.setTitle("Please Wait");
			pdialog.setMessage("Loading....");
			// Not cancelable, so the user cannot dismiss it before onPostExecute runs.
			pdialog.setCancelable(false);
			pdialog.show();
			
		}

		@Override
		protected String doInBackground(String... params) {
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
