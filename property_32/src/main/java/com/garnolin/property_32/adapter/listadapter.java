/*
 * Feeds a list of propertymodel rows to a ListView, with each row showing a name and a picture.
 * Tapping a row's detail icon copies that row's fields into public static fields, then starts
 * Details. Other screens read those statics, as ViewVideo reads propertyvideo, so they hold only
 * the last tapped row and must be set before those screens open. Pictures come from ImageLoader,
 * and are replaced by the Config.bit bitmap at the same position when that list is not empty.
 */
package com.garnolin.property_32.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnolin.property_32.R;
import com.garnolin.property_32.activity.Details;
import com.garnolin.property_32.model.propertymodel;
import com.garnolin.property_32.utils.Config;
import com.garnolin.property_32.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class listadapter extends BaseAdapter {
	/**
	 * Position of the last tapped row, set in the click listener.
	 */
	public static int loc;
	Spinner gender;
	Activity activity;
	LayoutInflater inflater;
	List<propertymodel> mylist = new ArrayList<propertymodel>();
	ArrayList<String> items = new ArrayList<String>();
	String URL;
	public static String images;
	public static String propertyname;
	public static String propertyaddress;
	public static String propertydescription;
	public static String propertyfacility;
	public static String propertyroom;
	public static String propertystatus;
	public static String propertyvideo;
	
	listadapter()
	{
		
	}
	public listadapter(Activity activity, List<propertymodel> mylist) {
		super();
		this.activity = activity;
		this.mylist = mylist;

	}

	@Override
	public int getCount() {
		return mylist.size();
	}

	@Override
	public Object getItem(int location) {
		return mylist.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int post, View convertView, ViewGroup parent) {
		// The inflater is fetched on the first call and kept for later rows.
		if (inflater == null)

			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only a null row is inflated and a recycled one is reused, so every view below must be
		// set on each call.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.customfirst, null);
		}
		ImageLoader mm = new ImageLoader(activity);
		TextView name;
		ImageView img;
		ImageView det;

		name = (TextView) convertView.findViewById(R.id.textView);
		

		img = (ImageView) convertView.findViewById(R.id.imageView3);

		det = (ImageView) convertView.findViewById(R.id.button);

		propertymodel ptm = mylist.get(post);
		name.setText(ptm.getPropertyname());
		// Every row asks for its picture, so a recycled row never keeps the one it showed before.
		mm.DisplayImage(Config.IMAGEURL + ptm.getImage(), R.drawable.renti,
				img);
try{
		// Config.bit is read by row position. An index past its end throws, is caught and printed,
		// and the row keeps the loader's picture.
		if (Config.bit.size() > 0) {

			img.setImageBitmap(Config.bit.get(post));

		}
}
catch(Exception e)
{
	e.printStackTrace();
}

		det.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// post is the position from this binding; setOnClickListener replaces the old
				// listener, so a recycled row opens its current item.
				loc = post;
				propertymodel pt = mylist.get(loc);
				images=pt.getImage();
				listadapter.propertyvideo = pt.getVideo();
				listadapter.propertyname=pt.getPropertyname();
				listadapter.propertyaddress=pt.getAddress();
				listadapter.propertydescription=pt.getDescription();
				listadapter.propertyfacility=pt.getFacility();
				listadapter.propertyroom=pt.getRooms();
				listadapter.propertystatus=pt.getStatus();
				
				
				Intent i = new Intent(activity, Details.class);
				activity.startActivity(i);

			}
		});

		return convertView;
	}

}
