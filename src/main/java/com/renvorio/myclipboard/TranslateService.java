/*
 * A background service that watches the system clipboard and, while translation is on, sends each
 * newly copied text to Translator on a worker thread, parses the reply with QueryParser and posts
 * a notification showing the result. A fixed ongoing notification (id 0) has play/pause and exit
 * buttons, and each translation notification has a copy button. All of these buttons send
 * broadcasts back to the receiver registered in onCreate. The translate and copy flags live in the
 * static listener and are read and written through the static accessors. The worker thread stores
 * the last original and translated text under the service's lock just before building the
 * notification that reads them. translateURL separately fetches a page, translates it and opens
 * the result in a browser.
 */
package com.renvorio.myclipboard;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;

import org.apache.http.client.ClientProtocolException;

public class TranslateService extends Service {
	
	public static final String TRANSLATED_TEXT_KEY = "translated";
	public static final String ORIGINAL_TEXT_KEY = "original";
	public static final String SETTINGS = "TRANS_SERVICE_SETTINGS";
	public static final String ON_PLAY_CLICK_ACTION = "onplayclickaction";
	public static final String ON_EXIT_CLICK_ACTION = "onexitclickaction";
	public static final String ON_COPY = "onecopyaction";
	public static final int ON_PLAY_CODE = 0;
	public static final int ON_EXIT_CODE = 1;
	public static final int ON_COPY_CODE = 2;
	
	/**
	 * Id and PendingIntent request code for translation notifications. It starts at 1 so it never
	 * collides with the ongoing notification's fixed id 0, and it grows by one per notification so
	 * earlier ones stay visible.
	 */
	private static int lastId = 1;
	/**
	 * When true, only the target language abbreviation is sent, without a source-target pair.
	 */
	public static boolean isAutodeterminateLang = false;
	/**
	 * Shown when a translation request fails, but only if it is non-null.
	 */
	public static Toast toast = null;
	/**
	 * Static, so it outlives a single service instance; onCreate detaches the previous one before
	 * creating a replacement.
	 */
	private static MyClipboardListener listener = null;
	private static TranslateService instance = null;
	// Это нотификейшн
	private NotificationManager nm = null;
	private NotificationCompat.Builder notifBuilder = null;
	private Bitmap bigIcon = null;
	private ClipboardManager cmanager = null;
	
	/**
	 * Last clipboard text and its translation. createTranslateViewNotification puts them into the
	 * MainActivity intent and the copy broadcast.
	 */
	private String original_text = "";
	private String translated_text = "";
	
	static {
		Log.e("myLogs", "Static");
	}
	
	private BroadcastReceiver receiver = null;
	private SharedPreferences prefs = null;
	
	@Override
	public void onCreate() {
		Log.e("myLogs", "onCreate");
		prefs = getApplicationContext().getSharedPreferences(SETTINGS, MODE_PRIVATE);
		instance = this;
		// Уведомление
		notifBuilder = new NotificationCompat.Builder(getApplicationContext());
		bigIcon = BitmapFactory.decodeResource(getResources(),R.drawable.logonotif);
		
		cmanager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		nm  = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		// Удаляем предыдущий слушатель clipboard
		this.removeClipListener();
		
		if(listener!=null)listener.isTranslate = false;
		
		// Добавление слушателя clipboard
		listener = new MyClipboardListener();
		// A fresh listener starts with isTranslate true, so translation is on after every service
		// start.
		cmanager.addPrimaryClipChangedListener(listener);
		
		// Handles the three button broadcasts from the notifications. It is registered at runtime,
		// so the buttons do nothing once the service is destroyed.
		receiver = new BroadcastReceiver(){
			public void onReceive(Context cont, Intent intent){
				Log.e("myLogs", intent.getAction());
				if(intent.getAction().equals(ON_PLAY_CLICK_ACTION) ){
					// The ongoing notification is rebuilt after the toggle so its button shows
					// pause while translating and play while paused.
					TranslateService.setTranslate(!TranslateService.isTranslate());
					createAppNotification("Приложение запущено");
					
				}
				if(intent.getAction().equals(ON_EXIT_CLICK_ACTION)){
					// Обязательно удаляем слушатель clipboard!!!
					removeClipListener();
					// stopSelf leads to onDestroy, which cancels notification 0 and unregisters
					// this receiver.
					stopSelf();
				}
				if(intent.getAction().equals(ON_COPY)){
					// The text comes from the TEXT extra set in createTranslateViewNotification,
					// defaulting to an empty string if it is absent.
					String text = intent.getExtras().getString("TEXT", "");
					copyToClipboard(text);
				}
			}
		};
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ON_EXIT_CLICK_ACTION);
	    intentFilter.addAction(ON_PLAY_CLICK_ACTION);
	    intentFilter.addAction(ON_COPY);
	    registerReceiver(receiver, intentFilter);
		
