/*
 * Checks three app-wide behaviours with Robolectric shadows. The back key on the main tabs opens
 * an exit dialog. HttpService reports a non-200 reply through onError and can still make new
 * requests. A connectivity broadcast shows a toast only once the network is gone. Each test drives
 * the main looper itself so that queued dialog and broadcast work runs before the asserts.
 */
package com.dalbetia.trainticket.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;

import com.dalbetia.trainticket.AppTestBase;
import com.dalbetia.trainticket.activity.MainTabActivity;
import com.dalbetia.trainticket.common.AppConfig;
import com.dalbetia.trainticket.net.HttpService;
import com.dalbetia.trainticket.net.ResponseCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Back on the main tabs asks before exiting; losing the network shows a toast, and a
 * reply other than 200 is an error.
 */
public class ExitAndNetworkTest extends AppTestBase {

	@Test
	public void backOnTheMainTabsAsksBeforeExiting() {
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// A full key press, down then up, is dispatched the way the system delivers one.
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertEquals("您是否要退出高铁精灵客户端", shadowOf(ask).getMessage().toString());
		// In this dialog the negative button carries the confirm label, so the positive button is
		// the one that leaves the app running.
		assertEquals("确定", ask.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 取消
		// Idling runs the dismissal posted by the click, so isShowing reflects it.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertFalse(tabs.isFinishing());
	}

	@Test
	public void repliesOtherThan200AreErrorsAndGiveBackTheirConnection() throws Exception {
		// A path the test server answers with a status other than 200, so every request below
		// fails.
		AppConfig.interfaceUrl = "http://localhost:" + server.getPort() + "/missing";
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array, so the anonymous callback can change a count the lambda below
		// reads.
		int[] errors = { 0 };
		ResponseCallback callback = new ResponseCallback() {
			public boolean onResponse(JSONObject json) {
				return true;
			}

			public void onError(Exception e) {
				errors[0]++;
			}
		};
		// More requests than the client keeps connections for.
		for (int i = 0; i < 3; i++) {
			HttpService.getInstance().sendPost(activity, new String[] { "type" },
					new String[] { "findSystemSetting" }, callback);
		}
		waitFor(() -> errors[0] == 3);
	}

	@Test
	public void networkLossShowsItsToast() {
		Application app = RuntimeEnvironment.getApplication();
		// The first broadcast goes out while the shadow still reports a connection, so the
		// receiver must stay quiet.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount()); // still connected
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Clearing the active network and marking both mobile and Wi-Fi disconnected makes every
		// connectivity query read offline.
		cm.setActiveNetworkInfo(null);
		for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			cm.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false,
					NetworkInfo.State.DISCONNECTED));
		}
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Broadcasts are delivered on the main looper, so it must idle before the toast exists.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络已中断！", ShadowToast.getTextOfLatestToast());
	}
}
