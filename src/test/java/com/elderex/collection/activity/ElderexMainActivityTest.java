/*
 * Drives the main activity under Robolectric against the shipped database: the category list,
 * bookmarks mode, the quote list, back handling, menus, the rating prompt and the ad slots.
 * Helpers find list fragments by the tags CatList and QuotesList, wait for their loaders by idling
 * the main looper, and lay out the ListView so rows exist as child views. categoryType is static
 * and shared across tests, so it is reset before each one.
 */
package com.elderex.collection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.b.a.a.g;
import com.elderex.collection.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ElderexMainActivityTest {

	/** Idles the main looper until done, for at most ten seconds (loaders deliver from a background thread). */
	static void await(BooleanSupplier done) {
		// The loop body runs at least once, so a condition that is already true returns without
		// sleeping.
		long deadline = System.currentTimeMillis() + 10_000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			// The short sleep gives the loader's background thread time to work; an interrupt
			// fails the test as an unchecked exception.
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
		} while (System.currentTimeMillis() < deadline);
		throw new AssertionError("timed out");
	}

	static ListFragment list(ElderexMainActivity activity, String tag) {
		return (ListFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	static Cursor cursor(ElderexMainActivity activity, String tag) {
		ListFragment f = list(activity, tag);
		// Null until the fragment exists, has its adapter and has been given a cursor. The cast
		// holds for both list adapters used here.
		return f == null || f.getListAdapter() == null ? null : ((CursorAdapter) f.getListAdapter()).getCursor();
	}

	/** Waits until the list under the tag has loaded, then gives the texts of its rows. */
	public static List<String> rows(ElderexMainActivity activity, String tag, int textId) {
		// An empty cursor counts as loaded, so a list with no rows returns an empty list instead
		// of timing out.
		await(() -> cursor(activity, tag) != null);
		ListView lv = list(activity, tag).getListView();
		// A ListView creates no child rows until it is measured and laid out. 480 by 1600 pixels
		// leaves room for every shipped row; rows beyond that height would be missing.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 1600);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			texts.add(((TextView) lv.getChildAt(i).findViewById(textId)).getText().toString());
		}
		return texts;
	}

	static List<String> categories(ElderexMainActivity activity) {
		return rows(activity, "CatList", R.id.category_name);
	}

	public static List<String> quotes(ElderexMainActivity activity) {
		return rows(activity, "QuotesList", R.id.quote_text);
	}

	static void tap(ElderexMainActivity activity, String tag, int position) {
		ListView lv = list(activity, tag).getListView();
		// Passes the view, position and row id as a real tap would, then idles so work the click
		// posts runs before returning.
		lv.performItemClick(lv.getChildAt(position), position, lv.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a quote and waits until the list has reloaded. */
	static void toggle(ElderexMainActivity activity, int position) {
		// The loader closes its old cursor when it delivers a new one, so once this cursor is
		// closed the list has reloaded after the update.
		Cursor before = cursor(activity, "QuotesList");
		tap(activity, "QuotesList", position);
		await(before::isClosed);
	}

	static Spinner navigation(ElderexMainActivity activity) {
		Toolbar toolbar = activity.findViewById(R.id.toolbar_actionbar);
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof Spinner) return (Spinner) toolbar.getChildAt(i);
		}
		throw new AssertionError("no list navigation");
	}

	static void select(ElderexMainActivity activity, int item) {
		// Item 0 is the category list and item 1 is bookmarks mode, as the tests below assert.
		activity.getSupportActionBar().setSelectedNavigationItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void back(ElderexMainActivity activity) {
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void resetMode() {
		// If one test left the static mode at 1, the next activity would start in bookmarks mode.
		ElderexMainActivity.categoryType = 0;
	}

	@Test
	public void mainScreenListsTheShippedCategories() {
		try (ActivityController<ElderexMainActivity> c = Robolectric.buildActivity(ElderexMainActivity.class).setup()) {
			ElderexMainActivity activity = c.get();
			assertEquals("Elderex Collection", activity.getSupportActionBar().getTitle());
			assertEquals("Categories", navigation(activity).getSelectedItem().toString());
			// The counts 3, 2, 3 and 3 come from the shipped database, and the native ad slot
			// starts hidden.
			assertEquals(List.of("Courage (3)", "Friendship (2)", "Patience (3)", "Wisdom (3)"), categories(activity));
			assertEquals(View.GONE, activity.findViewById(R.id.nativeLayout).getVisibility());
		}
	}

	@Test
	public void bookmarksModeIsEmptyWithoutBookmarksAndSurvivesRecreation() {
		try (ActivityController<ElderexMainActivity> c = Robolectric.buildActivity(ElderexMainActivity.class).setup()) {
			categories(c.get());
			// A fresh database has no bookmarks, so the list is empty and shows the Empty view.
			// The mode and the navigation selection both survive recreate.
			select(c.get(), 1);
			assertEquals(List.of(), categories(c.get()));
			assertEquals("Empty", ((TextView) list(c.get(), "CatList").getListView().getEmptyView()).getText().toString());
			c.recreate();
			assertEquals(List.of(), categories(c.get()));
			assertEquals(1, navigation(c.get()).getSelectedItemPosition());
		}
	}

	@Test
	public void tappingACategoryShowsItsQuotesAndBackReturns() {
		try (ActivityController<ElderexMainActivity> c = Robolectric.buildActivity(ElderexMainActivity.class).setup()) {
			ElderexMainActivity activity = c.get();
			categories(activity);
			// Position 1 is Friendship in the alphabetical list, so its two quotes load and its
			// name becomes the title.
			tap(activity, "CatList", 1);
			assertEquals(List.of("A friend is the one who stays when the room empties.",
					"Shared bread tastes better than a feast eaten alone."), quotes(activity));
			assertEquals("Friendship", activity.getSupportActionBar().getTitle());
			back(activity);
			assertTrue(list(activity, "CatList").isVisible());
			assertEquals(4, categories(activity).size());
		}
	}

	@Test
	public void tappingAQuoteTogglesItsBookmark() {
		try (ActivityController<ElderexMainActivity> c = Robolectric.buildActivity(ElderexMainActivity.class).setup()) {
			ElderexMainActivity activity = c.get();
			categories(activity);
			tap(activity, "CatList", 1);
			quotes(activity);
			// Bookmarks the second Friendship quote, so bookmarks mode lists Friendship with a
			// count of 1 and, when opened, shows only that quote. Toggling it again empties the
			// list.
			toggle(activity, 1);
			back(activity);
			select(activity, 1);
			assertEquals(List.of("Friendship (1)"), categories(activity));
			tap(activity, "CatList", 0);
			assertEquals(List.of("Shared bread tastes better than a feast eaten alone."), quotes(activity));
			toggle(activity, 0);
			assertEquals(List.of(), quotes(activity));
		}
	}

	@Test
	public void backOnTheCategoryListAsksToExitOrLeavesBookmarks() {
		try (ActivityController<ElderexMainActivity> c = Robolectric.buildActivity(ElderexMainActivity.class).setup()) {
			ElderexMainActivity activity = c.get();
			categories(activity);
			select(activity, 1);
			categories(activity);
			// Back in bookmarks mode returns to all four categories. Back again on the category
			// list asks to exit, either neutral label is accepted, and the positive button
			// finishes the activity.
			back(activity);
			assertEquals(0, navigation(activity).getSelectedItemPosition());
			assertEquals(4, categories(activity).size());

			back(activity);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Do you want to exit?", shadowOf(dialog).getMessage().toString());
			assertTrue(List.of("Rate App", "More Apps").contains(dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString()));
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void menuItemsOpenTheStore() {
		try (ActivityController<ElderexMainActivity> c = Robolectric.buildActivity(ElderexMainActivity.class).setup()) {
			ElderexMainActivity activity = c.get();
			categories(activity);
			// getNextStartedActivity hands out each started intent once, so each assertion sees
			// the intent of the click just before it.
			shadowOf(activity).clickMenuItem(R.id.success);
			assertEquals("market://details?id=com.elderex.lovemessage", shadowOf(activity).getNextStartedActivity().getDataString());
			shadowOf(activity).clickMenuItem(R.id.rate);
			assertEquals("market://details?id=com.elderex.collection", shadowOf(activity).getNextStartedActivity().getDataString());
		}
	}

	private static Dialog ratingPromptAfterLaunchLimit() {
		Context app = RuntimeEnvironment.getApplication();
		// Calls g.a with these keys and values on the application context before a new activity is
		// built. The prompt is then expected on screen with its RatingBar.
		g.a("TWOSTAGESTOPTRACK", false, app);
		g.a("TWOSTAGELAUNCHCOUNT", 10, app);
		ElderexMainActivity activity = Robolectric.buildActivity(ElderexMainActivity.class).setup().get();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertTrue(prompt.findViewById(com.b.a.a.d.a.rbRatePromptBar) instanceof RatingBar);
		return prompt;
	}

	@Test
	public void ratingPromptShowsOnceAfterTheLaunchLimit() {
		// A plain first launch shows no dialog at all.
		Robolectric.buildActivity(ElderexMainActivity.class).setup();
		assertEquals(null, ShadowDialog.getLatestDialog());

		// Five stars closes the prompt and opens the collection's store page from the application
		// context. A later launch adds no dialog, so the latest dialog is still this prompt.
		Dialog prompt = ratingPromptAfterLaunchLimit();
		((RatingBar) prompt.findViewById(com.b.a.a.d.a.rbRatePromptBar)).setRating(5);
		assertFalse(prompt.isShowing());
		assertEquals("market://details?id=com.elderex.collection",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		Robolectric.buildActivity(ElderexMainActivity.class).setup();
		assertEquals(prompt, ShadowDialog.getLatestDialog());

		// Two stars opens a text dialog instead. Its positive button starts an intent that wraps,
		// in EXTRA_INTENT, a mailto SENDTO carrying the typed text.
		prompt = ratingPromptAfterLaunchLimit();
		((RatingBar) prompt.findViewById(com.b.a.a.d.a.rbRatePromptBar)).setRating(2);
		AlertDialog thoughts = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(thoughts).getView()).setText("More quotes, please");
		thoughts.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertEquals("More quotes, please", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void adSlotsShowTheInterstitialThenTheNativeAdInPlaceOfTheBanner() throws Exception {
		try (ActivityController<ElderexMainActivity> c = Robolectric.buildActivity(ElderexMainActivity.class).setup()) {
			ElderexMainActivity activity = c.get();
			View nativeLayout = activity.findViewById(R.id.nativeLayout);
			// Switching to bookmarks and back shows a loading dialog within 100 ms that is gone
			// 2000 ms later, and no interstitial has loaded under the test.
			select(activity, 1);
			select(activity, 0);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertTrue(loading.isShowing());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
			assertFalse(loading.isShowing());
			assertFalse(activity.interstitialAd.isLoaded());

			// Reflection reaches the private fallbackAd field and sets it to null before the
			// switching loop.
			java.lang.reflect.Field fallbackAd = ElderexMainActivity.class.getDeclaredField("fallbackAd");
			fallbackAd.setAccessible(true);
			fallbackAd.set(activity, null);
			// Each pass flips the mode between 0 and 1, ten passes in all, and the native slot is
			// still hidden after them.
			for (int counter = 4; counter <= 13; counter++) select(activity, 1 - ElderexMainActivity.categoryType);
			assertEquals(View.GONE, nativeLayout.getVisibility());
			// With a native ad requested, the very next switch shows it and hides the banner.
			activity.loadNativeAd();
			select(activity, 1 - ElderexMainActivity.categoryType);
			assertEquals(View.VISIBLE, nativeLayout.getVisibility());
			assertEquals(View.GONE, activity.bannerAdView.getVisibility());

			View adView = ((android.view.ViewGroup) nativeLayout).getChildAt(0);
			// The close icon hides the native slot, brings the banner back and puts a new view in
			// the slot.
			adView.findViewById(R.id.close_icon_image).performClick();
			assertEquals(View.GONE, nativeLayout.getVisibility());
			assertEquals(View.VISIBLE, activity.bannerAdView.getVisibility());
			assertNotSame(adView, ((android.view.ViewGroup) nativeLayout).getChildAt(0));
		}
	}
}
