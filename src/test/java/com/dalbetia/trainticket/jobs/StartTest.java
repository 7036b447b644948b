/*
 * Follows start-up from the splash screen to the update download. The splash, built with a saved
 * login, checks the version and fetches messages before finishing into the main tabs; the tabs
 * then offer the update, and accepting starts UpdateAppService. The download runs on the service's
 * own looper while its notification updates are posted to the main looper, so the test first idles
 * the service looper and then steps the main looper one task at a time, recording what
 * notification 0 shows after each. The @After method removes the downloaded file and any
 * directories the run created.
 */
package com.dalbetia.trainticket.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalbetia.trainticket.AppTestBase;
import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.TApplication;
import com.dalbetia.trainticket.UpdateAppService;
import com.dalbetia.trainticket.activity.MainTabActivity;
import com.dalbetia.trainticket.activity.WelcomeActivity;
import com.dalbetia.trainticket.dao.MessageDao;
import com.dalbetia.trainticket.dao.TrainUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

/** The splash, the update offer on the main tabs, and the update download. */
public class StartTest extends AppTestBase {
	/** The app saves its update under this fixed path; the test removes what it made there. */
	private static final File SDCARD = new File("/sdcard");
	/**
	 * Taken when the test instance is made, before the download, so cleanup removes the directory
	 * only if this run created it.
	 */
	private final boolean sdcardWasThere = SDCARD.exists();

	@After
	public void removeDownload() {
		new File("/sdcard/download/高铁精灵.apk").delete();
		if (!sdcardWasThere) {
			// File.delete removes only empty directories, so the file goes first, then its
			// directory, then the root.
			new File("/sdcard/download").delete();
			SDCARD.delete();
		}
	}

	@Test
	public void splashChecksVersionAndMessagesThenTabsOfferTheUpdateWhichDownloads() throws Exception {
		ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class);
		// Saving the login before setup lets the splash fetch unread messages for this phone
		// number.
		TrainUtils.saveLogin(splash.get(), "10001", "123456", "13912345678", "sid");
		WelcomeActivity welcome = splash.setup().get();
		// The splash finishes only after its checks complete, so the next screen is read after
		// waiting.
		waitFor(welcome::isFinishing);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		TApplication app = (TApplication) welcome.getApplication();
		assertTrue(app.updateAvailable); // the server's 1.1 is newer than the installed 1.0
		Cursor unread = MessageDao.getInstance(welcome).queryUnread("13912345678");
		assertEquals(2, unread.getCount());
		unread.close();

		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有新版本哦,是否下载更新?", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The button handler's work is posted to the main looper; idling it records the service
		// start.
		shadowOf(Looper.getMainLooper()).idle();
		Intent update = shadowOf(tabs).getNextStartedService();
		assertEquals(UpdateAppService.class.getName(), update.getComponent().getClassName());

		UpdateAppService service = Robolectric.buildService(UpdateAppService.class, update)
				.create().startCommand(0, 1).get();
		// onHandleIntent runs on the IntentService's own thread; idling it waits for the download.
		shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
		ShadowNotificationManager notifications = shadowOf(
				(NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
		assertEquals("开始下载", notifications.getNotification(0).tickerText.toString());
		byte[] file = Files.readAllBytes(new File("/sdcard/download/高铁精灵.apk").toPath());
		// At least 64 KiB, so the download is more than a trivially small file.
		assertTrue(file.length >= 64 * 1024);
		assertTrue(new String(file, StandardCharsets.UTF_8).startsWith("Update package of the backend stand-in, version 1.1"));

		// The progress messages wait on the main looper; each one updates entry 0.
		List<String> seen = new ArrayList<String>();
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Stepping task by task lets each state of notification 0 be seen before the next task
		// overwrites it.
		while (!main.isIdle()) {
			main.runOneTask();
			Notification n = notifications.getNotification(0);
			// A missing entry means the notification was cancelled.
			if (n == null) {
				seen.add("cancelled");
			} else if (n.extras.containsKey(Notification.EXTRA_TITLE)) {
				seen.add(n.extras.getString(Notification.EXTRA_TITLE));
			} else if (seen.isEmpty()) { // the first progress entry is read out; the others count alike
				// Inflates the remote view into a throwaway parent to read its progress text.
				TextView progress = n.contentView.apply(service, new FrameLayout(service)).findViewById(R.id.tv_progress);
				seen.add(progress.getText().toString());
			} else {
				seen.add("progress");
			}
		}
		// The first progress entry reads a percentage from 1% to 99%, for example 25%.
		assertTrue(seen.toString(), seen.get(0).matches("[1-9]\\d?%"));
		// Completion appears after at least one progress entry, hence an index above 0.
		assertTrue(seen.toString(), seen.indexOf("下载完成") > 0);
		assertNull(notifications.getNotification(0));
		// The file is not a package signed like this app, so no installer opens.
		assertNull(shadowOf(service).getNextStartedActivity());
		// The downloaded file is deleted as well, so removeDownload finds nothing to delete in
		// this case.
		assertFalse(new File("/sdcard/download/高铁精灵.apk").exists());
	}
}
