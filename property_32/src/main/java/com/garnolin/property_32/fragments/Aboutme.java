/*
 * Builds the about screen by copying the static vandor fields of HomeFragment into seven text
 * views. Those fields must be filled before this view is created, since the views show whatever
 * they hold at that moment. onResume sets Config.title to mark this screen as current and retitles
 * the support action bar.
 */
package com.garnolin.property_32.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnolin.property_32.R;
import com.garnolin.property_32.activity.MainActivity;
import com.garnolin.property_32.utils.Config;

public class Aboutme extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View about = inflater.inflate(R.layout.aboutme, container, false);

		// The title is set twice: here through the static MainActivity.actionBar, and again in
		// onResume through the activity's support action bar.
		MainActivity.actionBar.setTitle("About Us");
		TextView title = (TextView) about.findViewById(R.id.textView16);
		title.setText(HomeFragment.vandortitle);
		TextView email = (TextView) about.findViewById(R.id.textView18);
		email.setText(HomeFragment.vandoremail);
		TextView phone = (TextView) about.findViewById(R.id.textView19);
		phone.setText(HomeFragment.vandrorphone);
		TextView address = (TextView) about.findViewById(R.id.textView20);
		address.setText(HomeFragment.vandoraddress);
		TextView city = (TextView) about.findViewById(R.id.textView22);
		city.setText(HomeFragment.vandorcity);
		TextView state = (TextView) about.findViewById(R.id.textView21);
		state.setText(HomeFragment.vandorstate);
		TextView zip = (TextView) about.findViewById(R.id.textView23);
		zip.setText(HomeFragment.vandorzip);
		return about;
	}

	@Override
	public void onResume() {
		super.onResume();
		Config.title = "about";
		((MainActivity) getActivity()).getSupportActionBar().setTitle("About us");
	}
}
