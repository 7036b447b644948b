/*
 * Launches the app under Robolectric the way the home screen would, following the splash into its
 * next screen. launch finds the launcher activity through the package manager, polls until the
 * splash starts another activity, then builds that activity and the query screen. screenshot draws
 * each screen's decor view into a bitmap and saves it as a PNG.
 */
package com.dalbetia.trainticket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dalbetia.trainticket.activity.TrainQueryActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, as a launcher would: the manifest's launcher activity,
 * then the screen the splash starts and its first tab. Each screen is written to target/ as a PNG.
 * Needs the stub server running at AppConfig.interfaceUrl. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity welcome = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		screenshot(welcome, "welcome");
		Intent next = null;
		// Polls up to 200 rounds of 100 ms, about 20 seconds. Idling the main looper runs the
		// splash's posted work, and the sleep gives background request threads real time to
		// progress.
		for (int i = 0; i < 200 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(welcome).getNextStartedActivity();
			Thread.sleep(100);
		}
		if (next == null) {
			throw new AssertionError("the splash started no activity");
		}
		Activity tabs = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		screenshot(tabs, "maintabs");
		screenshot(Robolectric.buildActivity(TrainQueryActivity.class).setup().get(), "trainquery");
	}

	private static void screenshot(Activity activity, String name) throws Exception {
		// Idling first lets pending layout finish, so the decor view has its measured size before
		// the bitmap is made from it.
		shadowOf(Looper.getMainLooper()).idle();
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The target directory must already exist, because FileOutputStream does not create
		// directories.
		File file = new File("target", name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality argument of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + file.getAbsolutePath());
	}
}
