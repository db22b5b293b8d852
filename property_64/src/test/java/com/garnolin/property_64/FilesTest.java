package com.garnolin.property_64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.widget.ImageView;

import com.garnolin.property_64.utils.Config;
import com.garnolin.property_64.utils.ImageLoader;
import com.garnolin.property_64.utils.Utils;
import com.garnolin.testkit.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

public class FilesTest extends AppTest {

	@Test
	public void theAppsFolderIsMadeAndFilesAreCopiedAndSaved() throws Exception {
		assertTrue(Utils.checkdirectory());
		assertTrue(new File(Environment.getExternalStorageDirectory(), Config.DIR_NAME_TEMP).isDirectory());

		byte[] data = new byte[2500];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		ByteArrayOutputStream copy = new ByteArrayOutputStream();
		Utils.CopyStream(new ByteArrayInputStream(data), copy);
		assertArrayEquals(data, copy.toByteArray());

		Utils.saveImage(data, "/plan");
		File saved = new File(Environment.getExternalStorageDirectory(), Config.DIR_NAME_TEMP + "/plan.jpg");
		assertArrayEquals(data, Files.readAllBytes(saved.toPath()));
		Utils.saveImage(data, "deck");
		assertTrue("a name without a slash goes inside the folder", new File(saved.getParent(), "deck.jpg").isFile());
		Utils.saveImage(null, "/none");
		assertFalse(new File(saved.getParent(), "none.jpg").exists());
	}

	@Test
	public void imageLoaderShowsTheStubThenThePictureAndKeepsIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageView first = new ImageView(activity);
		String url = Config.IMAGEURL + "upcoming.png";

		new ImageLoader(activity).DisplayImage(url, R.drawable.renti, first);
		assertEquals("the stub first", "#b0bec5", colour(first));
		idle();
		assertEquals("#5ac8f0", colour(first));

		assertEquals(1, new File(activity.getCacheDir(), "images").list().length);
		ImageView second = new ImageView(activity);
		new ImageLoader(activity).DisplayImage(url, R.drawable.renti, second);
		assertEquals("kept in memory", "#5ac8f0", colour(second));
	}
}
