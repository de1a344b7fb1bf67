/*
 * Checks that LoadImageAsyncTask reports through its callback, using a CleanServer that each test
 * instance starts and @After stops. load records callback names in events and the delivered bitmap
 * in loaded. It drains the main looper until onImageLoaded fires, then requires beforeImageLoaded
 * to have come first. Each test then checks whether a bitmap or null arrived.
 */
package com.calbelio.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import cleanserver.CleanServer;
import com.my.AsyncWait;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadImageAsyncTaskTest {
	private final CleanServer server = CleanServer.start();
	private final List<String> events = new ArrayList<String>();
	private Bitmap loaded;

	@After
	public void stop() {
		server.stop();
	}

	private void load(String url) {
		new LoadImageAsyncTask(new LoadImageAsyncTask.LoadImageCallback() {
			public void beforeImageLoaded() {
				events.add("before");
			}

			public void onImageLoaded(Bitmap bitmap) {
				events.add("loaded");
				loaded = bitmap;
			}
		}).execute(url);
		// The task finishes on a worker thread and posts its result to the main looper, so loaded
		// can only be read after this wait.
		AsyncWait.until("image", () -> events.contains("loaded"));
		assertEquals("before", events.get(0));
	}

	@Test
	public void anAdPictureIsLoaded() {
		load(LoadDataUtil.getAllAdsList(true).get(0).getA_image_url());
		assertNotNull(loaded);
	}

	@Test
	public void aMissingPictureGivesNull() {
		// The server has no image at this path, so the task must still call onImageLoaded, with
		// null.
		load("http://laundry-service.example/CleanServer/images/none.png");
		assertNull(loaded);
	}
}
