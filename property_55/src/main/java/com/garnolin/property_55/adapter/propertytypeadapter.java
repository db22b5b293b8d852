/*
 * Binds each row of a shared list to a view of the type's name and picture. The picture comes from
 * a second list matched by index, not by item, so both lists must keep the same order.
 */
package com.garnolin.property_55.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnolin.property_55.R;
import com.garnolin.property_55.fragments.HomeFragment;
import com.garnolin.property_55.model.propertytypemodel;

import java.util.List;

/**
 * The home screen's property types: each one's name, and its picture once HomeFragment has
 * downloaded it into HomeFragment.bit (same position).
 */
public class propertytypeadapter extends BaseAdapter {

	Activity activity;
	List<propertytypemodel> mylist;

	public propertytypeadapter(Activity activity, List<propertytypemodel> mylist) {
		this.activity = activity;
		this.mylist = mylist;
	}

	@Override
	public int getCount() {
		return mylist.size();
	}

	@Override
	public Object getItem(int position) {
		return mylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflate only when no recycled view is offered.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.propertytype, parent, false);
		}
		((TextView) convertView.findViewById(R.id.typeName)).setText(mylist.get(position).getName());
		ImageView image = (ImageView) convertView.findViewById(R.id.typeImage);
		// Pictures arrive after the names, so rows past the end of bit are drawn without touching
		// the image.
		if (position < HomeFragment.bit.size()) {
			image.setImageBitmap(HomeFragment.bit.get(position));
		}
		return convertView;
	}
}
