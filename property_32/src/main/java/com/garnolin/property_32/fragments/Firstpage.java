/*
 * Builds a tab host with Sell and Rent tabs, each tab a fragment class shown in the layout's tab
 * content area.
 */
package com.garnolin.property_32.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnolin.property_32.R;
import com.garnolin.property_32.activity.MainActivity;

/**
 * Inflates its layout and titles the action bar with HomeFragment.propertyname as last stored.
 */
public class Firstpage extends Fragment {
	private FragmentTabHost mTabHost;

	private int n1;
	private int n2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View first = inflater.inflate(R.layout.firstpage, container, false);
		mTabHost = (FragmentTabHost) first.findViewById(android.R.id.tabhost);
		// setup must run before addTab. The child fragment manager keeps the tab fragments nested
		// inside this one.
		mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
		mTabHost.addTab(mTabHost.newTabSpec("Sell").setIndicator("Sell"), Sell.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("Rent").setIndicator("Rent"), Rent.class, null);
		// MainActivity.actionBar must already be set, or this line throws.
		MainActivity.actionBar.setTitle(HomeFragment.propertyname);

		return first;
	}

}
