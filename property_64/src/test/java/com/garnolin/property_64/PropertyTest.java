package com.garnolin.property_64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.VideoView;

import com.devsmart.android.ui.HorizontalListView;
import com.garnolin.property_64.activity.Details;
import com.garnolin.property_64.activity.FirstActivity;
import com.garnolin.property_64.activity.MainActivity;
import com.garnolin.property_64.activity.ViewVideo;
import com.garnolin.property_64.fragments.Rent;
import com.garnolin.property_64.fragments.Sell;
import com.garnolin.property_64.utils.Config;
import com.garnolin.testkit.AppTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.List;

public class PropertyTest extends AppTest {

	@After
	public void backToTable64() {
		Config.tableid = "64";
	}

	/** Taps the home screen's type at the given place and returns its listings screen. */
	static FirstActivity openType(int place) {
		MainActivity home = start(MainActivity.class);
		tap(((HorizontalListView) home.findViewById(R.id.listView1)).getChildAt(place));
		return next(home, FirstActivity.class);
	}

	static FirstActivity showTab(FirstActivity first, String tab) {
		((TabHost) first.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tab);
		idle();
		return first;
	}

	/** Taps the detail button of the listing's row at the given place and returns Details. */
	static Details openRow(Activity list, int row) {
		((ListView) list.findViewById(R.id.listView)).getChildAt(row).findViewById(R.id.button).performClick();
		return next(list, Details.class);
	}

	@Test
	public void aTypeListsItsPropertiesToSellAndToRent() {
		FirstActivity first = openType(2);

		assertEquals("Brickvale Villas", first.getSupportActionBar().getTitle());
		assertEquals("Brickvale Hill Villa #c81e1e;Brickvale Garden Villa #f08c14;",
				shown((ListView) first.findViewById(R.id.listView), R.id.textView, R.id.imageView3));
		showTab(first, "Rent");
		assertEquals("Brickvale River Flat #149696;",
				shown((ListView) first.findViewById(R.id.listView), R.id.textView, R.id.imageView3));
	}

	@Test
	public void aTypeWithoutPropertiesSaysSoForEachTab() {
		showTab(openType(1), "Rent");
		assertEquals("No Property Found for Rent", ShadowToast.getTextOfLatestToast());

		openType(0);
		assertEquals("No Property Found to Sell", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detailsShowThePropertyWithASlidingGalleryAndItsVideo() {
		Details details = openRow(openType(2), 1);

		assertEquals("Brickvale Garden Villa", text(details, R.id.textView5));
		assertEquals("1 Garden Row, Leeds", text(details, R.id.textView7));
		assertEquals("Pool, Gym", text(details, R.id.textView11));
		assertEquals("4", text(details, R.id.textView13));
		assertEquals("Ready to move", text(details, R.id.textView15));
		assertEquals(View.VISIBLE, details.findViewById(R.id.button2).getVisibility());
		ViewPager gallery = (ViewPager) details.findViewById(R.id.view_pager);
		assertEquals(3, gallery.getAdapter().getCount());
		assertEquals("#f08c14", colour((ImageView) gallery.getChildAt(0)));
		int[] turns = new int[1];
		gallery.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				turns[0]++;
			}
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("the gallery slides on by itself", 1, gallery.getCurrentItem());
		assertEquals("one page each 5 s", 1, turns[0]);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		tap(gallery);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("a tap holds the page for 10 s", 1, turns[0]);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(2, turns[0]);
	}

	@Test
	public void emptyRoomsStatusAndVideoAreHidden() {
		Details noVideoFolder = openRow(openType(2), 0);
		for (int id : new int[] {R.id.textView12, R.id.textView13, R.id.textView14, R.id.textView15, R.id.button2}) {
			assertEquals(View.GONE, noVideoFolder.findViewById(id).getVisibility());
		}

		Details noVideo = openRow(showTab(openType(2), "Rent"), 0);
		assertEquals(View.GONE, noVideo.findViewById(R.id.button2).getVisibility());
		assertEquals(View.VISIBLE, noVideo.findViewById(R.id.textView13).getVisibility());
	}

	@Test
	public void theVideoButtonPlaysThePropertysVideo() throws InterruptedException {
		Details details = openRow(openType(2), 1);

		details.findViewById(R.id.button2).performClick();
		List<Runnable> loading = holdTasks();
		ViewVideo video = next(details, ViewVideo.class);
		Thread background = new Thread(loading.get(0));
		background.start();
		background.join();
		ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.videoView));
		assertNull("the video view is left alone off the UI thread", player.getVideoURIString());
		idle();

		assertEquals("http://property-server.example/properties/propertyvideo_64/tour one.mp4",
				player.getVideoURIString());
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
	}

	@Test
	public void aServerThatIsDownClosesTheListsDialogsAndSaysSo() {
		Sell.mylist1.clear();
		Rent.mylist2.clear();
		MainActivity home = start(MainActivity.class);
		tap(((HorizontalListView) home.findViewById(R.id.listView1)).getChildAt(2));
		serverDown();
		int shown = ShadowDialog.getShownDialogs().size();

		showTab(next(home, FirstActivity.class), "Rent");

		assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
		assertTrue(ShadowToast.showedToast("No Property Found to Sell"));
		assertTrue(ShadowToast.showedToast("No Property Found for Rent"));
	}

	@Test
	public void missingPicturesLeaveTheOthersInTheirRowsAndStopTheSpinner() {
		Config.tableid = "1";
		FirstActivity first = openType(0);

		assertEquals("Gapford Lost Villa none;Gapford Villa #c81e1e;",
				shown((ListView) first.findViewById(R.id.listView), R.id.textView, R.id.imageView3));
		assertEquals(View.GONE, openRow(first, 0).findViewById(R.id.progressBar).getVisibility());
	}
}
