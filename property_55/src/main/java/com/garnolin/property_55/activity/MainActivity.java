package com.garnolin.property_55.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.garnolin.property_55.R;
import com.garnolin.property_55.fragments.Aboutme;
import com.garnolin.property_55.fragments.FloorPlan;
import com.garnolin.property_55.fragments.HomeFragment;
import com.garnolin.property_55.utils.Config;

public class MainActivity extends AppCompatActivity {

	/**
	 * The bar the fragments title; FirstActivity points it at its own bar while it shows.
	 */
	public static ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		actionBar = getSupportActionBar();
		if (savedInstanceState == null) {
			show(new HomeFragment());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		actionBar = getSupportActionBar();
	}

	private void show(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container_body, fragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_home:
			show(new HomeFragment());
			return true;
		case R.id.action_floorplan:
			show(new FloorPlan());
			return true;
		case R.id.action_about:
			show(new Aboutme());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Floor Plan and About Us mark themselves in Config.title on resume; Back returns home.
		if (Config.title.equals("floorplan") || Config.title.equals("about")) {
			show(new HomeFragment());
		} else {
			super.onBackPressed();
		}
	}
}
