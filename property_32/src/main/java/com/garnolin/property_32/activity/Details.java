/*
 * Hosts one Home fragment in the activity's own content area, with no layout of its own.
 */
package com.garnolin.property_32.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garnolin.property_32.fragments.Home;

/**
 * Shows the property last tapped in a list through the Home fragment.
 */
public class Details extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the existing Home, so replacing it again
		// would only rebuild it.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(android.R.id.content, new Home()).commit();
		}
	}
}
