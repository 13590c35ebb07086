/*
 * Home menu that sends taps to the translator screen, settings, help, about, exit, clipboard
 * translation and whole-page translation. The language choice lives in three fields
 * (currentLangFrom, currentLangTo, isAutodeterminateLang). Both translation dialogs and chooseLang
 * share them, so a choice made in one dialog carries into the next. Clipboard translation hands
 * the pair to TranslateService through shared preferences and a static flag, and restarts the
 * service. Page translation downloads HTML on a worker thread, translates it, writes it to a file
 * in the app's files directory and lets the user pick a browser to open it.
 */
package com.renvorio.myclipboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.renvorio.myclipboard.Languages.Langs;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

public class HomeActivity extends Activity {
	

	/**
	 * Set in onCreate and passed to every dialog. The menu handlers only exist after onCreate
	 * attaches them, so they never see it null.
	 */
	private Typeface mainFont = null;	
	
	private LinearLayout menuItemTranslate = null;
	private LinearLayout menuItemClipboard = null;
	private LinearLayout menuItemAbout = null;
	private LinearLayout menuItemSettings = null; 
	private LinearLayout menuItemHelp = null;
	private LinearLayout menuItemExit = null;
	private LinearLayout menuItemSite = null;
	
	private final Langs DEFAULT_LANG_FROM = Langs.RUSSIAN;
	private final Langs DEFAULT_LANG_TO = Langs.ENGLISH;
	
	/**
	 * When true, the source language is detected instead of chosen, and currentLangFrom keeps
	 * whatever value it last had.
	 */
	private boolean isAutodeterminateLang = false;
	private Langs currentLangFrom = DEFAULT_LANG_FROM;
	private Langs currentLangTo = DEFAULT_LANG_TO;
	
	private EasyTracker easyTracker = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		

		// The layout must be set before loadViews, because findViewById returns null on an
		// activity with no content view.
		setContentView(R.layout.activity_home);
		easyTracker = EasyTracker.getInstance(this);

		// Must run before the setOnClickListener calls below, which dereference the fields it
		// fills.
		loadViews();
		
		// TranslateService reports network errors through this static toast, which is built here
		// with this activity as its context.
		TranslateService.toast = MyToast.getToast(HomeActivity.this, "Ошибка в сети. Провертье доступ к интернету");

		mainFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		
		((TextView)findViewById(R.id.hint1)).setTypeface(mainFont);
		((TextView)findViewById(R.id.TextView01)).setTypeface(mainFont);
		((TextView)findViewById(R.id.TextView03)).setTypeface(mainFont);
		((TextView)findViewById(R.id.TextView02)).setTypeface(mainFont);
		((TextView)findViewById(R.id.TextView04)).setTypeface(mainFont);
		((TextView)findViewById(R.id.TextView05)).setTypeface(mainFont);
		((TextView)findViewById(R.id.TextView07)).setTypeface(mainFont);
		
		
		
		
		menuItemTranslate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onClickTranslate();
			}
		});
		

		menuItemClipboard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onClickClipboardTranslate();
			}
		});
		
		
		menuItemSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			    Intent i = new Intent(getApplicationContext(), Preferences.class);
			    startActivity(i);
			}
		});
		
				
		menuItemAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onClickAbout();
			}
		});
				
		
		menuItemHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onClickHelp();
			}
		});
		

		menuItemExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onClickExit();
			}
		});
		
		
		menuItemSite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onClickTransSite();
			}
		});
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart() {
	  // onStart and onStop mark the visible span of this activity for the analytics tracker.
	  EasyTracker.getInstance(this).activityStart(this);
	  super.onStart();
	}
	@Override
	protected void onStop() {
	  EasyTracker.getInstance(this).activityStop(this);
	  super.onStop();
	}
	
	/**
	 * Looks up the seven menu rows from the inflated home layout into the fields used by onCreate.
	 */
	public void loadViews() {
		menuItemClipboard =(LinearLayout) findViewById(R.id.linearClipBoard);
		menuItemTranslate =(LinearLayout) findViewById(R.id.linearTranslate);
		menuItemSettings = (LinearLayout) findViewById(R.id.linearSettings);
		menuItemAbout = (LinearLayout) findViewById(R.id.linearAbout);
		menuItemHelp =(LinearLayout) findViewById(R.id.linearHelp);
		menuItemExit =(LinearLayout) findViewById(R.id.linearExit);		
		menuItemSite =(LinearLayout) findViewById(R.id.LinearTransSite);
	}
	
	/**
	 * Shows a language list and writes the pick into the shared language fields, then relabels
	 * both buttons. It relies on getAllLangs() listing languages in the same order as
	 * getAllLangsName().
	 */
	public void chooseLang(final Button buttonLang1, final Button buttonLang2, final boolean from) {

		int sz;
		if (from) sz = Languages.getAllLangsName().size()+1;
		else      sz = Languages.getAllLangsName().size();
		
		// The source list has one extra slot for the auto-detect entry. With N languages it holds
		// N+1 items, and tapping item 3 selects getAllLangs().get(2). The target list maps indices
		// directly.
		String[] langs = new String[sz];  //+1 dlya oprede;eniya yazika
		
		ArrayList<String> s = Languages.getAllLangsName();
		
		if (from)	{
			for (int i=0; i<s.size(); i++){		
				langs[i+1]=s.get(i);
			}
			// Slot 0 is the auto-detect entry, which is why the names were copied starting at
			// index 1.
			langs[0] = "Автоопределение";
		}
		else {
			for (int i=0; i<s.size(); i++){		
				langs[i]=s.get(i);
			}
			
		}	
	
		AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
		builder.setTitle("Выберите язык");
		
		builder.setItems(langs, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	
		    	// Only the source list touches the flag, so picking a target keeps an earlier
		    	// auto-detect choice.
		    	if (from) {
			    	if (item == 0) isAutodeterminateLang = true;
			    	else  isAutodeterminateLang = false;
		    	}
		    	
        		if (from)	{
        			// Auto-detect leaves currentLangFrom unchanged, so the previous source
        			// language comes back if the flag is later cleared.
        			if (!isAutodeterminateLang)	
        				currentLangFrom = Languages.getAllLangs().get(item-1);
        		}
        		else 
        			currentLangTo = Languages.getAllLangs().get(item);
        			        		 			
        		
        		
        		// Button 1 shows the auto-detect label while the flag is set, otherwise the source
        		// language name.
        		if (isAutodeterminateLang) buttonLang1.setText("Автоопределение");
        		else buttonLang1.setText(currentLangFrom.getName());
        		buttonLang2.setText(currentLangTo.getName());
 
		    }
		});
		
		builder.setCancelable(true);		
		AlertDialog dialog = builder.create();
		dialog.show();
	}	
	
	
	/**
	 * Saves the pair in TranslateService's preferences file under LANG_FROM and LANG_TO, using
	 * Langs.toString(). It copies the auto-detect flag into a static field on the service. Each
	 * commit writes synchronously.
	 */
	public void setLangsOnService() {

		
		SharedPreferences prefs = getApplicationContext().getSharedPreferences(TranslateService.SETTINGS, MODE_PRIVATE);
		
		prefs.edit().putString("LANG_FROM", currentLangFrom.toString()).commit();
		prefs.edit().putString("LANG_TO", currentLangTo.toString()).commit();
		TranslateService.isAutodeterminateLang = isAutodeterminateLang;

	}
		
	
	public void onClickExit ()
	{
		finish();
	}

	/**
	 * The About dialog comes from Dialogs and is shown at once, using the font loaded in onCreate.
	 */
	public void onClickAbout () {
		Dialogs d = new Dialogs();
		
		Dialog dialog = d.getAboutDialog(this, mainFont);
		dialog.show();
	}

	/**
	 * Help dialog. Its texts come from the layout itself; only the font and the OK dismissal are
	 * applied here.
	 */
	public void onClickHelp () {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_help, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		final AlertDialog dialog = builder.create();

		Button okButton = (Button) layout.findViewById(R.id.ok_button);
		TextView tv1 = (TextView) layout.findViewById(R.id.hint1);
		TextView tv2 = (TextView) layout.findViewById(R.id.TextView01);
		TextView tv3 = (TextView) layout.findViewById(R.id.TextView02);
		
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		tv1.setTypeface(mainFont);
		tv2.setTypeface(mainFont);
		tv3.setTypeface(mainFont);
		okButton.setTypeface(mainFont);
		
		dialog.show();
		
	}

	public void onClickTranslate () {
		Intent i = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(i);
	}
	
	
	/**
	 * Posts the toast to the UI thread so worker threads can call it. When called from the UI
	 * thread, runOnUiThread runs the block immediately.
	 */
	public void showToastInThread (final String text){
		runOnUiThread(new Runnable() {				
			public void run() {
				MyToast.showToast(HomeActivity.this, text);
			}
		});		
	}
	
	
	
	/**
	 * Dialog for translating a whole web page. It edits the same language fields as the clipboard
	 * dialog. OK starts a worker that downloads, translates and opens the result.
	 */
	public void onClickTransSite () {
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_trans_site, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		final AlertDialog dialog = builder.create();

		final Button okButton = (Button) layout.findViewById(R.id.ok_button);
		final ProgressBar progBar = (ProgressBar) layout.findViewById(R.id.progressBar1);
		final EditText editAddr = (EditText) layout.findViewById(R.id.editAddr);
		final TextView textProg = (TextView) layout.findViewById(R.id.textProgr);		
		final Button lang1Button = (Button) layout.findViewById(R.id.buttonLang1);
		final Button lang2Button = (Button) layout.findViewById(R.id.buttonLang2);
		final Button changeLangButton = (Button) layout.findViewById(R.id.buttonSwapLangs);
		
		// This dialog does not read isAutodeterminateLang: the labels and the request always use
		// currentLangFrom.
		lang1Button.setText(currentLangFrom.getName());
		lang2Button.setText(currentLangTo.getName());
		
		TextView textHint = (TextView) layout.findViewById(R.id.hint1);
		TextView textHint2 = (TextView) layout.findViewById(R.id.TextView01);
		TextView textTitle = (TextView) layout.findViewById(R.id.TextView02);
					
		editAddr.setTypeface(mainFont);
		textHint.setTypeface(mainFont);
		textHint2.setTypeface(mainFont);		
		textTitle.setTypeface(mainFont);
		textProg.setTypeface(mainFont);
		lang1Button.setTypeface(mainFont);
		lang2Button.setTypeface(mainFont);
		changeLangButton.setTypeface(mainFont);
		
		// Swapping changes the shared fields, so the swapped pair also appears in the clipboard
		// dialog. The auto-detect flag is not changed.
		changeLangButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 Langs l = currentLangFrom;
				 currentLangFrom = currentLangTo;
				 currentLangTo = l;
				 
				 lang1Button.setText(currentLangFrom.getName());
				 lang2Button.setText(currentLangTo.getName());
			}
		});
		
		lang1Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				chooseLang(lang1Button, lang2Button, true);
			}
		});
		
		lang2Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				chooseLang(lang1Button, lang2Button, false);
			}
		});
		
		// Progress views stay hidden until a download starts.
		textProg.setVisibility(View.INVISIBLE);
		progBar.setVisibility(View.INVISIBLE);
		
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
			
				String address = editAddr.getText().toString();
				// The pair is read once per click. It is two abbreviations joined by a hyphen, and
				// a language change while the worker runs does not alter this request.
				final String fromTo = currentLangFrom.getAbbreviation()+"-"+currentLangTo.getAbbreviation();
				
				
				
				if (!address.toLowerCase().startsWith("http://") && !address.toLowerCase().startsWith("https://"))
				{
					address = "http://"+address;
					editAddr.setText(address);
				}
				
				final String url = address;
				
				// If the address fails to parse, the click does nothing: there is no message, and
				// the dialog stays open and editable.
				if (HTTPTranslatorUtils.isUrl(url))
				{
					// Inputs are disabled to block a second request while the worker runs. Only
					// the download-failure path enables them again.
					editAddr.setEnabled(false);			
					okButton.setEnabled(false);
					textProg.setVisibility(View.VISIBLE);
					progBar.setVisibility(View.VISIBLE);
					textProg.setText("Скачивание страницы");
					
					// Network calls run off the UI thread. Every view change from the worker goes
					// through runOnUiThread.
					Thread thread = new Thread(new Runnable() {					
						@Override
						public void run() {
							String originHtm = "";
							String transHtm = "";
							
														
							//Скачиваем страницу
							runOnUiThread(new Runnable() {								
								@Override
								public void run() {
									textProg.setText("Скачивание страницы");									
								}
							});
							// A download failure restores the inputs and hides the progress, so
							// the user can correct the address and retry.
							try {
								originHtm = Translator.getHtml(url);
								Log.e("myLogs", originHtm);
							} 
							catch (Exception e) 
							{
								runOnUiThread(new Runnable() {								
									@Override
									public void run() {										
										showToastInThread("Ошибка при открытии адреса");
										editAddr.setEnabled(true);
										okButton.setEnabled(true);
										textProg.setVisibility(View.INVISIBLE);
										progBar.setVisibility(View.INVISIBLE);
									}
								});
								
								return;
							}
							
							
							//Перевод
							runOnUiThread(new Runnable() {								
								@Override
								public void run() {
									textProg.setText("Перевод...");
										
								}
							});
							
							// Translation failures only show a toast. The inputs stay disabled and
							// the progress stays visible until the dialog is closed.
							try {
								
								// The translated HTML passes through QueryParser.parse before
								// being saved.
								transHtm = QueryParser.parse (Translator.translateHtml(originHtm, fromTo));						
								Log.e("myLogs", "------------\n" + transHtm);
							} 
							catch (ClientProtocolException e) 
							{
								e.printStackTrace();
								runOnUiThread(new Runnable() {								
									@Override
									public void run() {
										showToastInThread("Ошибка при переводе страницы");										
									}
								});
								
								return;
								
							} 
							catch (IOException e) 
							{
								e.printStackTrace();
								runOnUiThread(new Runnable() {								
									@Override
									public void run() {
										showToastInThread("Ошибка при переводе страницы");									
									}
								});
								
								return;
							}
							catch (Exception e) 
							{
								e.printStackTrace();
								runOnUiThread(new Runnable() {								
									@Override
									public void run() {
										showToastInThread("Ошибка при переводе страницы");									
									}
								});
								
								return;
							}
							
							runOnUiThread(new Runnable() {								
								@Override
								public void run() {
									progBar.setVisibility(View.INVISIBLE);
									textProg.setText("Конец...");
								}
							});
							
							dialog.dismiss();
														
							// Runs on the worker thread, so the file is written off the UI thread.
							// showBrowserChooser posts its dialog back to the UI thread.
							openHtml(getApplicationContext(), transHtm);
											
							
						}
					});
					
					thread.start();
				
				}
				
			}
		});
		
		
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				dialog.show();
				
			}
		});
		
	}
	
	/**
	 * Writes the HTML to a fixed file, 1.htm in the app's files directory, using the charset named
	 * "Unicode". Every translation overwrites the previous one. Any failure while writing prints
	 * the trace and returns without opening a browser.
	 */
	public void openHtml (Context context, String htm)
	{				
		File file = new File(context.getFilesDir() + "/1.htm");
		try {
			
			FileOutputStream f = new FileOutputStream(file);
			// Logs the names of the charsets available on the device.
			Log.e("MyLogs", Charset.availableCharsets().keySet().toString());
			Writer out = new BufferedWriter(new OutputStreamWriter(f, "Unicode"));		 
			out.write(htm);
			out.close();
			// Set once the file exists: the browser the user picks is another app.
			file.setReadable(true, false);
		} catch (Throwable t) {
			t.printStackTrace();
			return;
		}

		
		Uri uri = Uri.fromFile(file);

		// The browser activity named below is a default only; showBrowserChooser replaces the
		// component with the user's pick before launch.
		final Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		browserIntent.setData(uri);
		browserIntent.setType("text/html");
		
		browserIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
		// Intent.setType clears any previously set data, so the file URI has to be set again after
		// it.
		browserIntent.setData(uri);
		browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		showBrowserChooser (browserIntent);
	}
	
	/**
	 * Lists the apps that can view a sample web address and lets the user pick one to open the
	 * given intent. The four arrays are filled in query order, so a list position maps straight to
	 * a package and class. It can be called from a worker thread, so the dialog itself is built on
	 * the UI thread.
	 */
	public void showBrowserChooser(final Intent browserIntent)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		// The address is only a probe for the query; the intent actually launched carries the file
		// URI.
		i.setData(Uri.parse("http://example.com"));
							
		final PackageManager packageManager = getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(i, 0);
		// If no app handles the probe, the arrays are empty and the dialog shows an empty list.
		final Drawable[] icons = new Drawable[activities.size()];
		final String[] items = new String[activities.size()];
		final String[] packs = new String[activities.size()];
		final String[] classes = new String[activities.size()];
		for (int j=0; j<activities.size(); j++) {
			icons[j] = activities.get(j).activityInfo.applicationInfo.loadIcon(packageManager);
			items[j] = activities.get(j).activityInfo.applicationInfo.loadLabel(packageManager).toString();
			classes[j] = activities.get(j).activityInfo.name;
			packs[j] = activities.get(j).activityInfo.applicationInfo.packageName;
		}
		
		// The adapter pairs each label with the icon at the same index.
		final ListAdapter adapter = new ArrayAdapterWithIcon (this, items, icons);

		runOnUiThread(new Runnable() {							
			@Override
			public void run() {
				Dialog d = new AlertDialog.Builder(HomeActivity.this).setTitle("Open page in ...").setAdapter(adapter, new DialogInterface.OnClickListener() {
					  @Override
					  public void onClick(DialogInterface dialog, int item) {
					   // The chosen app's package and class replace the default component set in
					   // openHtml.
					   browserIntent.setClassName(packs[item], classes[item]);									   									
					   startActivity(browserIntent); 			
					  }
					 }).create();
					 		
				d.show();
				
				}
		});
		
		
	}

	/**
	 * Dialog for translating the clipboard through TranslateService. OK restarts the service with
	 * the current language pair; Cancel only closes.
	 */
	public void onClickClipboardTranslate () {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_clipboart_translate_settings, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		final AlertDialog dialog = builder.create();

		
		Button okButton = (Button) layout.findViewById(R.id.ok_button);
		Button cancelButton = (Button) layout.findViewById(R.id.cancel_button);
		
		final Button lang1Button = (Button) layout.findViewById(R.id.buttonLang1);
		final Button lang2Button = (Button) layout.findViewById(R.id.buttonLang2);
		Button changeLangButton = (Button) layout.findViewById(R.id.buttonSwapLangs);
		
		// Unlike the page dialog, this label honours the auto-detect flag.
		lang1Button.setText(isAutodeterminateLang ? "Автоопределение" : currentLangFrom.getName());
		lang2Button.setText(currentLangTo.getName());
		
		TextView tv1 = (TextView) layout.findViewById(R.id.hint1);
		TextView tv2 = (TextView) layout.findViewById(R.id.TextView01);
		TextView tv3 = (TextView) layout.findViewById(R.id.TextView02);
		
		lang1Button.setTypeface(mainFont);
		cancelButton.setTypeface(mainFont);
		okButton.setTypeface(mainFont);
		lang2Button.setTypeface(mainFont);
		tv1.setTypeface(mainFont);
		tv2.setTypeface(mainFont);
		tv3.setTypeface(mainFont);
		changeLangButton.setTypeface(mainFont);
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		
		
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The flag is set before the service is started below.
				TranslateService.setTranslate(true);
				
				Intent i = new Intent(getApplicationContext(), TranslateService.class);
				// The service is stopped first, so a running instance is stopped rather than only
				// receiving another start request.
				stopService(i);
				startService(i);
							
				// The languages are saved after startService returns. startService does not wait
				// for the service to run.
				setLangsOnService();

				
				dialog.dismiss();
			}
		});
		
		lang1Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				chooseLang(lang1Button, lang2Button, true);
			}
		});
		
		lang2Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				chooseLang(lang1Button, lang2Button, false);
			}
		});
		
		// Swapping relabels button 1 with the source language name even while auto-detect is on,
		// and it leaves the flag set.
		changeLangButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 Langs l = currentLangFrom;
				 currentLangFrom = currentLangTo;
				 currentLangTo = l;
				 
				 lang1Button.setText(currentLangFrom.getName());
				 lang2Button.setText(currentLangTo.getName());
			}
		});
		dialog.show();
		
		
	}

}
