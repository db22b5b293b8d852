package com.garnolin.property_55.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnolin.property_55.R;
import com.garnolin.property_55.adapter.listadapter;
import com.garnolin.property_55.utils.Config;
import com.garnolin.property_55.utils.ImageLoader;

/**
 * Shows the property last tapped in a list, from listadapter's static fields.
 */
public class Details extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		((TextView) findViewById(R.id.textView5)).setText(listadapter.propertyname);
		((TextView) findViewById(R.id.textView7)).setText(listadapter.propertyaddress);
		((TextView) findViewById(R.id.textView9)).setText(listadapter.propertydescription);
		((TextView) findViewById(R.id.textView11)).setText(listadapter.propertyfacility);
		show(R.id.textView12, R.id.textView13, listadapter.propertyroom);
		show(R.id.textView14, R.id.textView15, listadapter.propertystatus);

		// The first of the property's pictures, whose names are joined by commas.
		new ImageLoader(this).DisplayImage(Config.IMAGEURL + listadapter.images.split(",")[0],
				R.drawable.renti, (ImageView) findViewById(R.id.imageView4));

		Button video = (Button) findViewById(R.id.button2);
		// An empty path, or the bare folder, means no video was uploaded.
		if (listadapter.propertyvideo.equals("")
				|| listadapter.propertyvideo.equals("propertyvideo_" + Config.tableid + "/")) {
			video.setVisibility(View.GONE);
		}
		video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Details.this, ViewVideo.class));
			}
		});
	}

	// Shows the value, or hides it with its label when it is empty.
	private void show(int labelId, int valueId, String value) {
		if (value.equals("")) {
			findViewById(labelId).setVisibility(View.GONE);
			findViewById(valueId).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(valueId)).setText(value);
		}
	}
}
