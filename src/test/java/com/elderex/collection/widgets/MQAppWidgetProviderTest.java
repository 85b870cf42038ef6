/*
 * Places the home widget under Robolectric and runs the update service it starts. It then checks
 * that the label shows a quote in double quotes, and that tapping the label opens the main
 * activity with that quote listed and the category name as the action bar title.
 */
package com.elderex.collection.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import com.elderex.collection.R;
import com.elderex.collection.activity.ElderexMainActivity;
import com.elderex.collection.activity.ElderexMainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MQAppWidgetProviderTest {

	@Test
	public void widgetShowsAQuoteThatOpensItsCategory() {
		Application app = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		// The test expects placing the widget to start a service, and the next two lines check
		// that service's class.
		int widgetId = shadowOf(manager).createWidget(MQAppWidgetProvider.class, R.layout.home_widget);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(MQWidgetUpdateActivity.class.getName(), service.getComponent().getClassName());
		// Robolectric only records started services, so the service is created and given a start
		// command here before the label is read.
		Robolectric.buildService(MQWidgetUpdateActivity.class, service).create().startCommand(0, 1);

		TextView label = shadowOf(manager).getViewFor(widgetId).findViewById(R.id.widget1label);
		String text = label.getText().toString();
		// The text needs at least one character between the quote marks: "\"Hi\"" passes and
		// "\"\"" fails. The text itself is the failure message.
		assertTrue(text, text.length() > 2 && text.startsWith("\"") && text.endsWith("\""));
		label.performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		ElderexMainActivity activity = Robolectric.buildActivity(ElderexMainActivity.class, open).setup().get();
		// The surrounding quote marks are removed before looking the quote up in the activity's
		// list.
		assertTrue(ElderexMainActivityTest.quotes(activity).contains(text.substring(1, text.length() - 1)));
		// The category name reaches the activity as the cat_name extra of the click intent.
		assertEquals(open.getStringExtra("cat_name"), activity.getSupportActionBar().getTitle());
	}
}
