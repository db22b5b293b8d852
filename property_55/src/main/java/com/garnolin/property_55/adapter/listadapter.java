/*
 * Shows one property per row, with its name, its picture and a button to the Details screen.
 * Clicking the button copies that property's fields into public static fields. The screens opened
 * next read those fields, for example ViewVideo reads propertyvideo, so they always reflect only
 * the last item clicked. Row pictures are requested from ImageLoader by URL and are then
 * overridden by the bitmap at the same position in Config.bit whenever that list is non-empty.
 */
package com.garnolin.property_55.adapter;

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

import com.garnolin.property_55.R;
import com.garnolin.property_55.activity.Details;
import com.garnolin.property_55.model.propertymodel;
import com.garnolin.property_55.utils.Config;
import com.garnolin.property_55.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class listadapter extends BaseAdapter {

	List<propertymodel> mylist = new ArrayList<propertymodel>();
	
	Activity activity;
	
	LayoutInflater inflater;
	
	String URL;
	
	Spinner gender;
	
	ArrayList<String> items = new ArrayList<String>();
	
	/** Position of the item last opened in the details screen. */
	public static int loc;
	
	public static String images, propertyvideo;
	
	public static String propertyname;
	
	public static String propertyaddress;
	
	public static String propertydescription;
	
	public static String propertyfacility;
	
	public static String propertyroom;
	
	public static String propertystatus;
	
	
	listadapter() {
	}

	public listadapter(Activity activity, List<propertymodel> mylist) {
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
		// The inflater is fetched lazily from the activity once and then reused for every row.
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A recycled row is reused as is; new rows are inflated without a parent.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.customfirst, null);
		
		// A new ImageLoader is created each time a row is bound.
		ImageLoader mm = new ImageLoader(activity);

		TextView name = (TextView) convertView.findViewById(R.id.textView);
		
		ImageView img = (ImageView) convertView.findViewById(R.id.imageView3);
		ImageView detail = (ImageView) convertView.findViewById(R.id.button);
		
		propertymodel ptm = mylist.get(post);
		name.setText(ptm.getPropertyname());
		
		// Every row asks for its picture, so a recycled row never keeps the one it showed before.
		mm.DisplayImage(Config.IMAGEURL + ptm.getImage(), R.drawable.renti, img);
		
		try
		{
		// Config.bit must have an entry at index post; if it is shorter, get throws, the error is
		// printed and the ImageLoader picture stays.
		if(Config.bit.size()>0)
		img.setImageBitmap(Config.bit.get(post));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// post is captured as final, so each listener opens the item its row was bound to;
				// rebinding a recycled row replaces the listener.
				loc = post;

				propertymodel pt = mylist.get(loc);
				images = pt.getImage();
				propertyvideo = pt.getVideo();
				
				propertyname = pt.getPropertyname();
				propertyaddress = pt.getAddress();
				propertydescription = pt.getDescription();
				propertyfacility = pt.getFacility();
				propertyroom = pt.getRooms();
				propertystatus = pt.getStatus();
				
				// No extras are passed, so Details depends on the static fields set just above.
				Intent i = new Intent(activity, Details.class);
				activity.startActivity(i);
			}
		});
		
		return convertView;
	}

}
