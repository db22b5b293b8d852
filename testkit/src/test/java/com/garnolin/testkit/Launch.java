package com.garnolin.testkit;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: launches this flavour's MainActivity under Robolectric (the host)
 * against the builder's server stand-in, and prints what its home screen then shows.
 */
public class Launch extends AppTest {

	@Test
	public void launch() throws Exception {
		String app = RuntimeEnvironment.getApplication().getPackageName();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(app + ".activity.MainActivity");
		Activity home = start(main);
		System.out.println("\n" + home.getApplicationInfo().loadLabel(home.getPackageManager()) + " (" + app
				+ "), home screen:");
		System.out.println("  title: " + ((AppCompatActivity) home).getSupportActionBar().getTitle());
		ViewGroup types = (ViewGroup) home.findViewById(id(home, "listView1"));
		for (int i = 0; i < types.getChildCount(); i++) {
			ViewGroup type = (ViewGroup) types.getChildAt(i);
			System.out.println("  property type: " + ((TextView) type.findViewById(id(home, "typeName"))).getText()
					+ ", picture " + arrived((ImageView) type.findViewById(id(home, "typeImage")), "#b0bec5"));
		}
		System.out.println("  no types message shown: " + home.findViewById(id(home, "nocatego")).isShown());
		System.out.println("  banner: " + arrived((ImageView) home.findViewById(id(home, "imageView2")), "#c94200") + "\n");
	}

	/** Whether the view shows a picture other than its placeholder, told by its colour. */
	private static String arrived(ImageView view, String placeholder) {
		String colour = colour(view);
		return (colour.equals(placeholder) || colour.equals("none") ? "not arrived (" : "arrived (") + colour + ")";
	}

	private static int id(Activity activity, String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}
}
