/*
 * Fragment that shows the vendor's contact details. onCreateView inflates the aboutme layout and
 * fills seven text views with the title, email, phone, address, city, state and zip held in static
 * fields of HomeFragment, which must be set before this screen appears. The title is set twice:
 * through MainActivity.actionBar when the view is built, and through the support action bar on
 * resume, where Config.title also becomes "about".
 */
package com.garnolin.property_64.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnolin.property_64.R;
import com.garnolin.property_64.activity.MainActivity;
import com.garnolin.property_64.utils.Config;

public class Aboutme extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View about = inflater.inflate(R.layout.aboutme, container, false);

		// This static action bar has to exist before this fragment's view is created.
		MainActivity.actionBar.setTitle("About Us");
		
		TextView title =(TextView)about.findViewById(R.id.textView16);
		title.setText(HomeFragment.vandortitle);
		
		
		
		TextView email =(TextView)about.findViewById(R.id.textView18);
		
		email.setText(HomeFragment.vandoremail);
		
		
		TextView phone =(TextView)about.findViewById(R.id.textView19);
		
		phone.setText(HomeFragment.vandrorphone);
		
		
		TextView address =(TextView)about.findViewById(R.id.textView20);
		address.setText(HomeFragment.vandoraddress);
		
	
		// The ids are not in field order here: city goes to textView22 and state to textView21.
		TextView city =(TextView)about.findViewById(R.id.textView22);
		city.setText(HomeFragment.vandorcity);
		
		TextView state =(TextView)about.findViewById(R.id.textView21);
		state.setText(HomeFragment.vandorstate);
		
		TextView zip =(TextView)about.findViewById(R.id.textView23);
		zip.setText(HomeFragment.vandorzip);
		
		return about;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set on every resume, so Config.title names the screen that was resumed most recently.
		Config.title = "about";
		((MainActivity) getActivity()).getSupportActionBar().setTitle(
				"About us");

	}
}
