/*
 * Drives the home menu under Robolectric against the local translation server, which Helper starts
 * before each test and stops after it. Each test clicks a menu row, then checks what followed: the
 * activity or service started, the dialog shown, or the preferences saved. Dialogs are reached
 * through ShadowAlertDialog.getLatestAlertDialog, so each one has to be read right after the click
 * that opens it. The site tests wait on the main looper with Helper.waitFor, because the page
 * result arrives later.
 */
package com.renvorio.myclipboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * A fresh home activity for each test, created once the server is up.
	 */
	private HomeActivity home;

	@Before
	public void setUp() throws Exception {
		// Started first so that Translator.URL_PROPERTY already names this run's port when the
		// activity is set up.
		Helper.startService();
		home = Robolectric.setupActivity(HomeActivity.class);
	}

	@After
	public void tearDown() {
		Helper.stopService();
	}

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks a menu row and returns the alert dialog shown last; if the click shows none, an
	 * earlier dialog or null comes back.
	 */
	private AlertDialog openDialog(int item) {
		home.findViewById(item).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private String dialogText(AlertDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * Checks all seven labels; the typeface check proves only that the exit row uses some font
	 * other than Typeface.DEFAULT.
	 */
	@Test
	public void menuShowsItsSevenItemsInRoboto() {
		assertEquals("Перевод текста", text(R.id.TextView02));
		assertEquals("Перевод буфера обмена", text(R.id.TextView03));
		assertEquals("Перевод сайта", text(R.id.TextView07));
		assertEquals("Настройки", text(R.id.TextView05));
		assertEquals("Справка", text(R.id.TextView01));
		assertEquals("О программе", text(R.id.TextView04));
		assertEquals("Выход", text(R.id.hint1));
		Typeface font = ((TextView) home.findViewById(R.id.hint1)).getTypeface();
		assertNotNull(font);
		assertNotSame(Typeface.DEFAULT, font);
	}

	@Test
	public void translateItemOpensMainActivity() {
		home.findViewById(R.id.linearTranslate).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsItemOpensPreferencesWhoseCheckboxTurnsTheNotificationOff() {
		home.findViewById(R.id.linearSettings).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(Preferences.class.getName(), intent.getComponent().getClassName());
		// Nothing has stored the key yet, so the default true is read.
		assertTrue(Preferences.getShowNotifications(home));
		// Built from the captured intent so that it inflates R.xml.preferences; row 0 is taken to
		// be the checkbox, and clicking it stores false under SHOW_NOTIFICATIONS.
		Preferences preferences = Robolectric.buildActivity(Preferences.class, intent).setup().get();
		preferences.getListView().performItemClick(null, 0, 0);
		assertFalse(Preferences.getShowNotifications(home));
	}

	@Test
	public void aboutAndHelpShowTheirTextsAndCloseOnOk() {
		AlertDialog about = openDialog(R.id.linearAbout);
		assertTrue(about.isShowing());
		assertTrue(dialogText(about, R.id.hint1).contains("Мой буфер обмена"));
		assertTrue(dialogText(about, R.id.TextView01).contains("«Яндекс.Перевод»"));
		// Both dialogs close through their own ok_button view, not through a dialog button.
		about.findViewById(R.id.ok_button).performClick();
		assertFalse(about.isShowing());

		AlertDialog help = openDialog(R.id.linearHelp);
		assertEquals("Справка", dialogText(help, R.id.TextView02));
		assertTrue(dialogText(help, R.id.hint1).contains("Перевод текста"));
		help.findViewById(R.id.ok_button).performClick();
		assertFalse(help.isShowing());
	}

	@Test
	public void exitFinishes() {
		home.findViewById(R.id.linearExit).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void clipboardDialogSavesThePairAndStartsTheService() {
		// The target list has no auto-detect row, so item 3 is the fourth constant of
		// Languages.Langs, GERMAN.
		AlertDialog dialog = openDialog(R.id.linearClipBoard);
		Button from = (Button) dialog.findViewById(R.id.buttonLang1);
		Button to = (Button) dialog.findViewById(R.id.buttonLang2);
		assertEquals("Русский", from.getText().toString());
		to.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // Немецкий
		dialog.findViewById(R.id.buttonSwapLangs).performClick();
		assertEquals("Немецкий", from.getText().toString());
		assertEquals("Русский", to.getText().toString());
		// In the source list row 0 is the auto-detect entry, which pushes every language down by
		// one.
		from.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("Автоопределение", from.getText().toString());

		// Cancel closes the dialog and starts no TranslateService.
		dialog.findViewById(R.id.cancel_button).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(home).getNextStartedService());

		// Reopened and confirmed without changes; the assertions expect the picks made before
		// Cancel to be saved, with the source kept as GERMAN and auto-detection held separately in
		// the static flag.
		dialog = openDialog(R.id.linearClipBoard);
		dialog.findViewById(R.id.ok_button).performClick();
		assertFalse(dialog.isShowing());
		SharedPreferences prefs = home.getSharedPreferences(TranslateService.SETTINGS, 0);
		assertEquals("GERMAN", prefs.getString("LANG_FROM", null));
		assertEquals("RUSSIAN", prefs.getString("LANG_TO", null));
		assertTrue(TranslateService.isAutodeterminateLang);
		Intent service = shadowOf(home).getNextStartedService();
		assertEquals(TranslateService.class.getName(), service.getComponent().getClassName());
		// Creating the service from the captured intent should switch translation on and post the
		// permanent notification with id 0.
		Robolectric.buildService(TranslateService.class, service).create();
		assertTrue(TranslateService.isTranslate());
		assertNotNull(shadowOf(home.getSystemService(android.app.NotificationManager.class)).getNotification(0));
	}

	/**
	 * Opens the site dialog and types an address into its field without confirming.
	 */
	private AlertDialog siteDialog(String address) {
		AlertDialog dialog = openDialog(R.id.LinearTransSite);
		((EditText) dialog.findViewById(R.id.editAddr)).setText(address);
		return dialog;
	}

	@Test
	public void siteIsTranslatedAndOpenedInThePickedBrowser() throws Exception {
		// Serves a small page from the test server; Translator.getHtml decodes it with the charset
		// named in Content-Type.
		Helper.server.createContext("/page.html", exchange -> {
			byte[] page = "<html><body><h1>Привет, мир</h1></body></html>".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		// Registers one activity that handles http VIEW intents, so the app's browser chooser
		// should list exactly one entry.
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		shadowOf(home.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter http = new IntentFilter(Intent.ACTION_VIEW);
		http.addCategory(Intent.CATEGORY_DEFAULT);
		http.addDataScheme("http");
		shadowOf(home.getPackageManager()).addIntentFilterForActivity(browser, http);

		AlertDialog dialog = siteDialog("localhost:" + Helper.server.getAddress().getPort() + "/page.html");
		Button from = (Button) dialog.findViewById(R.id.buttonLang1);
		assertEquals("Русский", from.getText().toString());
		from.performClick();
		AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
		// Here item 3 is UKRAINIAN, the third constant, because the source list starts with
		// auto-detect.
		shadowOf(languages).clickOnItem(3);
		assertEquals("Украинский", from.getText().toString());
		dialog.findViewById(R.id.ok_button).performClick();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.progressBar1).getVisibility());
		assertEquals("http://localhost:" + Helper.server.getAddress().getPort() + "/page.html",
				((EditText) dialog.findViewById(R.id.editAddr)).getText().toString());
		// The chooser is the next dialog after the language list and appears only once the page
		// has been fetched and translated.
		Helper.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != languages);
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Open page in ...", shadowOf(chooser).getTitle().toString());
		assertEquals(1, chooser.getListView().getAdapter().getCount());
		assertEquals(home.getPackageManager().getApplicationLabel(home.getPackageManager().getApplicationInfo("org.example.browser", 0)),
				chooser.getListView().getAdapter().getItem(0));
		// The row is built directly from the adapter so the test can check that it carries a left
		// icon.
		TextView row = (TextView) chooser.getListView().getAdapter().getView(0, null, chooser.getListView());
		assertNotNull(row.getCompoundDrawables()[0]);

		// Picking the browser opens the translated copy saved as 1.htm in the app's files
		// directory, and this flow is expected to write it as UTF-16.
		shadowOf(chooser).clickOnItem(0);
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(browser, opened.getComponent());
		File file = new File(home.getFilesDir(), "1.htm");
		assertEquals(file.getPath(), opened.getData().getPath());
		assertEquals("<html><body><h1>Privet, mir</h1></body></html>", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_16));
	}

	@Test
	public void badAddressShowsAnError() throws Exception {
		// No page is registered at this path, so opening it should end in the error toast.
		siteDialog("localhost:" + Helper.server.getAddress().getPort() + "/missing.html").findViewById(R.id.ok_button).performClick();
		Helper.waitFor(() -> "Ошибка при открытии адреса".equals(Helper.toastText()));

		// Clears the first toast so that the next wait cannot pass on it.
		ShadowToast.reset();
		String secure = "https://localhost:" + Helper.server.getAddress().getPort() + "/page.html";
		Helper.stopService(); // refused at once
		AlertDialog dialog = siteDialog(secure);
		dialog.findViewById(R.id.ok_button).performClick();
		// An address that already has a scheme is left as typed.
		assertEquals(secure, ((EditText) dialog.findViewById(R.id.editAddr)).getText().toString());
		Helper.waitFor(() -> "Ошибка при открытии адреса".equals(Helper.toastText()));
	}
}
