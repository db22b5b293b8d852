/*
 * Shows the vendor's details by filling seven text views from static fields on HomeFragment,
 * reading whatever those fields hold when the view is created. The title is set twice: through
 * MainActivity.actionBar at creation and through the support action bar on resume. On resume it
 * also records "about" in Config.title. getActivity is cast to MainActivity, so the fragment must
 * be hosted by that activity.
 */
package com.garnolin.property_55.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnolin.property_55.R;
import com.garnolin.property_55.activity.MainActivity;
import com.garnolin.property_55.utils.Config;

public class Aboutme extends Fragment{
	
	@Override
	public View onCreateView(LayoutInflater inflater ,ViewGroup container,Bundle savedInstanceState){
		View about = inflater.inflate(R.layout.aboutme, container, false);
		MainActivity.actionBar.setTitle("About Us");
		
		TextView vandor=(TextView)about.findViewById(R.id.textView16);
		vandor.setText(HomeFragment.vandortitle);
		
		TextView vandorem=(TextView)about.findViewById(R.id.textView18);
		vandorem.setText(HomeFragment.vandoremail);
		
		TextView vphone=(TextView)about.findViewById(R.id.textView19);
		vphone.setText(HomeFragment.vandrorphone);
		
		TextView vaddr=(TextView)about.findViewById(R.id.textView20);
		vaddr.setText(HomeFragment.vandoraddress);
		
		TextView vcity=(TextView)about.findViewById(R.id.textView22);
		vcity.setText(HomeFragment.vandorcity);
		
		TextView vstate=(TextView)about.findViewById(R.id.textView21);
		vstate.setText(HomeFragment.vandorstate);
		
		TextView vzip=(TextView)about.findViewById(R.id.textView23);
		vzip.setText(HomeFragment.vandorzip);
		
		return about;
	}
	@Override
	public void onResume() {
		super.onResume();
		  Config.title= "about";
		  ((MainActivity) getActivity()).getSupportActionBar().setTitle("About us");	
	}

}
