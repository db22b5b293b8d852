/*
 * Feeds a list with floor plans and reuses row views. Each row's picture comes from the shared
 * Config.bit at the same position, so that list must keep planlist's order.
 */
package com.garnolin.property_32.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnolin.property_32.R;
import com.garnolin.property_32.model.floormodel;
import com.garnolin.property_32.utils.Config;

import java.util.List;

/**
 * The floor plans: each one's name, and its picture once FloorPlan has downloaded it into
 * Config.bit (same position).
 */
public class FloorPlanAdapter extends BaseAdapter {

	Activity activity;
	List<floormodel> planlist;

	public FloorPlanAdapter(Activity activity, List<floormodel> planlist) {
		this.activity = activity;
		this.planlist = planlist;
	}

	@Override
	public int getCount() {
		return planlist.size();
	}

	@Override
	public Object getItem(int position) {
		return planlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows are inflated; a row handed back after scrolling off keeps its views and is
		// refilled below.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.floorplanitem, parent, false);
		}
		((TextView) convertView.findViewById(R.id.planName)).setText(planlist.get(position).getName());
		ImageView image = (ImageView) convertView.findViewById(R.id.planImage);
		// Config.bit can be shorter than planlist while pictures are still loading. For example,
		// with 5 plans and 3 pictures, rows 3 and 4 get the renti placeholder, which also covers
		// any picture left on a reused row.
		if (position < Config.bit.size()) {
			image.setImageBitmap(Config.bit.get(position));
		} else {
			image.setImageResource(R.drawable.renti);
		}
		return convertView;
	}
}
