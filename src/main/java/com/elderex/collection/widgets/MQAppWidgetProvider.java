package com.elderex.collection.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.elderex.collection.R;
import com.elderex.collection.activity.ElderexMainActivity;

/**
 * Sets each widget's click to open ElderexMainActivity, then has the update service fill in quote
 * text.
 */
public class MQAppWidgetProvider extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Set up each widget
		for (int widgetId : appWidgetIds) {
			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.home_widget);
			// Register an onClickListener
			Intent intent = new Intent(context, ElderexMainActivity.class);
			//
			// Pass the appWidgetId along to the activity as an intent extra
			//
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("TOAST");
			// Using the intent's own URI as data makes each widget's intent distinct, so
			// PendingIntents sharing request code 0 are not merged and overwritten.
			intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);

			views.setOnClickPendingIntent(R.id.widget1label, pendingIntent);

			// Update the widget

			appWidgetManager.updateAppWidget(widgetId, views);
		}
		// The service rebuilds every widget's views, replacing the click intent set above.
		context.startService(new Intent(context.getApplicationContext(),
				MQWidgetUpdateActivity.class));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

	}
}
