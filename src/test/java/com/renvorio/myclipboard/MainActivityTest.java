/*
 * Exercises the translation screen: the input field, the language buttons and the board of result
 * cards, each card holding the original, its translation and the language pair. Translations come
 * from the local server that Helper starts, so each test waits on the main looper until a card's
 * placeholder has been replaced. Cards are found by their index on the board, newest last. The
 * tests also cover the clipboard, the menu, shared text, notification extras and recreation of the
 * activity.
 */
package com.renvorio.myclipboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Kept so tests can recreate the activity or hand it a new intent.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private EditText input;
	private Button translateButton;

	@Before
	public void setUp() throws Exception {
		// The cards are built on the translation thread, where only the real View.setAnimation runs.
		ShadowView.setUseRealViewAnimations(true);
		Helper.startService();
	}

	@After
	public void tearDown() {
		Helper.stopService();
	}

	private void open(Intent intent) {
		// setup takes the activity through create, start and resume before any view is read.
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		main = controller.get();
		input = (EditText) main.findViewById(R.id.editAddr);
		// Looked up before any card, which has a button1 of its own.
		translateButton = (Button) main.findViewById(R.id.button1);
	}

	private ViewGroup board() {
		return (ViewGroup) main.findViewById(R.id.linearLayoutTranslate);
	}

	private View card(int index) {
		return board().getChildAt(index);
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Translates the input and returns the new card once its translation has arrived. */
	private View translate(String text) throws Exception {
		input.setText(text);
		// Counted before the click so the new card's index is known; a card first shows a
		// placeholder and is filled in when the answer arrives.
		final int cards = board().getChildCount();
		translateButton.performClick();
		Helper.waitFor(() -> board().getChildCount() > cards && !text(card(cards), R.id.descText1).equals("Идет перевод..."));
		return card(cards);
	}

	private String clipboard() {
		// Reads back through the app's own clipboard helper.
		return new MyClipboardManager().readFromClipboard(main);
	}

	private void pickLanguage(int button, int item) {
		// Opens the button's language list and clicks the given row of the dialog it shows.
		main.findViewById(button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void translatesByButtonAndEnterAndCopies() throws Exception {
		open(new Intent());
		View card = translate("Привет мир");
		assertEquals("Privet mir", text(card, R.id.descText1));
		assertTrue(text(card, R.id.TextView1).startsWith("Привет мир"));
		assertEquals("Русский", text(card, R.id.textView2));
		assertEquals("Английский", text(card, R.id.textView3));
		// Each card has its own copy button, which copies the translation and shows a toast.
		card.findViewById(R.id.button1).performClick();
		assertEquals("Privet mir", clipboard());
		assertEquals("Скопировано", Helper.toastText());

		input.setText("Мир");
		// Enter in the input should translate just as the button does.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Helper.waitFor(() -> board().getChildCount() == 2 && text(card(1), R.id.descText1).equals("Mir"));

		// Empty input adds no card; settle gives any thread time to add one before the count is
		// checked.
		input.setText("");
		translateButton.performClick();
		Helper.settle();
		assertEquals(2, board().getChildCount());
		// Quotes and a line break should survive the request, the JSON answer and the card.
		assertEquals("\"Da\"\nNet", text(translate("\"Да\"\nНет"), R.id.descText1));
	}

	@Test
	public void boardKeepsTheTenNewestCards() throws Exception {
		open(new Intent());
		// Ten cards fill the board and the eleventh drops the oldest, so "Мир 0" is gone, card 0
		// starts with "Мир 1" and the new card lands at index 9.
		for (int i = 0; i < 10; i++)
			translate("Мир " + i);
		input.setText("Утро");
		translateButton.performClick();
		Helper.waitFor(() -> text(card(9), R.id.descText1).equals("Utro"));
		assertEquals(10, board().getChildCount());
		assertTrue(text(card(0), R.id.TextView1).startsWith("Мир 1"));
	}

	@Test
	public void networkFailureOrAnErrorAnswerShowsErrorOnTheCard() throws Exception {
		open(new Intent());
		String url = System.getProperty(Translator.URL_PROPERTY);
		// A JSON error answer should mark the card "Ошибка"; once the server is stopped the
		// request fails outright and the network toast appears as well.
		System.setProperty(Translator.URL_PROPERTY, url.replace("/translate", "/detect")); // answers {"code":404,...}
		assertEquals("Ошибка", text(translate("Привет"), R.id.descText1));
		Helper.stopService();
		View card = translate("Привет");
		assertEquals("Ошибка", text(card, R.id.descText1));
		assertEquals("Ошибка в сети. Провертье доступ к интернету", Helper.toastText());
	}

	@Test
	public void autoDetectSendsOnlyTheTargetAndSwapTranslatesAgain() throws Exception {
		open(new Intent());
		// Row 0 of the source list is auto-detect, so row 2 is ENGLISH; picking it first proves
		// that the later row 0 really switches the button.
		pickLanguage(R.id.buttonLang1, 2); // Английский, so that en-en would leave the text as it is
		assertEquals("Английский", text(main.getWindow().getDecorView(), R.id.buttonLang1));
		pickLanguage(R.id.buttonLang1, 0);
		assertEquals("Автоопределение", text(main.getWindow().getDecorView(), R.id.buttonLang1));
		// With auto-detect on, the card's source label shows the auto-detect entry instead of a
		// language.
		View card = translate("Привет");
		assertEquals("Privet", text(card, R.id.descText1));
		assertEquals("Автоопределение", text(card, R.id.textView2));

		pickLanguage(R.id.buttonLang1, 1); // Русский
		input.setText("Mir");
		// Swap turns the pair into English to Russian and translates the input again at once,
		// which gives a second card.
		main.findViewById(R.id.buttonSwapLangs).performClick();
		Helper.waitFor(() -> board().getChildCount() == 2 && text(card(1), R.id.descText1).equals("Мир"));
		assertEquals("Английский", text(card(1), R.id.textView2));
		assertEquals("Русский", text(card(1), R.id.textView3));
	}

	@Test
	public void clearButtonAndMenuClearAndPaste() throws Exception {
		open(new Intent());
		translate("Привет");
		// The clear button empties only the input, while the Clear menu item empties the board.
		main.findViewById(R.id.delete_text).performClick();
		assertEquals("", input.getText().toString());
		shadowOf(main).clickMenuItem(R.id.itemClear);
		assertEquals(0, board().getChildCount());
		main.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", "из буфера"));
		// Paste puts the clipboard's plain text into the input.
		shadowOf(main).clickMenuItem(R.id.itemPaste);
		assertEquals("из буфера", input.getText().toString());
	}

	@Test
	public void sharedTextFillsTheInputWithAutoDetect() {
		// Shared plain text only fills the input and switches the source to auto-detect; no card
		// is made.
		open(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Общий текст"));
		assertEquals("Общий текст", input.getText().toString());
		assertEquals("Автоопределение", text(main.getWindow().getDecorView(), R.id.buttonLang1));
		assertEquals(0, board().getChildCount());
	}

	@Test
	public void notificationExtrasGiveACardThatCopies() {
		// The original and translated extras make a card at once, without any request.
		open(new Intent().putExtra("original", "Привет").putExtra("translated", "Privet"));
		assertEquals("Privet", text(card(0), R.id.descText1));
		card(0).findViewById(R.id.button1).performClick();
		assertEquals("Privet", clipboard());

		// A second intent to the running activity adds its card after the first one.
		controller.newIntent(new Intent().putExtra("original", "Мир").putExtra("translated", "Mir"));
		assertEquals("Mir", text(card(1), R.id.descText1));
		card(1).findViewById(R.id.button1).performClick();
		assertEquals("Mir", clipboard());

		// Both cards should survive recreation.
		controller.recreate();
		main = controller.get();
		assertEquals(2, board().getChildCount());
	}

	@Test
	public void cardsSurviveRecreationAndUntranslatedOnesAreSentAgain() throws Exception {
		open(new Intent());
		translate("Привет");
		// With the server down, the second card fails.
		Helper.stopService();
		assertEquals("Ошибка", text(translate("Мир"), R.id.descText1));
		// Restarts on a new port and points Translator at it, so the retry after recreation can
		// succeed.
		Helper.startService();
		input.setText("Утро"); // typed but not sent: the card keeps its own text

		controller.recreate();
		main = controller.get();
		// After recreation the failed card is sent again with its own text and gets "Mir"; the
		// translated card keeps "Privet" and can still be copied.
		Helper.waitFor(() -> board().getChildCount() == 2 && text(card(1), R.id.descText1).equals("Mir"));
		assertEquals("Privet", text(card(0), R.id.descText1));
		card(0).findViewById(R.id.button1).performClick();
		assertEquals("Privet", clipboard());
	}

	@Test
	public void homeActsAsBackAndAttributionOpensTheServiceSite() throws Exception {
		open(new Intent());
		View card = translate("Привет");
		// Tapping the original text should open the translation service's site with a VIEW intent.
		card.findViewById(R.id.TextView1).performClick();
		Intent site = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("translate.yandex.ru", site.getData().getHost());

		// The action bar's home item finishes the activity, as Back would.
		shadowOf(main).clickMenuItem(android.R.id.home);
		assertTrue(main.isFinishing());
	}
}
