/*
 * Runs as a single Robolectric test with native graphics, so drawing into a bitmap produces real
 * pixels. The server is started before any activity and stopped in the finally block whether or
 * not a step fails. show draws a window and calls printTexts, which walks the view tree depth
 * first, so texts print in layout order. The tab part runs only when the launched activity is a
 * TabActivity.
 */
package com.my.xinxidaixi;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import cleanserver.CleanServer;
import com.my.AsyncWait;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: starts the server's stand-in, launches the manifest's LAUNCHER activity
 * under Robolectric, prints the texts its window shows and writes a PNG of that window to
 * target/start-window.png. Robolectric's TabHost starts no tab activity, so this does that part
 * of the host: it starts the activity that the current tab's intent names, waits until its ads
 * have come, prints its texts and the number of ads and writes target/start-tab.png. Run it with
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		CleanServer server = CleanServer.start();
		try {
			Context app = RuntimeEnvironment.getApplication();
			// Resolves the same intent the launcher would send, from the manifest's LAUNCHER entry
			// for this package.
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName())
					.asSubclass(Activity.class);
			// setup takes the activity through create, start and resume to a visible window, so
			// its views are laid out before show measures them.
			Activity activity = Robolectric.buildActivity(main, launch).setup().get();
			System.out.println("Started " + main.getName() + "; its window shows:");
			show(activity, "target/start-window.png");
			if (activity instanceof TabActivity) {
				TabHost host = ((TabActivity) activity).getTabHost();
				// The inner shadowOf reaches the TabHost's current spec, and the outer one reads
				// the intent set on that spec.
				Intent tabIntent = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
				Activity tab = Robolectric.buildActivity(
						Class.forName(tabIntent.getComponent().getClassName()).asSubclass(Activity.class),
						tabIntent).setup().get();
				ViewPager ads = (ViewPager) tab.findViewById(R.id.viewpager);
				// Polls until the pager has an adapter, which is the sign that the ads list has
				// arrived and been turned into pages.
				AsyncWait.until("the ads", () -> ads.getAdapter() != null);
				// the pictures load one after another on AsyncTask's serial executor
				AtomicBoolean loaded = new AtomicBoolean();
				// The serial executor runs tasks in submission order, so this marker runs only
				// after the picture tasks queued before it have run.
				AsyncTask.SERIAL_EXECUTOR.execute(() -> loaded.set(true));
				// Also waits for the first page to be attached and to hold a drawable, so the
				// picture written below shows an image.
				AsyncWait.until("the pictures", () -> loaded.get() && ads.getChildCount() > 0
						&& ((ImageView) ads.getChildAt(0)).getDrawable() != null);
				System.out.println("Its current tab starts " + tab.getClass().getName() + ", which shows:");
				show(tab, "target/start-tab.png");
				System.out.println("  ads shown: " + ads.getAdapter().getCount());
			}
		} finally {
			server.stop();
		}
	}

	private static void show(Activity activity, String file) throws Exception {
		View window = activity.getWindow().getDecorView();
		printTexts(window);
		// Width and height come from the laid-out window; a zero size would make createBitmap
		// throw.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		File png = new File(file);
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  picture: " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// An invisible view ends the walk for its whole subtree, so its children never print.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Checked compound buttons get " (selected)" appended to their text.
			String checked = view instanceof CompoundButton && ((CompoundButton) view).isChecked()
					? " (selected)" : "";
			System.out.println("  " + ((TextView) view).getText() + checked);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
