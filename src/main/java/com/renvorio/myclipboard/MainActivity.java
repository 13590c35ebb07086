/*
 * Runs a translation screen: the user types or pastes text, picks source and target languages, and
 * each request becomes a OneTextTranslate record in translates plus a card on translateBoard.
 * translate() calls Translator.translate and QueryParser.parse on a worker thread, then posts the
 * result or an error back to the card with runOnUiThread. Incoming intents either fill the input
 * (ACTION_SEND) or add a finished card from TranslateService's original and translated text
 * extras. The record list and the chosen languages are saved as parallel arrays in
 * onSaveInstanceState and rebuilt in onRestoreInstanceState, where unfinished records are
 * translated again. Copy buttons put a result on the clipboard through MyClipboardManager.
 */
package com.renvorio.myclipboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.renvorio.myclipboard.Languages.Langs;

import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends Activity {
    public static final Langs DEFAULT_LANG_FROM = Langs.RUSSIAN;
    public static final Langs DEFAULT_LANG_TO = Langs.ENGLISH;
    private MyLinearLayout translateBoard = null;
    private EditText enterText = null;
    private Button translateButton = null;
    private ScrollView scrollBoard = null;
    private Typeface mainFont = null;
    private Typeface altFont = null;
    /**
     * addTranslate removes the board's oldest card once the child count exceeds this value. The
     * translates list is not trimmed with it, so list positions and board positions differ after
     * ten cards.
     */
    public int maxTranslateCountOnBoard = 10;
    private Button buttonLang1 = null;
    private Button buttonLang2 = null;
    private Button buttonSwapLang = null;
    private Button buttonDeleteText = null;
    private Langs currentLangFrom = DEFAULT_LANG_FROM;
    private Langs currentLangTo = DEFAULT_LANG_TO;
    /**
     * When true, requests send only the target abbreviation, and buttonLang1 shows the
     * auto-detection label instead of the source language. It is set by ACTION_SEND intents and by
     * the first item of the source chooser.
     */
    private boolean isAutodeterminateLang = false;
    private EasyTracker easyTracker = null;
    /**
     * Holds one record per request in creation order. onSaveInstanceState serializes it by index,
     * and restored copy buttons read from it by index.
     */
    private ArrayList<OneTextTranslate> translates = new ArrayList<OneTextTranslate>();
 
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	Log.e("myLogs", "onCreate 1");
	setContentView(R.layout.activity_main);

	//получить EasyTracker
	easyTracker = EasyTracker.getInstance(this);
	
	//подключить шрифты
	mainFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
	altFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Italic.ttf");
	//инициализировать контролы
	translateBoard = (MyLinearLayout) findViewById(R.id.linearLayoutTranslate);
	translateButton = (Button) findViewById(R.id.button1);
	enterText = (EditText) findViewById(R.id.editAddr);
	scrollBoard = (ScrollView) findViewById(R.id.scrollViewTranslate);
	buttonLang1 = (Button) findViewById(R.id.buttonLang1);
	buttonLang2 = (Button) findViewById(R.id.buttonLang2);
	buttonSwapLang = (Button) findViewById(R.id.buttonSwapLangs);
	buttonDeleteText = (Button) findViewById(R.id.delete_text);

	//готовим тосты
	TranslateService.toast = MyToast.getToast(this, "Ошибка в сети. Провертье доступ к интернету");

	//установить шрифт
	buttonLang1.setTypeface(mainFont);
	buttonLang2.setTypeface(mainFont);
	buttonSwapLang.setTypeface(mainFont);
	translateBoard.scrollBoard = scrollBoard;
	enterText.setTypeface(mainFont);

	//обработка отправки текста извне
	Intent incoming = getIntent();
	// Shared text only fills the input. Nothing is translated until the user presses translate,
	// Enter or swap, and auto-detection is switched on with the buttons relabelled.
	if (Intent.ACTION_SEND.equals(incoming.getAction())) {
	    enterText.setText(incoming.getExtras().getString(Intent.EXTRA_TEXT));
	    isAutodeterminateLang = true;
	    setLangsButtonText();
	} else if (savedInstanceState == null && incoming.getExtras() != null && incoming.getExtras().getString(TranslateService.ORIGINAL_TEXT_KEY) != null && incoming.getExtras().getString(TranslateService.TRANSLATED_TEXT_KEY) != null) {
	    View view = addTranslate(incoming.getExtras().getString(TranslateService.ORIGINAL_TEXT_KEY), incoming.getExtras().getString(TranslateService.TRANSLATED_TEXT_KEY), true, currentLangFrom, currentLangTo, false, true);
	    Button copyButton = (Button) view.findViewById(R.id.button1);
	    OneTextTranslate restoredTrans = new OneTextTranslate(incoming.getExtras().getString(TranslateService.ORIGINAL_TEXT_KEY), currentLangFrom, currentLangTo);
	    restoredTrans.setTextTranslated(incoming.getExtras().getString(TranslateService.TRANSLATED_TEXT_KEY));
	    translates.add(restoredTrans);
	    copyButton.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		    // Index 0 is restoredTrans. onCreate runs before onRestoreInstanceState, and this
		    // branch requires no saved state, so the list held nothing before the add above.
		    copyToClipboard(translates.get(0).getTextTranslated());
		}
	    });
	}

	buttonSwapLang.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// Swaps the direction. If the input is non-empty, it queues a new record and card in the
		// new direction; earlier cards keep their old direction.
		Langs tmp = currentLangFrom;
		currentLangFrom = currentLangTo;
		currentLangTo = tmp;
		setLangsButtonText();
		if (!enterText.getText().toString().isEmpty()) {
		    OneTextTranslate trans = new OneTextTranslate(enterText.getText().toString(), currentLangFrom, currentLangTo);
		    trans.setAutodeterminateLang(isAutodeterminateLang);
		    translates.add(trans);
		    translate(trans, null);
		}
	    }
	});

	translateButton.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// Empty input still adds a record here. translate() then skips the network call and
		// creates no card, but the empty record stays in translates and is saved with the rest.
		OneTextTranslate trans = new OneTextTranslate(enterText.getText().toString(), currentLangFrom, currentLangTo);
		trans.setAutodeterminateLang(isAutodeterminateLang);
		translates.add(trans);
		translate(trans, null);
	    }
	});

	scrollBoard.setOnTouchListener(new OnTouchListener() {
	    @Override
	    public boolean onTouch(View arg0, MotionEvent arg1) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard whenever the board is touched. Returning false leaves the touch
		// unconsumed, so the ScrollView still scrolls.
		imm.hideSoftInputFromWindow(enterText.getWindowToken(), 0);

		return false;
	    }
	});

	setLangsButtonText();

	buttonLang1.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		chooseLang(buttonLang1, buttonLang2, true);
	    }
	});

	buttonLang2.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		chooseLang(buttonLang1, buttonLang2, false);
	    }
	});

	buttonDeleteText.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		enterText.getText().clear();
	    }
	});

	enterText.setOnKeyListener(new OnKeyListener() {
	    @Override
	    public boolean onKey(View v, int keyCode, KeyEvent event) {
		Log.e("myLogs", "onKey");
		// Acting only on ACTION_DOWN makes one Enter press, a down then an up event, start one
		// request. Returning true consumes the key, so the EditText does not handle it itself.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
		    OneTextTranslate trans = new OneTextTranslate(enterText.getText().toString(), currentLangFrom, currentLangTo);
		    trans.setAutodeterminateLang(isAutodeterminateLang);
		    translates.add(trans);
		    translate(trans, null);
		    return true;
		}
		return false;
	    }
	});

	// The home arrow is handled in onOptionsItemSelected, which calls onBackPressed.
	getActionBar().setDisplayHomeAsUpEnabled(true);
	Log.e("myLogs", "onCreate end");
    }

    //обработка отправки текста извне, когда приложение не остановлено, а просто свернуто еще
    @Override
    protected void onNewIntent(Intent intent) {
	// Mirrors onCreate's intent handling for an activity that is already running. There is no
	// saved-state check here, and isYandex is false, so attribution depends on addTranslate's
	// list-size test. That test runs before trans is added, so it counts only earlier records.
	if (Intent.ACTION_SEND.equals(intent.getAction())) {
	    enterText.setText(intent.getExtras().getString(Intent.EXTRA_TEXT));
	    isAutodeterminateLang = true;
	    setLangsButtonText();
	} else if (intent.getExtras() != null && intent.getExtras().getString(TranslateService.ORIGINAL_TEXT_KEY) != null && intent.getExtras().getString(TranslateService.TRANSLATED_TEXT_KEY) != null) {
	    View view1 = addTranslate(intent.getExtras().getString(TranslateService.ORIGINAL_TEXT_KEY), intent.getExtras().getString(TranslateService.TRANSLATED_TEXT_KEY), true, currentLangFrom, currentLangTo, false, false);
	    Button copyButton = (Button) view1.findViewById(R.id.button1);
	    final OneTextTranslate trans = new OneTextTranslate(intent.getExtras().getString(TranslateService.ORIGINAL_TEXT_KEY), currentLangFrom, currentLangTo);
	    trans.setTextTranslated(intent.getExtras().getString(TranslateService.TRANSLATED_TEXT_KEY));
	    translates.add(trans);
	    copyButton.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		    // Captures trans itself rather than an index, so the copy reads this record even if
		    // the list shifts.
		    copyToClipboard(trans.getTextTranslated());
		}
	    });
	}
	super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
    }

    @Override
    protected void onStart() {
	// EasyTracker's activityStart and activityStop are paired with onStart and onStop so the
	// analytics session follows the visible lifetime.
	EasyTracker.getInstance(this).activityStart(this);
	super.onStart();
    }

    @Override
    protected void onStop() {
	EasyTracker.getInstance(this).activityStop(this);
	super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	getMenuInflater().inflate(R.menu.main, menu);
	return true;
    }

    /**
     * Inflates one card, sets fonts and language labels, and appends the attribution line to the
     * original text when needed; clicking that text then opens the translator's web page. The
     * board insertion is posted through runOnUiThread, so this can be called from translate's
     * worker thread. In that case the returned view may not be attached yet.
     */
    public View addTranslate(String textOrigin, String textTranslated, boolean add, Langs langFrom, Langs langTo, boolean isAutodeterminateLang, boolean isYandex) {
	final View view = View.inflate(this, R.layout.one_translate, null);

	TextView textViewPref = (TextView) view.findViewById(R.id.TextView1);
	TextView textViewText = (TextView) view.findViewById(R.id.descText1);

	TextView textViewLangFrom = (TextView) view.findViewById(R.id.textView2);
	TextView textViewLangTo = (TextView) view.findViewById(R.id.textView3);

	textViewPref.setTypeface(mainFont);
	textViewText.setTypeface(mainFont);
	textViewLangFrom.setTypeface(altFont);
	textViewLangTo.setTypeface(altFont);
	final boolean isItYandex;

	// Callers add the record before a card is drawn, so the first request sees translates.size()
	// == 1 and gets the attribution, while the second sees 2 and does not unless isYandex is
	// passed true.
	if (translates.size() <= 1 && !isYandex) {
	    textOrigin += "\n\nПереведено сервисом «Яндекс.Перевод»";
	    isItYandex = true;
	} else if (isYandex) {
	    textOrigin += "\n\nПереведено сервисом «Яндекс.Перевод»";
	    isItYandex = true;
	} else isItYandex = false;

	// In auto mode the card shows the auto-detection label instead of langFrom. The target
	// language is always shown.
	if (isAutodeterminateLang) {
	    textViewLangFrom.setText("Автоопределение");
	} else {
	    textViewLangFrom.setText(langFrom.getName());
	}
	textViewLangTo.setText(langTo.getName());
	textViewPref.setText(textOrigin);
	if (isItYandex) {
	    textViewPref.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		    final String url = "http://translate.yandex.ru/";
		    Intent i = new Intent(Intent.ACTION_VIEW);
		    i.setData(Uri.parse(url));
		    startActivity(i);
		}
	    });
	}
	textViewText.setText(textTranslated);


	// Slides the card in horizontally from one parent width to the right to its resting place in
	// 300 ms; the Y offset stays 0.
	TranslateAnimation animation = new TranslateAnimation(
		Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT,
		0.0f, Animation.ABSOLUTE, 0.0f,
		Animation.ABSOLUTE, 0.0f);
	animation.setDuration(300);

	view.setAnimation(animation);

	// runOnUiThread runs this at once on the UI thread, but from a background thread it is posted.
	runOnUiThread(new Runnable() {
	    @Override
	    public void run() {
		translateBoard.addView(view);
		// Example: adding the eleventh card makes getChildCount() 11, which is more than 10, so
		// the card at index 0, the oldest, is removed.
		if (translateBoard.getChildCount() > maxTranslateCountOnBoard) {
		    translateBoard.removeViewAt(0);
		}
	    }
	});
	return view;
    }


    /**
     * Keeps the two language buttons in step with currentLangFrom, currentLangTo and
     * isAutodeterminateLang. Call it after any of them change.
     */
    public void setLangsButtonText() {
	if (isAutodeterminateLang) {
	    buttonLang1.setText("Автоопределение");
	} else {
	    buttonLang1.setText(currentLangFrom.getName());
	}
	buttonLang2.setText(currentLangTo.getName());
    }

    /**
     * Rewrites a card's result text. It touches a view, so translate() reaches it only through
     * runOnUiThread.
     */
    public void setTextOnTranslateView(View view, String text) {
	TextView textView = (TextView) view.findViewById(R.id.descText1);
	textView.setText(text);
    }
    
    
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
	// Clear empties the board and the record list together, so the saved state and the board stay
	// consistent. Paste has no break and falls into the empty default. Every item then reaches
	// super, which for the options panel dispatches to onOptionsItemSelected.
	switch (item.getItemId()) {
	case R.id.itemClear:
	    runOnUiThread(new Runnable() {
		@Override
		public void run() {
		    translateBoard.removeAllViews();
		    translates.clear();
		}
	    });
	    break;
	case R.id.itemPaste:
	    pasteText();
	    default:
	}

	return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	// Handle item selection
	switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
	}
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        
        // Parallel arrays: index i of each describes translates.get(i). Languages are stored by
        // toString and parsed back with Langs.valueOf, so toString must yield the enum constant's
        // name.
        String[] texts = new String[translates.size()];
        String[] textsTrans = new String[translates.size()];
        boolean[] translateds = new boolean[translates.size()];
        boolean[] autoLangs = new boolean[translates.size()];
        String[] langFroms = new String[translates.size()];
        String[] langTos = new String[translates.size()];

	Log.e("myLogs", "onSave 1");
        for (int i = 0; i < texts.length; i++) {
            texts[i] = translates.get(i).getTextOrigin();
            textsTrans[i] = translates.get(i).getTextTranslated();
	    translateds[i] = translates.get(i).isTranslated();
            langFroms[i] = translates.get(i).getLangFrom().toString();
            langTos[i] = translates.get(i).getLangTo().toString();
            autoLangs[i] = translates.get(i).isAutodeterminateLang();
        }
	Log.e("myLogs", "onSave end");

        outState.putStringArray("Texts", texts);
        outState.putStringArray("TextsTrans", textsTrans);
        outState.putBooleanArray("isTranslated", translateds);
        outState.putBooleanArray("isAuto", autoLangs);
        outState.putStringArray("langFrom", langFroms);
        outState.putStringArray("langTo", langTos);
        outState.putString("langFromAct", currentLangFrom.toString());
        outState.putString("langToAct", currentLangTo.toString());
        // Saves the current direction and auto mode alongside the records so the language buttons
        // come back as they were.
        outState.putBoolean("isAutoLang", isAutodeterminateLang);

        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
	Log.e("myLogs", "restore 1");
        // Restores only when a record array was saved. The super call and closing log sit inside
        // this check, so they are skipped when no "Texts" array exists.
        if (savedInstanceState != null && savedInstanceState.getStringArray("Texts") != null) {
            String[] texts = savedInstanceState.getStringArray("Texts");
            String[] textsTrans = savedInstanceState.getStringArray("TextsTrans");
            boolean[] translateds = savedInstanceState.getBooleanArray("isTranslated");
            boolean[] autoLangs = savedInstanceState.getBooleanArray("isAuto");
            String[] langFroms = savedInstanceState.getStringArray("langFrom");
            String[] langTos = savedInstanceState.getStringArray("langTo");
            isAutodeterminateLang = savedInstanceState.getBoolean("isAutoLang");
            currentLangFrom = Langs.valueOf(savedInstanceState.getString("langFromAct"));
            currentLangTo = Langs.valueOf(savedInstanceState.getString("langToAct"));
            setLangsButtonText();

            for (int i = 0; i < texts.length; i++) {
                // Rebuilds each record field by field from the same index of every saved array.
                OneTextTranslate tr = new OneTextTranslate(texts[i], Langs.RUSSIAN, Langs.RUSSIAN);
                tr.setTextTranslated(textsTrans[i]);
                tr.setLangFrom(Langs.valueOf(langFroms[i]));
                tr.setLangTo(Langs.valueOf(langTos[i]));
		tr.setTranslated(translateds[i]);
                tr.setAutodeterminateLang(autoLangs[i]);
                translates.add(tr);
            }
	    // Second pass draws one card per record. Only i == 0 passes isYandex true, so the
	    // attribution line lands on the first card.
	    for (int i = 0; i < translates.size(); i++) {
		Log.e("myLogs", "restore add " + i + " " + translates.get(i).isTranslated() + " " + translates.get(i).getLangFrom());
		final boolean isFirst;
		if (i == 0) {
		    isFirst = true;
		} else {
		    isFirst = false;
		}
		// Records that never finished, including failed ones, get an in-progress card, and
		// translate() runs again with that card, so no second card is created.
		if (!translates.get(i).isTranslated()) {
		    View v  = addTranslate(translates.get(i).getTextOrigin(), "Идет перевод...", false, translates.get(i).getLangFrom(), translates.get(i).getLangTo(), translates.get(i).isAutodeterminateLang(), isFirst);
		    translate(translates.get(i), v);
		} else {
		    View v = addTranslate(translates.get(i).getTextOrigin(), translates.get(i).getTextTranslated(), false, translates.get(i).getLangFrom(), translates.get(i).getLangTo(), translates.get(i).isAutodeterminateLang(), isFirst);
		    final Button bt = (Button) v.findViewById(R.id.button1);
		    // Copies i into a final local for the listener; the click reads translates at that
		    // index when it happens.
		    final int index = i;
		    bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    copyToClipboard(translates.get(index).getTextTranslated());
			}
		    });
		}
	    }
	    super.onRestoreInstanceState(savedInstanceState);
	    Log.e("myLogs", "restore end");
        }
    }

    /**
     * The network call runs on a new thread, and UI updates to the card are posted back with
     * runOnUiThread. An empty text makes the thread do nothing, so no card is added.
     */
    public void translate(final OneTextTranslate trans, final View viewTrans) {
	Thread threadTranslate = new Thread(new Runnable() {
	    @Override
	    public void run() {

		if (trans.getTextOrigin().length() != 0) {
		    String textPref = "";

		    final boolean isItYandex;
		    // The prefix is added only while translates is empty. addTranslate separately decides
		    // its own attribution line from its list-size test.
		    if (translates.isEmpty()) {
			textPref = "\nПереведено Yandex Translate";
			isItYandex = true;
		    } else isItYandex = false;

		    //view is not null when restore text form onRestoreInstance()
		    final View view;
		    // A null viewTrans means a new card is needed. A non-null one comes from
		    // onRestoreInstanceState and already shows the in-progress text.
		    if (viewTrans == null) {
			view = addTranslate(trans.getTextOrigin() + textPref, "Идет перевод...", true, trans.getLangFrom(), trans.getLangTo(), trans.isAutodeterminateLang(), isItYandex);
		    } else {
			Log.e("myLogs", "----  -----");
			view = viewTrans;
		    }

		    String inputText = "";
		    String resultText = "";
		    String transTypePref = "";
		    // The direction string is the target abbreviation alone in auto mode, and otherwise
		    // source and target abbreviations joined by a hyphen, in the form from-to.
		    if (trans.isAutodeterminateLang()) {
			transTypePref = trans.getLangTo().getAbbreviation();
		    } else {
			transTypePref = trans.getLangFrom().getAbbreviation() + "-" + trans.getLangTo().getAbbreviation();
		    }
		    boolean hasError = false;
		    String rawData;
		    try {
			inputText = trans.getTextOrigin();
			rawData = Translator.translate(inputText, transTypePref);
		    } catch (IOException e) {
			runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
				String text = "Ошибка";
				trans.setTextTranslated(text);
				trans.setTranslated(false);
				setTextOnTranslateView(view, text);
				MyToast.showToast(MainActivity.this, "Ошибка в сети. Провертье доступ к интернету");
			    }
			});
			return;
		    }
		    try {
			resultText = QueryParser.parse(rawData);
		    } catch (Exception e) {
			resultText = "Ошибка";
			EasyTracker.getInstance(MainActivity.this).send(MapBuilder.createEvent("Trans error", "on trans", e.getMessage(), null).build());
			hasError = true;
		    }
		    final String text = resultText;
		    final boolean isErr = hasError;
		    // Only a successful result wires the card's copy button, with the captured result
		    // text, and sets the record as translated.
		    if (!isErr)
			runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
				trans.setTextTranslated(text);
				trans.setTranslated(true);
				setTextOnTranslateView(view, text);
				Button bt = (Button) view.findViewById(R.id.button1);
				bt.setOnClickListener(new OnClickListener() {
				    @Override
				    public void onClick(View arg0) {
					copyToClipboard(text);
				    }
				});
			    }
			});
		    else
			runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
				trans.setTextTranslated(text);
				trans.setTranslated(false);
				setTextOnTranslateView(view, text);
			    }
			});
		}
	    }
	});
	threadTranslate.start();
    }
    
    /**
     * Shows a language list for the source (from true) or the target. The source list has an extra
     * auto-detection entry at position 0, so every language sits one position further down.
     * Languages.getAllLangsName and Languages.getAllLangs must be in the same order for the chosen
     * index to match.
     */
    public void chooseLang(final Button buttonLang1, final Button buttonLang2, final boolean from) {
	int sizeArray;
	if (from)  sizeArray = (Languages.getAllLangsName().size() + 1);
	else sizeArray = Languages.getAllLangsName().size();
        final String[] langs = new String[sizeArray];
	ArrayList<String> allLangNames = Languages.getAllLangsName();
	if (from) {
	    for (int i = 0; i < allLangNames.size(); i++) {
		langs[i + 1] = allLangNames.get(i);
	    }
	    langs[0] = "Автоопределение";
	    
	} else {
	    for (int i = 0; i < allLangNames.size(); i++) {
		langs[i] = allLangNames.get(i);
	    }
	}
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Выберите язык");
        builder.setItems(langs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
		
		// Only the source chooser touches auto mode: item 0 turns it on and any other item turns
		// it off. The target chooser leaves it unchanged.
		if (from) {
		    if (item == 0) {
			isAutodeterminateLang = true;
		    } else {
			isAutodeterminateLang = false;
		    }
		}
		
        	if (from) {
        	    // Choosing auto leaves currentLangFrom as it was, so that language returns when
        	    // auto is turned off. Example: item 3 in the source list selects
        	    // Languages.getAllLangs().get(2).
        	    if (!isAutodeterminateLang)
        		currentLangFrom = Languages.getAllLangs().get(item - 1);
        	} else {
        	    // The target list has no extra entry, so item maps straight to the language index.
        	    currentLangTo = Languages.getAllLangs().get(item);
		}
		
		if (isAutodeterminateLang) {
		    buttonLang1.setText("Автоопределение");
		} else {
		    buttonLang1.setText(currentLangFrom.getName());
		}
                buttonLang2.setText(currentLangTo.getName());
		// Relabels both buttons again from the fields, with the same result as the direct setText
		// calls above.
		setLangsButtonText();
            }
        });
        builder.setCancelable(true);
        AlertDialog alert = builder.create();
        alert.show();
    }

    

    public void copyToClipboard(String text) {
	MyClipboardManager clipboardManager = new MyClipboardManager();
	// The flag is set before the clipboard write, so it is already raised when the clipboard
	// changes.
	TranslateService.setCopy(true);
	clipboardManager.copyToClipboard(getApplicationContext(), text);
        MyToast.showToast(this, "Скопировано");
    }
    
    public void pasteText() {
	MyClipboardManager clipboardManager = new MyClipboardManager();
	String clipText = clipboardManager.readFromClipboard(getApplicationContext());
	// Replaces the input only with non-empty clipboard text. Nothing is translated until the user
	// starts a request.
	if (!clipText.isEmpty())
	    enterText.setText(clipText);
    }

}
