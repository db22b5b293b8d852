package com.garnolin.testkit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnolin.stubs.BuilderServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * What every flavour's tests share: the builder's server stand-in running, AsyncTasks run in
 * place (their results still reach the main looper, as on a device), and ways to start screens,
 * tap, read pictures, hold tasks back and take the server down.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void serveAndRunTasksInPlace() throws IOException {
		if (System.getProperties().get("builder.server") == null) {
			System.getProperties().put("builder.server", BuilderServer.start());
		}
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Takes the builder's server down until the next test starts it again: requests then fail. */
	protected static void serverDown() {
		((HttpServer) System.getProperties().remove("builder.server")).stop(0);
	}

	/** From now on AsyncTasks wait in the returned list until the test runs them. */
	protected static List<Runnable> holdTasks() {
		List<Runnable> held = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		return held;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		T activity = Robolectric.buildActivity(screen).setup().get();
		idle();
		return activity;
	}

	/** Starts the screen that the given one asked for, checking that it is the expected one. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
		}
		T activity = Robolectric.buildActivity(expected, intent).setup().get();
		idle();
		return activity;
	}

	/** A finger's tap in the middle of the view, as the screen would deliver it. */
	protected static void tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		View root = view.getRootView();
		root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** Sets what the device reports of one of its networks: connected or not, or null for none. */
	protected static void network(int type, Boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(type, connected == null ? null : ShadowNetworkInfo.newInstance(connected
				? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected));
	}

	protected static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Each row the list shows: its text and its picture's colour. */
	protected static String shown(ListView list, int textId, int imageId) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			rows.append(text(row, textId)).append(' ').append(colour((ImageView) row.findViewById(imageId))).append(';');
		}
		return rows.toString();
	}

	/** The colour in the middle of what the view shows, as #rrggbb; "none" without a bitmap. */
	protected static String colour(ImageView view) {
		return colour(view.getDrawable());
	}

	protected static String colour(Drawable drawable) {
		Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
		if (bitmap == null) {
			return "none";
		}
		int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		return String.format("#%06x", pixel & 0xffffff);
	}
}
