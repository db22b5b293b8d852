package com.garnolin.property_32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.devsmart.android.ui.HorizontalListView;
import com.garnolin.property_32.activity.MainActivity;
import com.garnolin.property_32.fragments.HomeFragment;
import com.garnolin.property_32.fragments.upcoming;
import com.garnolin.property_32.model.propertytypemodel;
import com.garnolin.property_32.utils.Config;
import com.garnolin.testkit.AppTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeScreenTest extends AppTest {

	@After
	public void backToTable32() {
		Config.tableid = "32";
	}

	@Test
	public void startShowsTheBuildersTypesBannerAndVendor() {
		MainActivity home = start(MainActivity.class);

		assertEquals("Home", home.getSupportActionBar().getTitle());
		HorizontalListView types = (HorizontalListView) home.findViewById(R.id.listView1);
		assertEquals(3, types.getChildCount());
		String[] names = {"Pinkwall Plots", "Pinkwall Apartments", "Pinkwall Villas"};
		String[] pictures = {"#2846c8", "#1ea03c", "#c81e1e"};
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], text(types.getChildAt(i), R.id.typeName));
			assertEquals(pictures[i], colour((ImageView) types.getChildAt(i).findViewById(R.id.typeImage)));
		}
		assertEquals("the last banner", "#f0d228", colour((ImageView) home.findViewById(R.id.imageView2)));
		assertEquals("Pinkwall Estates", HomeFragment.vandortitle);
	}

	@Test
	public void offlineStartShowsTheDefaultBannerAndSaysSo() {
		network(ConnectivityManager.TYPE_MOBILE, false);

		MainActivity home = start(MainActivity.class);

		assertEquals("#c94200", colour((ImageView) home.findViewById(R.id.imageView2)));
		assertTrue(ShadowToast.showedToast("No Internet Connction"));
	}

	@Test
	public void wifiAloneIsEnoughToLoad() {
		network(ConnectivityManager.TYPE_WIFI, true);
		network(ConnectivityManager.TYPE_MOBILE, null);

		MainActivity home = start(MainActivity.class);

		assertEquals(3, ((HorizontalListView) home.findViewById(R.id.listView1)).getChildCount());
	}

	@Test
	public void noTypesShowsTheMessageInsteadOfTheList() {
		Config.tableid = "99";

		MainActivity home = start(MainActivity.class);

		assertEquals(View.VISIBLE, home.findViewById(R.id.nocatego).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.listView1).getVisibility());
	}

	@Test
	public void theTypesAreCachedAndReadBack() {
		MainActivity home = start(MainActivity.class);
		HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.container_body);

		assertTrue(new File(Environment.getExternalStorageDirectory(), "Properties/Realestates/cat").isFile());
		HomeFragment.mylist = new ArrayList<propertytypemodel>();
		fragment.readDirectory();
		assertEquals(3, HomeFragment.mylist.size());
		assertEquals("Pinkwall Villas", HomeFragment.mylist.get(2).getName());
		assertEquals("3", HomeFragment.mylist.get(0).getId());
	}

	@Test
	public void upcomingProjectsListAndBackReturnsHome() {
		MainActivity home = start(MainActivity.class);

		home.findViewById(R.id.image).performClick();
		idle();

		assertEquals("Upcoming Projects", home.getSupportActionBar().getTitle());
		assertEquals("Pinkwall North Fields #2846c8;Pinkwall Mill Park #5ac8f0;",
				shown((ListView) home.findViewById(R.id.listView), R.id.textView, R.id.imageView3));
		home.onBackPressed();
		idle();
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof HomeFragment);
		assertEquals("Home", home.getSupportActionBar().getTitle());
	}

	@Test
	public void noUpcomingProjects() {
		Config.tableid = "99";
		MainActivity home = start(MainActivity.class);

		home.findViewById(R.id.image).performClick();
		idle();

		assertEquals("No Upcoming Project Found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutUsShowsTheVendor() {
		MainActivity home = start(MainActivity.class);

		shadowOf(home).clickMenuItem(R.id.action_about);
		idle();

		assertEquals("About us", home.getSupportActionBar().getTitle());
		int[] ids = {R.id.textView16, R.id.textView18, R.id.textView19, R.id.textView20, R.id.textView22,
				R.id.textView21, R.id.textView23};
		String[] values = {"Pinkwall Estates", "info@pinkwall.example", "555-0132", "32 Rose Street", "Perth",
				"Western Australia", "6000"};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(values[i], text(home, ids[i]));
		}
		home.onBackPressed();
		idle();
		assertEquals("Home", home.getSupportActionBar().getTitle());
	}

	@Test
	public void floorPlansWithTheirPicturesAndBackReturnsHome() {
		MainActivity home = start(MainActivity.class);

		shadowOf(home).clickMenuItem(R.id.action_floorplan);
		idle();

		assertEquals("Floor Plan", home.getSupportActionBar().getTitle());
		assertEquals("Pinkwall Three Bedroom Plan #f078b4;Pinkwall Two Bedroom Plan #785028;",
				shown((ListView) home.findViewById(R.id.listView2), R.id.planName, R.id.planImage));
		home.onBackPressed();
		idle();
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof HomeFragment);
	}

	@Test
	public void noFloorPlans() {
		MainActivity home = start(MainActivity.class);
		Config.tableid = "99";

		shadowOf(home).clickMenuItem(R.id.action_floorplan);
		idle();

		assertEquals("No Floor Plans Found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aServerThatIsDownClosesEachDialogAndSaysSo() {
		HomeFragment.mylist.clear();
		upcoming.mylist1.clear();
		serverDown();

		MainActivity home = start(MainActivity.class);
		assertEquals(View.VISIBLE, home.findViewById(R.id.nocatego).getVisibility());
		home.findViewById(R.id.image).performClick();
		idle();
		shadowOf(home).clickMenuItem(R.id.action_floorplan);
		idle();

		assertEquals(3, ShadowDialog.getShownDialogs().size());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
		assertTrue(ShadowToast.showedToast("No Upcoming Project Found"));
		assertEquals("No Floor Plans Found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aMissingPictureLeavesTheOthersInTheirRows() {
		Config.tableid = "1";
		MainActivity home = start(MainActivity.class);

		shadowOf(home).clickMenuItem(R.id.action_floorplan);
		idle();
		assertEquals("Gapford Lost Plan none;Gapford Plan #f078b4;",
				shown((ListView) home.findViewById(R.id.listView2), R.id.planName, R.id.planImage));
		home.onBackPressed();
		idle();
		home.findViewById(R.id.image).performClick();
		idle();
		assertEquals("Gapford Lake none;Gapford Park #5ac8f0;",
				shown((ListView) home.findViewById(R.id.listView), R.id.textView, R.id.imageView3));
	}

	@Test
	public void floorPlansLeftBeforeTheyArriveLeaveHomeShowing() {
		MainActivity home = start(MainActivity.class);
		Config.tableid = "99";
		List<Runnable> held = holdTasks();

		shadowOf(home).clickMenuItem(R.id.action_floorplan);
		idle();
		home.onBackPressed();
		idle();
		for (Runnable task : held) {
			task.run();
		}
		idle();

		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof HomeFragment);
	}
}
