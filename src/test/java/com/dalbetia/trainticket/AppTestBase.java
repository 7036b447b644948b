/*
 * Gives every test a fresh backend and fresh singletons. startServer starts the stub server,
 * points AppConfig's URLs at it and clears cached instances by reflection. stopServer shuts the
 * server down after each test, and waitFor polls for asynchronous results.
 */
package com.dalbetia.trainticket;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalbetia.trainticket.common.AppConfig;
import com.dalbetia.trainticket.net.HttpService;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Starts a fresh stub backend for each test, points the app at it, and forgets the singletons
 * that hold a previous test's database or address.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// Passing 0 leaves the port choice to the server, and the actual port is read back with
		// getPort.
		server = StubServer.start(0);
		String base = "http://localhost:" + server.getPort();
		AppConfig.interfaceUrl = base + "/interface";
		AppConfig.apkUrl = base + "/download/trainticket.apk";
		forget(HttpService.class, "instance");
		// Class names are built from these strings, so renaming a DAO or its instance field fails
		// here with ClassNotFoundException or NoSuchFieldException.
		for (String dao : new String[] {"City", "History", "Message", "Passenger", "Receiver", "Train"}) {
			forget(Class.forName("com.dalbetia.trainticket.dao." + dao + "Dao"), "instance");
		}
		TApplication.setCityList(null);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void forget(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Runs the main looper until the condition holds, while requests run on their threads. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Tries at most 100 rounds of 50 ms, about five seconds, before failing.
		for (int i = 0; i < 100; i++) {
			// Idling runs the callbacks that request threads have posted to the main thread, which
			// is where results reach the screens.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Waits until a toast with the text shows. */
	protected static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}
}
