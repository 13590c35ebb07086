/*
 * Tests the clipboard translation service: text copied as another app would copy it should yield a
 * notification with its translation, and the permanent notification with id 0 pauses, resumes and
 * stops the service. Before creating the service, each test starts the local translation server,
 * stores a Russian to English pair in the service's settings and clears the static auto-detect
 * flag. Notification views are inflated from their RemoteViews so that their texts can be read and
 * their buttons clicked. Translations arrive from another thread, so tests wait on the main looper
 * until the expected number of notifications is reached.
 */
package com.renvorio.myclipboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TranslateServiceTest {

	private HomeActivity home;
	private ServiceController<TranslateService> controller;
	private NotificationManager notifications;
	private ClipboardManager clipboard;

	@Before
	public void setUp() throws Exception {
		Helper.startService();
		// The home activity supplies the context for system services, views and the files
		// directory.
		home = Robolectric.setupActivity(HomeActivity.class);
		notifications = home.getSystemService(NotificationManager.class);
		clipboard = home.getSystemService(ClipboardManager.class);
		// The pair the service reads; commit writes it before the service is created.
		home.getSharedPreferences(TranslateService.SETTINGS, 0).edit()
				.putString("LANG_FROM", "RUSSIAN").putString("LANG_TO", "ENGLISH").commit();
		// A static field, so it is set here instead of relying on its value from any earlier test.
		TranslateService.isAutodeterminateLang = false;
	}

	@After
	public void tearDown() {
		Helper.stopService();
	}

	private void startService() {
		// Only create is run; the tests expect that to post the permanent notification and to
		// start watching the clipboard.
		controller = Robolectric.buildService(TranslateService.class).create();
	}

	/** Copies text as another app would. */
	private void copy(String text) {
		clipboard.setPrimaryClip(ClipData.newPlainText("", text));
	}

	private List<Notification> translations() {
		List<Notification> all = shadowOf(notifications).getAllNotifications();
		// Drops the permanent notification with id 0 so that only translations remain; if it was
		// never posted, remove(null) removes nothing.
		all.remove(shadowOf(notifications).getNotification(0));
		return all;
	}

	private View shown(Notification notification) {
		// Inflates the notification's RemoteViews into a throwaway parent so that its views can be
		// read and clicked.
		return notification.contentView.apply(home, new FrameLayout(home));
	}

	private String title(Notification notification) {
		return ((TextView) shown(notification).findViewById(R.id.notification_download_layout_title)).getText().toString();
	}

	/** Taps a button of a notification, whose PendingIntent broadcasts to the service. */
	private void tap(Notification notification, int button) throws Exception {
		shown(notification).findViewById(button).performClick();
		// Because the condition is already true, waitFor idles the main looper once, which
		// delivers the broadcast.
		Helper.waitFor(() -> true);
	}

	private Notification waitForTranslation(int count) throws Exception {
		// Waits for exactly count translation notifications and returns the first of them.
		Helper.waitFor(() -> translations().size() == count);
		return translations().get(0);
	}

	@Test
	public void clipboardChangeIsTranslatedIntoANotificationThatOpensTheCard() throws Exception {
		startService();
		copy("Привет");
		Notification notification = waitForTranslation(1);
		assertEquals("Privet", title(notification));

		// The notification's content intent should open MainActivity with the pair shown as a
		// card.
		notification.contentIntent.send();
		Intent intent = shadowOf(home.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		TextView card = (TextView) main.findViewById(R.id.descText1);
		assertEquals("Privet", card.getText().toString());
	}

	@Test
	public void copyButtonCopiesItsTranslationWithoutTranslatingItAgain() throws Exception {
		startService();
		copy("Привет");
		waitForTranslation(1);
		copy("Мир");
		Helper.waitFor(() -> translations().size() == 2);
		// The order of the notifications is not fixed, so the "Mir" one is picked by its title.
		Notification second = "Mir".equals(title(translations().get(0))) ? translations().get(0) : translations().get(1);

		// The copy button puts the translation on the clipboard; the clipboard change this causes
		// must not bring a third notification, and settle gives one time to appear.
		tap(second, R.id.imageView2);
		assertEquals("Mir", new MyClipboardManager().readFromClipboard(home));
		assertEquals("Скопировано", Helper.toastText());
		Helper.settle();
		assertEquals(2, translations().size());
	}

	@Test
	public void permanentNotificationPausesAndStopsTranslating() throws Exception {
		startService();
		Notification permanent = shadowOf(notifications).getNotification(0);
		// imageView2 on the permanent notification toggles pausing; "Привет" is copied while
		// paused and gets no notification, so "Mir" is the first translation.
		tap(permanent, R.id.imageView2);
		assertFalse(TranslateService.isTranslate());
		copy("Привет");
		permanent = shadowOf(notifications).getNotification(0);
		tap(permanent, R.id.imageView2);
		assertTrue(TranslateService.isTranslate());
		copy("Мир");
		assertEquals("Mir", title(waitForTranslation(1)));

		// imageView1 stops the service through stopSelf, so later copies are not translated.
		tap(permanent, R.id.imageView1);
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		copy("Утро");
		Helper.settle();
		assertEquals(1, translations().size());
	}

	@Test
	public void noPermanentNotificationWhileTheSettingIsOff() {
		// With the setting off, creating the service posts no notification with id 0.
		PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean(Preferences.SHOW_NOTIFICATIONS, false).commit();
		startService();
		assertNull(shadowOf(notifications).getNotification(0));
	}

	@Test
	public void networkFailureShowsTheToastAndNoNotification() throws Exception {
		startService();
		Helper.stopService();
		copy("Привет");
		// The network failure shows the service's own static toast, and the wait ends once that
		// toast is the latest one.
		Helper.waitFor(() -> ShadowToast.getLatestToast() == TranslateService.toast);
		assertEquals(0, translations().size());
	}

	@Test
	public void clearedClipboardIsNotTranslated() throws Exception {
		// Catches any exception thrown on another thread while the clipboard is cleared; finally
		// puts the old handler back even if the test fails.
		Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
		try {
			startService();
			clipboard.clearPrimaryClip();
			Helper.settle();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertNull(crash[0]);
		assertEquals(0, translations().size());
	}

	@Test
	public void translateUrlWritesThePageAndOpensIt() throws Exception {
		Helper.server.createContext("/page.html", exchange -> {
			byte[] page = "<p>Привет</p>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		// No stock browser here, only the system's chooser.
		shadowOf(home.getApplication()).checkActivities(true);
		// With checkActivities on, starting an activity that nothing resolves fails, so an
		// activity is registered for ACTION_CHOOSER.
		ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
		shadowOf(home.getPackageManager()).addActivityIfNotPresent(chooser);
		IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
		choose.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(home.getPackageManager()).addIntentFilterForActivity(chooser, choose);
		startService();
		// Called directly; the file and the started activity are checked right after the call, so
		// it is expected to finish its work before returning.
		controller.get().translateURL(URI.create("http://localhost:" + Helper.server.getAddress().getPort() + "/page.html"), "ru-en");
		File file = new File(home.getFilesDir(), "1.htm");
		// The page is served without a Content-Type header, so Translator decodes it as UTF-8, and
		// the service is expected to write the translation as UTF-8 too.
		assertEquals("<p>Privet</p>", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		Intent opened = shadowOf(home.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, opened.getAction());
		// The chooser intent carries, in EXTRA_INTENT, the VIEW intent for the saved file.
		opened = opened.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(file.getPath(), opened.getData().getPath());
	}
}
