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
				+ "), home screen; pictures by their colour, as the builder's server stand-in has them:");
		System.out.println("  title: " + ((AppCompatActivity) home).getSupportActionBar().getTitle());
		ViewGroup types = (ViewGroup) home.findViewById(id(home, "listView1"));
		for (int i = 0; i < types.getChildCount(); i++) {
			ViewGroup type = (ViewGroup) types.getChildAt(i);
			System.out.println("  property type: " + ((TextView) type.findViewById(id(home, "typeName"))).getText()
					+ ", picture " + colour((ImageView) type.findViewById(id(home, "typeImage"))));
		}
		System.out.println("  no types message shown: " + home.findViewById(id(home, "nocatego")).isShown());
		System.out.println("  banner: " + colour((ImageView) home.findViewById(id(home, "imageView2"))) + "\n");
	}

	private static int id(Activity activity, String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}
}
