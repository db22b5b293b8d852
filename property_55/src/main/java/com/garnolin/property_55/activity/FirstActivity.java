package com.garnolin.property_55.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garnolin.property_55.fragments.Firstpage;

/**
 * Shows the tapped property type's Sell and Rent tabs.
 */
public class FirstActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Firstpage titles MainActivity.actionBar, so it names this screen's bar while it shows.
		MainActivity.actionBar = getSupportActionBar();
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(android.R.id.content, new Firstpage()).commit();
		}
	}
}
