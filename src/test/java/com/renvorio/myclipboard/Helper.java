package com.renvorio.myclipboard;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowToast;

import stub.TranslateServiceStub;

/** Shared by the tests: the translation-service stand-in and waiting for the app's threads. */
class Helper {

	static HttpServer server;

	/** Starts the stand-in on a free port of this machine and points Translator at it. */
	static void startService() throws Exception {
		server = TranslateServiceStub.start(0);
		System.setProperty(Translator.URL_PROPERTY,
				"http://localhost:" + server.getAddress().getPort() + "/api/v1.5/tr.json/translate");
	}

	static void stopService() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	/** Runs the main looper until the condition holds, as the app's worker threads post to it. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not reached");
			Thread.sleep(20);
		}
	}

	/** Gives the app's threads time to do what they would, for checking that nothing happened. */
	static void settle() throws Exception {
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
	}
}
