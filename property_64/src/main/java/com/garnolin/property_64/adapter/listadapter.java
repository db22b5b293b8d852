/*
 * List adapter that shows one row per property, with its name and picture, and hands the chosen
 * property to the details screen. getView reuses or inflates a customfirst row and loads the
 * picture through ImageLoader. When Config.bit holds any bitmaps, the one at the row's position
 * replaces that picture. Tapping the row's button copies that property's fields into the public
 * static fields and then starts Details with a bare intent. Other screens, such as ViewVideo, read
 * the last tapped property from these statics rather than from the intent.
 */
package com.garnolin.property_64.adapter;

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

import com.garnolin.property_64.R;
import com.garnolin.property_64.activity.Details;
import com.garnolin.property_64.model.propertymodel;
import com.garnolin.property_64.utils.Config;
import com.garnolin.property_64.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class listadapter extends BaseAdapter {

	String URL;
	Activity activity;
	/**
	 * Leaves activity null and the list empty.
	 */
	listadapter() {
	}

	public listadapter(Activity activity, List<propertymodel> mylist) {
		this.activity = activity;
		// Keeps the caller's list by reference, so changes the caller makes to it show up after
		// notifyDataSetChanged.
		this.mylist = mylist;
	}

	/**
	 * Field initializers run before any constructor body, so the constructor's assignment replaces
	 * this empty list.
	 */
	List<propertymodel> mylist = new ArrayList<propertymodel>();

	ArrayList<String> items = new ArrayList<String>();
	LayoutInflater inflater;
	Spinner gender;

	public static String images;
	public static String propertyaddress;
	public static String propertydescription;
	public static String propertyname;
	public static String propertystatus;
	public static String propertyroom;
	public static String propertyfacility;
	public static String propertyvideo;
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
		// The row position doubles as the id.
		return position;
	}

	public static int loc;

	@Override
	public View getView(int post, View convertView, ViewGroup parent) {
		// The inflater is fetched once, on the first call, and reused for every later row.
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.customfirst, null);
		}
		

		// A final copy lets the click listener remember the position this row was bound to.
		final int pos = post;
		ImageLoader mm=new ImageLoader(activity);
		final TextView name = (TextView) convertView.findViewById(R.id.textView);
		ImageView img = (ImageView) convertView.findViewById(R.id.imageView3);
		
		ImageView detail = (ImageView) convertView.findViewById(R.id.button);
		propertymodel ptm = mylist.get(post);
		name.setText(ptm.getPropertyname());

		// Every row asks for its picture, so a recycled row never keeps the one it showed before.
		mm.DisplayImage(Config.IMAGEURL + ptm.getImage(),
				R.drawable.renti, img);

try{
	// Config.bit is indexed by row position. If it holds 3 bitmaps and this is row 4, get throws,
	// the exception is printed and the row keeps the ImageLoader picture.
	if (Config.bit.size() > 0) {
		img.setImageBitmap(Config.bit.get(post));
	}
}
catch(Exception e)
{
	e.printStackTrace();
}
		detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fields are read from mylist at the moment of the click, so they reflect the
				// list's contents then, not when the row was bound.
				loc = pos;
				propertymodel pt = mylist.get(loc);
				images = pt.getImage();
				propertyvideo = pt.getVideo();
				propertyname = pt.getPropertyname();

				propertyaddress = pt.getAddress();
				propertydescription = pt.getDescription();
				propertyfacility = pt.getFacility();
				propertyroom = pt.getRooms();
				propertystatus = pt.getStatus();

				Intent i = new Intent(activity, Details.class);
				activity.startActivity(i);

			}
		});

		return convertView;
	}

}
