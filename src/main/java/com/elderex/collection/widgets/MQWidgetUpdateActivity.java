/*
 * Service that refreshes every home widget belonging to MQAppWidgetProvider with the description
 * of a randomly chosen row from the content provider's books_category data. A click on that text
 * opens ElderexMainActivity with the row's ids as extras. onStart walks all widget ids and stores
 * each one in the widgetId field before calling buildQuoteViews, which reads that field.
 */
package com.elderex.collection.widgets;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.elderex.collection.R;
import com.elderex.collection.config.AppConfig;
import com.elderex.collection.activity.ElderexMainActivity;
import com.elderex.collection.providers.SMSContentProvider;

import java.util.Random;

public class MQWidgetUpdateActivity extends Service {
	private int widgetId;

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		final AppWidgetManager wm = AppWidgetManager.getInstance(getApplicationContext());
		final ComponentName cn = new ComponentName(getApplicationContext(), MQAppWidgetProvider.class);
		int[] allWidgetIds = wm.getAppWidgetIds(cn);
		if (allWidgetIds != null) {
			for (int widgetId : allWidgetIds) {
				// buildQuoteViews takes no id parameter and reads this field, so it must be set
				// before each call.
				this.widgetId = widgetId;
				RemoteViews remoteViews = buildQuoteViews(this);
				AppWidgetManager.getInstance(this).updateAppWidget(widgetId,remoteViews);
			}

			// Reached only when getAppWidgetIds returned an array, after every widget has been
			// updated.
			stopSelf();
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	
	private RemoteViews buildQuoteViews(Context c) {
		RemoteViews updateViews = new RemoteViews(c.getPackageName(),
				R.layout.home_widget);
	
		try {
			Uri books = Uri.parse("content://com.elderex.collection.providers.smscontentprovider/books_category");
			Cursor	cursor = getContentResolver().query(books, SMSContentProvider.postColumns, null, null, null);
			if (cursor != null){
				if (cursor.moveToFirst()) {
					int min = 0;
					int max = cursor.getCount()-1;
					 
					Random rand = new Random();
					 
				    // Picks a position uniformly in [0, count-1]; with 5 rows, nextInt(5) yields 0
				    // to 4.
				    int i = rand.nextInt((max - min) + 1) + min; 
				    cursor.moveToPosition(i);
				    
					// Skip overly long entries, wrapping around at the end
					String description = cursor.getString(cursor.getColumnIndex("description"));
					// Only one step forward is taken, so the replacement row's length is not
					// checked; from the last row the cursor moves back to the first.
					if(description.length() > 200){
						if (!cursor.moveToNext()) 
							cursor.moveToFirst();
					}
				   
					updateViews.setTextViewText(R.id.widget1label, "\""			+ cursor.getString(cursor.getColumnIndex("description")) + "\"");
					// Saves the cursor position, not the row's _id column, under the key "_id".
					PreferenceManager.getDefaultSharedPreferences(c).edit().putInt("_id", cursor.getPosition()).commit();
					Intent intent = new Intent(c,ElderexMainActivity.class);
					int myId =  cursor.getInt(cursor.getColumnIndex("_id"));
					int myCatId = cursor.getInt(cursor.getColumnIndex("CategoryId"));
					String catName = cursor.getString(cursor.getColumnIndex("cat_id"));
					
					intent.putExtra("_id", myId);
					intent.putExtra("position", cursor.getPosition());
					intent.putExtra("cat_id", catName);
					intent.putExtra("CategoryId", myCatId);
					intent.putExtra("cat_name",catName);
					intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
					if(AppConfig.DEBUG)
						Log.w("tshayari", "catid:"+myCatId+" postion : "+cursor.getPosition()  +" appId: "+widgetId);
					
					// Using widgetId as the request code gives each widget its own PendingIntent,
					// so FLAG_UPDATE_CURRENT replaces only that widget's extras.
					PendingIntent pendingIntent = PendingIntent.getActivity(c, widgetId,
							intent, PendingIntent.FLAG_UPDATE_CURRENT);

					updateViews.setOnClickPendingIntent(R.id.widget1label, pendingIntent);

				}
					cursor.close();
			}	
		} catch (CursorIndexOutOfBoundsException e) {
			// ignored; the widget keeps its default views
		}
		// With no rows, or a null cursor, the layout keeps its default text and gets no click
		// handler.
		return updateViews;
	}
}