		createAppNotification("Приложение запущено");
				
		super.onCreate();
	}
	
	public void copyToClipboard(String text) {
		MyClipboardManager cm = new MyClipboardManager();
		// The flag is set before writing, so the listener's next callback clears it instead of
		// translating the copied translation again.
		TranslateService.setCopy(true);
		cm.copyToClipboard(getApplicationContext(), text);
		MyToast.showToast(this,"Скопировано");
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * @param text - Текст уведомления
	 */
	void sendNotif(String text){
		// При нажатии на нотификейшн будет происходить переход на программу 
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("FILE_NAME", "somefile");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent  pd = PendingIntent.getActivity(this, 0, intent, 0);
		
		Notification n = notifBuilder.setContentTitle("Перевод")
		.setContentText(text) 
		.setSmallIcon(R.drawable.small)
		.setTicker("Нажмите чтобы посмотреть перевод")
		.setWhen(System.currentTimeMillis())
		.setLargeIcon(bigIcon)
		.setContentIntent(pd)
		.setAutoCancel(true)
		.build();
		
		// Posts under the current counter value, then advances it so the next notification does
		// not replace this one.
		nm.notify(lastId, n);
		lastId++;
	}
	
	/**
	 * Это собственно и есть перевод текста. Здесь генерируется notification с данным текстом
	 * По нажатию на него будет открываться MainActivity с исходным и переведённым текстом
	 * @return id уведомления
	 */
	public int createTranslateNotification(String text){
		RemoteViews contentView = this.createTranslateViewNotification(text,"Нажмите чтобы посмотреть перевод");
		contentView.setImageViewResource(R.id.notification_download_layout_image, R.drawable.small);
		// Returns the id just used and advances the counter. createTranslateViewNotification has
		// already posted under the old value.
		return lastId++;
	}
	
	
	@SuppressLint("NewApi")
	private RemoteViews createTranslateViewNotification(String text, String tickerText){
		int icon = R.drawable.small;
        long when = System.currentTimeMillis();
        
        Notification notification = new Notification(icon, tickerText, when);
        
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_layout);
        contentView.setTextViewText(R.id.notification_download_layout_title,text);

        // bigContentView exists only from Jelly Bean on; the SuppressLint annotation covers this
        // field access.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = contentView;
        }
        
        notification.contentView = contentView;
        notification.flags |= Notification.FLAG_AUTO_CANCEL; 
        
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.putExtra(ORIGINAL_TEXT_KEY, this.original_text);
        notificationIntent.putExtra(TRANSLATED_TEXT_KEY, this.translated_text);
        
        Intent onCopy = new Intent(ON_COPY);
        onCopy.putExtra("TEXT", translated_text);
        
        // PendingIntent matching ignores extras, so every copy broadcast would otherwise be the
        // same one. Using lastId as the request code keeps each notification's button bound to its
        // own text. For example, notification 3 still copies translation 3 after notification 4
        // appears. FLAG_UPDATE_CURRENT replaces the extras if a code is reused.
        PendingIntent onCopyClickIntent = PendingIntent.getBroadcast(this, lastId, onCopy, PendingIntent.FLAG_UPDATE_CURRENT);
        
        contentView.setOnClickPendingIntent(R.id.imageView2, onCopyClickIntent);
        
        // Same request code, so tapping an older notification opens MainActivity with that
        // notification's original and translated text.
        PendingIntent contentIntent = PendingIntent.getActivity(this, lastId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        nm.notify(lastId, notification);
		return contentView;
	}
	
	/**
	 * Это нотификейшн, который отображается в notification bar постоянно
	 * @param text
	 * @return 0
	 */
	public int createAppNotification(String text){
		// When notifications are switched off in Preferences, nothing is posted, but 0 is still
		// returned.
		if(Preferences.getShowNotifications(getApplicationContext())){
			RemoteViews contentView = this.createAppViewNotification(text,"Приложение запущено");
			contentView.setImageViewResource(R.id.notification_download_layout_image, R.drawable.small);
		}
		return 0;
	}
	
	/**
	 * Метод для создания постоянного уведомления приложения
	 * @param text
	 * @param tickerText
	 * @return contentView
	 */
	private RemoteViews createAppViewNotification(String text, String tickerText){
		int icon = R.drawable.small;
        long when = System.currentTimeMillis();
        
        Notification notification = new Notification(icon, tickerText, when);
        
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_start_layout);
        contentView.setTextViewText(R.id.notification_download_layout_title,text);
        
        if(TranslateService.isTranslate())contentView.setImageViewResource(R.id.imageView2,R.drawable.button_pause);
        else contentView.setImageViewResource(R.id.imageView2,R.drawable.button_play);
        
        notification.contentView = contentView;
        // Ongoing, so the user cannot swipe it away; it is removed only by cancel(0) in onDestroy.
        notification.flags |= Notification.FLAG_ONGOING_EVENT; 
        
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(this,0, notificationIntent, 0);
        
        
        notification.contentIntent = contentIntent;

        Intent onPlay = new Intent(ON_PLAY_CLICK_ACTION);
        // Fixed request codes, so each rebuild reuses the same two broadcasts rather than creating
        // new ones.
        PendingIntent onPlayClickIntent = PendingIntent.getBroadcast(this, ON_PLAY_CODE, onPlay, 0);

        Intent onExit = new Intent(ON_EXIT_CLICK_ACTION);
        PendingIntent onExitClickIntent = PendingIntent.getBroadcast(this, ON_EXIT_CODE, onExit, 0);
        
        contentView.setOnClickPendingIntent(R.id.imageView2, onPlayClickIntent);
        contentView.setOnClickPendingIntent(R.id.imageView1, onExitClickIntent);
        // Always id 0, so each call replaces the single ongoing notification instead of adding
        // another.
        nm.notify(0, notification);
		return contentView;
	}
	
	
	@Override
	public void onDestroy() {
		// Only the ongoing notification is cancelled; translation notifications remain until
		// tapped or dismissed.
		nm.cancel(0);
		removeClipListener();
		unregisterReceiver(receiver);
		Log.e("myLogs", "Destroy");
		super.onDestroy();
	}
	
	public void openHtml(Context cont, String html){
		cont.getCacheDir();
		OutputStream ostream = null;
		try {  

			// The file lands in getFilesDir, which is the path rebuilt below. The world-readable
			// mode lets a separate browser app open it through a file URI.
			ostream = openFileOutput("1.htm", MODE_WORLD_READABLE);

			// Encodes with the platform default charset.
			byte[] bytes = html.getBytes(); 


			ostream.write(bytes); 
		    ostream.flush();
		    ostream.close();
		     
		} catch (Throwable t) { 
			// Any failure while writing aborts without launching a browser.
			t.printStackTrace(); 
			return;
		} 

		File file = new File(cont.getFilesDir()+"/1.htm");
		Uri uri = Uri.fromFile(file); 
		Intent browserIntent = new Intent(Intent.ACTION_VIEW); 
	    browserIntent.setData(uri); 

	    // set correct type for install Browser popup 
	    browserIntent.setType("text/html"); 
	    // Targets the stock browser activity directly; the catch below falls back to a chooser
	    // when that activity does not exist.
	    browserIntent.setClassName("com.android.browser","com.android.browser.BrowserActivity"); 
	    

	    browserIntent.setData(uri); 
	    // A service has no task of its own, so starting an activity from it needs NEW_TASK.
	    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	    try {
	    	startActivity(browserIntent);
	    } catch (ActivityNotFoundException e) {
	    	// No stock browser: the user picks an app that opens the page.
	    	startActivity(Intent.createChooser(browserIntent.setComponent(null), null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	    }
	    
	}
	
	/**
	 * Clears the flag as well as detaching, so any callback still delivered to the old listener
	 * skips translation. Each step checks for null, so it can run more than once (from onCreate,
	 * the exit action and onDestroy).
	 */
	public void removeClipListener(){
		if(listener!=null)listener.isTranslate = false;
		if(listener!=null && cmanager!=null)cmanager.removePrimaryClipChangedListener(listener);
	}
	public static boolean isTranslate() {
		// Reports false when no listener exists yet.
		return listener!=null?listener.isTranslate:false;
	}
	public static void setTranslate(boolean isTranslate) {
		if(listener!=null)listener.isTranslate = isTranslate;
	}
	public static boolean isCopy() {
		return listener!=null?listener.isCopy:false;
	}
	public static void setCopy(boolean isCopy) {
		if(listener!=null)listener.isCopy = isCopy;
	}

	/**
	 * An inner, non-static class, so it uses the service's cmanager, prefs and text fields
	 * directly.
	 */
	class MyClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener{
		private boolean isTranslate = true;
		private boolean isCopy = false;
		public boolean isTranslate() {
			return isTranslate;
		}
		public void setTranslate(boolean isTranslate) {
			this.isTranslate = isTranslate;
		}
		@Override
		public void onPrimaryClipChanged() {
					
			// Preferences are re-read on every clipboard change, so new language choices apply
			// without restarting the service. valueOf throws if a stored name is not an enum
			// constant.
			prefs = getApplicationContext().getSharedPreferences(SETTINGS, MODE_PRIVATE);
			final Languages.Langs langFrom = Languages.Langs.valueOf(prefs.getString("LANG_FROM", MainActivity.DEFAULT_LANG_FROM.toString()));
			final Languages.Langs langTo = Languages.Langs.valueOf(prefs.getString("LANG_TO", MainActivity.DEFAULT_LANG_TO.toString()));
			
			if(isTranslate) {
				// A copy made by the service's own button is consumed once: that change is skipped
				// and the next one is translated.
				if(isCopy){
						// Если текущий текст скопирован нажатием кнопки, то не переводим его
						isCopy = false;
				}
				else{
					Log.e("myLogs"," +"+langFrom+" "+langTo);
					// The network request and parsing run on a separate thread, off the thread
					// that delivers the clipboard callback.
					Thread thread = new Thread(new Runnable(){
						@Override
						public void run() {
							// A cleared clipboard has no text to translate.
							if (cmanager.getText() == null) return;
							Log.e("myLogs", cmanager.getText().toString());
							String raw;
							String fromTo;
							String result = "Ошибка";
							
							// With abbreviations a and b, the request uses "a-b", or just "b" in
							// automatic mode.
							if(isAutodeterminateLang)fromTo = langTo.getAbbreviation();
							else fromTo = langFrom.getAbbreviation()+"-"+langTo.getAbbreviation();
							
							try {
								raw = Translator.translate(cmanager.getText().toString(),fromTo);
							} catch (IOException e) {
								if(toast!=null){
									toast.show();
								}
								return;
							}
							
							// Если ответ разобрать не удалось - показываем ошибку
							try{
								// If parsing fails, result keeps its error text and a notification
								// is still posted with it.
								result = QueryParser.parse(raw);
							}catch(Exception e){
							}
							// Two quick clipboard changes start two threads. The lock keeps each
							// original/translation pair matched with the notification built from
							// it.
							synchronized (TranslateService.this) {
								original_text = cmanager.getText().toString();
								translated_text = result;
								createTranslateNotification(result); 
							}
							

						}
						
					});
					thread.start();
				}
				
			}
		}
		
		
	}

	/**
	 * Fetches the page, translates its HTML, parses the reply and opens the result through
	 * openHtml. It runs on the caller's thread, and any exception shows the toast and stops before
	 * anything opens.
	 */
	public void translateURL(URI url, String fromTo) {
		String htm = "";
		String orig = "";
		try {
			orig = Translator.getHtml(url);
			htm = QueryParser.parse(Translator.translateHtml(orig,fromTo));
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			if(toast!=null) toast.show();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			if(toast!=null) toast.show();
			return;
		}
		Log.e("myLogs", "------------------\n"+orig);
		Log.e("myLogs", "------------------\n"+htm);
		openHtml(this.getApplicationContext(),htm);
	}
}
