/*
 * Hosts the main screen: it sets up a toolbar, a banner ad and a native ad container, then places
 * either a quote list (when the launching intent carries an "_id" extra) or CategoryListFragment
 * into content_main_activity. The static categoryType is shared by the activity and the fragment:
 * the fragment's action-bar spinner changes it and swaps in a new list, and back presses read it
 * to choose between returning to the first spinner entry and offering an exit dialog. The fragment
 * calls back through IShowInterstitial each time its activity-created step runs, and the activity
 * counts those calls to decide when to show an interstitial or the native ad. A two-stage rating
 * prompt is configured and possibly shown during onCreate.
 */
package com.elderex.collection.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.promo.apps.market.AppCatalog;
import com.promo.apps.market.MarketLinks;
import com.b.a.a.c;
import com.b.a.a.f;
import com.b.a.a.f$1;
import com.b.a.a.f$2;
import com.b.a.a.g;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.elderex.collection.R;
import com.elderex.collection.config.AppConfig;
import com.elderex.collection.ui.CategoryCursorAdapter;
import com.elderex.collection.ui.CategoryQuotesFragment;
import com.elderex.collection.ui.QuotesListFragment;
import com.elderex.collection.custom.AppInterfaces;
import com.elderex.collection.providers.SMSContentProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class ElderexMainActivity extends ElderexBaseActivity implements AppInterfaces.IShowInterstitial {
	/**
	 * Selected spinner position: onCreateLoader treats 0 as categories and 1 as bookmarks, and
	 * resets any other value to 0. It is static so every CategoryListFragment instance and this
	 * activity see the same value, and it is saved under "msg".
	 */
	static int categoryType = 0;

	ProgressDialog loadingDialog;

	FrameLayout nativeAdContainer;
	private NativeAd nativeAd;
	/**
	 * Non-null only from a successful native ad load until a load error; the ad counters use it to
	 * decide whether the native layout has something to show.
	 */
	private Ad fallbackAd;

	/**
	 * Counts calls to the two show callbacks; an ad is due whenever adCounter % 10 == 3, i.e. on
	 * the 3rd, 13th, 23rd call and so on.
	 */
	private int adCounter = 0;
	private int adLimit = 11;

	private Handler handler = new Handler();
	/**
	 * Runs 100 ms after being posted, so it checks again that the interstitial is still loaded,
	 * then shows a loading dialog and schedules hideLoadingRunnable 2000 ms later.
	 */
	private Runnable showAdRunnable = new Runnable() {

		@Override
		public void run() {

			if (interstitialAd != null && interstitialAd.isLoaded()) {
				loadingDialog = new ProgressDialog(ElderexMainActivity.this);
				loadingDialog.setIndeterminate(true);
				loadingDialog.setMessage(getString(R.string.loading_ad));
				loadingDialog.show();
				ElderexMainActivity.this.handler.postDelayed(hideLoadingRunnable, 2000);
			}
		}
	};
	/**
	 * Dismisses the loading dialog first and only then shows the interstitial; if the ad stopped
	 * being loaded in the meantime, only the dialog goes away.
	 */
	private Runnable hideLoadingRunnable = new Runnable() {

		@Override
		public void run() {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		}
	};

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.hasExtra("_id")) {
			Log.w("tshayari", "intent has _id:" + intent.getIntExtra("_id", 0));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(toolbar);

		loadBannerAd((LinearLayout) findViewById(R.id.ad_layout));

		nativeAdContainer = (FrameLayout)findViewById(R.id.nativeLayout);
		loadNativeAd();
		// Launch with an "_id" extra opens QuotesListFragment directly on category 1 with isWidget
		// set to 1. No "CatList" fragment exists then, so a back press takes the default path
		// instead of the exit dialog.
		if (getIntent().hasExtra("_id")) {

			int position = getIntent().getIntExtra("position", 0);
			int catId = getIntent().getIntExtra("CategoryId", 0);
			if (AppConfig.DEBUG)
				Log.w("tshayari", "oncreate intent has _id:" + position);
			Uri uri = Uri
					.parse("content://com.elderex.collection.providers.smscontentprovider/smscategory/1");
			Bundle args = new Bundle();
			args.putString("uri", uri.toString());
			args.putString("cat_name", getIntent().getStringExtra("cat_name"));
			args.putInt("cat_id", catId);
			args.putInt("position", position);
			args.putInt("isWidget", 1);
			args.putInt("type", 0);
			QuotesListFragment quotesListFragment = new QuotesListFragment();

			quotesListFragment.setArguments(args);

			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.content_main_activity,
					quotesListFragment, "QuotesList").commit();
		} else {
			// On recreation the fragment manager restores the existing "CatList" fragment itself,
			// so a second one is only added on a fresh start.
			if (savedInstanceState == null) {
				CategoryListFragment fragment = new CategoryListFragment();
				Bundle data = new Bundle();
				data.putInt("type", categoryType);
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
				fragment.setArguments(data);
				transaction.replace(R.id.content_main_activity,
						fragment, "CatList").commit();
			}
		}

		// Configure the two-stage rating prompt
		f dialog = f.a(this);
		// Each threshold (3 install days, 10 launches, 5 events) is passed to g.a under its key
		// and also written to the matching f.e_3 field; the decision further down compares against
		// those f.e_3 fields.
		g.a("TwoStageRateTotalInstallDays", 3, dialog.g_3);
		f.e_3.b = 3;
		g.a("TwoStageRateTotalLaunchTimes", 10, dialog.g_3);
		f.e_3.a_4 = 10;
		g.a("TwoStageRateTotalEventCount", 5, dialog.g_3);
		f.e_3.c = 5;
		g.a("TwoStageRateShouldRefreshOnPrimaryDISMISS", true, dialog.g_3);
		g.a("TwoStageRateShouldResetOnDecliningForFeedBack", true, dialog.g_3);
		g.a("TwoStageRateShouldResetOnDecliningToRate", true, dialog.g_3);
		g.a("TwoStageRateShowAppIcon", true, dialog.g_3);
		// This value is later passed to setCancelable, so the rating prompt cannot be dismissed
		// with back or an outside touch.
		dialog.b_3.d = false;
		// Ratings below 4.0 open a mail chooser whose body is the text entered in the prompt; 4.0
		// and above do nothing here. A missing mail handler is caught so the activity keeps
		// running.
		dialog.h = new c() {
			@Override
			public void a(float rate, String thoughts) {
				if (rate < 4.0f) {
					Intent intent = new Intent(android.content.Intent.ACTION_SENDTO);
					intent.setData(Uri.parse("mailto:"));
					intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
					intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Elderex Collection Feedback");
					intent.putExtra(android.content.Intent.EXTRA_TEXT, thoughts);
					try {
						startActivity(Intent.createChooser(intent, "Send feedback by mail..."));
					} catch (android.content.ActivityNotFoundException ex) {
					}
				}
			}
		};
		// Show the rating prompt once launch count, install age or event count reach their limits
		if (!g.a("TWOSTAGESTOPTRACK", dialog.g_3, false)) {
			// If the TWOSTAGELAUNCHCOUNT value is already at least 10 the limit counts as reached;
			// otherwise one more than it is passed back under the same key. Example: 9 gives not
			// reached and passes 10; a value of 10 gives reached.
			boolean launchLimitReached;
			if (g.a("TWOSTAGELAUNCHCOUNT", dialog.g_3, 0) >= f.e_3.a_4) {
				launchLimitReached = true;
			} else {
				g.a("TWOSTAGELAUNCHCOUNT", g.a("TWOSTAGELAUNCHCOUNT", dialog.g_3, 0) + 1, dialog.g_3);
				launchLimitReached = false;
			}
			boolean shouldShow;
			if (!launchLimitReached) {
				boolean installDaysReached;
				// A zero TWOSTAGEINSTALLDATE value means no date yet: the current time is passed
				// under that key and the day limit is not reached this time. Otherwise g.a is
				// given the two dates and its result is compared with 3.
				if (g.a("TWOSTAGEINSTALLDATE", dialog.g_3) == 0L) {
					g.a("TWOSTAGEINSTALLDATE", System.currentTimeMillis(), dialog.g_3);
					installDaysReached = false;
				} else {
					installDaysReached = g.a(new Date(g.a("TWOSTAGEINSTALLDATE", dialog.g_3)),
							new Date(System.currentTimeMillis())) >= f.e_3.b;
				}
				// Without the launch limit, the prompt is due when the day limit is reached or the
				// TWOSTAGEEVENTCOUNT value is at least 5; a reached launch limit alone makes it
				// due.
				shouldShow = installDaysReached || g.a("TWOSTAGEEVENTCOUNT", dialog.g_3, 0) >= f.e_3.c;
			} else {
				shouldShow = true;
			}
			// dialog.f_3 being true also shows the prompt even when no limit is met.
			if (shouldShow || dialog.f_3) {
				Context context = dialog.g_3;
				float threshold = f.e_3.d;
				// The prompt is a title-less Dialog built from the library's rate layout; the app
				// icon is shown or hidden according to the TwoStageRateShowAppIcon value, and
				// f.e_3.d is handed to the rating-bar listener.
				Dialog promptDialog = new Dialog(context);
				promptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				promptDialog.setContentView(com.b.a.a.d.b.dialog_rate_initial);
				promptDialog.setCancelable(dialog.b_3.d);
				((TextView) promptDialog.findViewById(com.b.a.a.d.a.tvRatePromptTitle)).setText(com.b.a.a.a.c.a);
				RatingBar ratingBar = (RatingBar) promptDialog.findViewById(com.b.a.a.d.a.rbRatePromptBar);
				ImageView appIcon = (ImageView) promptDialog.findViewById(com.b.a.a.d.a.ivAppIcon);
				if (g.a("TwoStageRateShowAppIcon", context, true)) {
					appIcon.setImageResource(g.a(context));
					appIcon.setVisibility(View.VISIBLE);
				} else {
					appIcon.setVisibility(View.GONE);
				}
				ratingBar.setOnRatingBarChangeListener(new f$1(dialog, threshold, context, promptDialog));
				promptDialog.setOnCancelListener(new f$2(dialog));
				promptDialog.show();
				// TWOSTAGESTOPTRACK is the same key tested before this whole block runs.
				g.a("TWOSTAGESTOPTRACK", true, dialog.g_3);
			}
		}
	}


	@Override
	public void onSaveInstanceState(Bundle bundle) {
		// Stored under "msg", the same key the fragment uses, so the selection can be restored
		// after the activity is recreated.
		bundle.putInt("msg", categoryType);
		super.onSaveInstanceState(bundle);
	}

	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		categoryType = bundle.getInt("msg", 0);
		super.onRestoreInstanceState(bundle);
	}

	@Override
	public void onBackPressed() {

		// A visible bottom-bar fragment is removed first; the press is not consumed by this and
		// still goes through the checks below.
		Fragment bottomBarFragment = getSupportFragmentManager().findFragmentByTag("bottomBarFragmentLayout");
		if (bottomBarFragment != null && bottomBarFragment.isVisible())
			getSupportFragmentManager().beginTransaction().remove(bottomBarFragment).commit();

		// With bookmarks (or any non-zero type) shown, back selects spinner item 0, whose listener
		// swaps in the category list instead of leaving the activity; otherwise the default back
		// handling pops the quotes fragment.
		if (categoryType != 0) {
			Fragment f = getSupportFragmentManager()
					.findFragmentByTag("CatList");
			if (f != null && f.isVisible())
				getSupportActionBar().setSelectedNavigationItem(0);
			else
				super.onBackPressed();
		} else {
			Fragment f = getSupportFragmentManager()
					.findFragmentByTag("CatList");
			// Only the visible category list at type 0 gets the exit confirmation; "Exit" finishes
			// the activity and "No" just closes the dialog.
			if (f != null && f.isVisible()) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ElderexMainActivity.this);

				alertDialogBuilder.setMessage("Do you want to exit?");
				alertDialogBuilder.setIcon(R.drawable.ic_launcher);
				alertDialogBuilder.setPositiveButton("Exit",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								finish();

							}
						});

				alertDialogBuilder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {

							}
						});

				// Java's remainder keeps the sign, so even values (including negative evens) give
				// 0 and show "Rate App", while odd values give 1 or -1 and show "More Apps".
				if (new Random().nextInt() % 2 == 0) {
					alertDialogBuilder.setNeutralButton("Rate App",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
													int which) {

									MarketLinks.rateApp(ElderexMainActivity.this, AppCatalog.App.ELDEREX_11K);
									Toast.makeText(ElderexMainActivity.this, "Please give 5 stars!", Toast.LENGTH_LONG).show();
								}
							});

				} else {
					alertDialogBuilder.setNeutralButton("More Apps",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									startActivity(new Intent(
											Intent.ACTION_VIEW)
											.setData(Uri
													.parse("market://search?q=pub:" + "examplepublisher")));

								}
							});
				}
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			} else
				super.onBackPressed();
		}
	}

	@Override
	public void onShowInterstitial() {
		// Interstitial is preferred, native ad second. Example: counter goes 2 to 3 with a loaded
		// interstitial, so showAdRunnable is posted; with neither ad ready it drops back to 2, so
		// the next call reaches 3 again and retries.
		adCounter++;
		if ((adCounter % 10) == 3) {
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				handler.postDelayed(showAdRunnable, 100);
			} else if (fallbackAd != null) {
				bannerAdView.setVisibility(View.GONE);
				nativeAdContainer.setVisibility(View.VISIBLE);
			} else {
				adCounter--;
			}
		}
	}
	@Override
	public void onShowNativeBeforeInterstitial() {
		// Same pacing as onShowInterstitial, but the native ad is tried before the interstitial.
		adCounter++;
		if ((adCounter % 10) == 3) {
			if (fallbackAd != null) {
				bannerAdView.setVisibility(View.GONE);
				nativeAdContainer.setVisibility(View.VISIBLE);
			} else if (interstitialAd != null && interstitialAd.isLoaded()) {
				handler.postDelayed(showAdRunnable, 100);
			} else {
				adCounter--;
			}
		}
	}
	/**
	 * Builds a new NativeAd from the placement id string resource each time it is called; the
	 * listener fills nativeAdContainer on success and clears fallbackAd on error so the counters
	 * skip the native option.
	 */
	final void loadNativeAd() {
		nativeAd = new NativeAd(this,  getString(R.string.fb_native_back));
		nativeAd.setAdListener(new com.facebook.ads.AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				fallbackAd = null;
			}
			// When ad finishes loading this method is called, you should then unregister any old ad object
			// and render the new one.
			@Override
			public void onAdLoaded(Ad ad) {
				// The container stays hidden after loading; it only becomes visible when one of
				// the show callbacks hits its due count.
				nativeAdContainer.setVisibility(View.GONE);
				fallbackAd = ad;
				if (nativeAd != null) {
					nativeAd.unregisterView();
				}
				LayoutInflater inflater = LayoutInflater.from(ElderexMainActivity.this);
				RelativeLayout adView = (RelativeLayout)inflater.inflate(R.layout.native_fan_layout_large, nativeAdContainer, false);
				// Old content is cleared so repeated loads do not stack several ad layouts in the
				// container.
				nativeAdContainer.removeAllViews();
				nativeAdContainer.addView(adView);
				ImageView nativeIcon = (ImageView)adView.findViewById(R.id.native_icon_image);
				ImageView closeIcon = (ImageView)adView.findViewById(R.id.close_icon_image);
				// Closing the native ad restores the banner and starts a fresh native load, so the
				// next due slot has new content.
				closeIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						nativeAdContainer.setVisibility(View.GONE);
						bannerAdView.setVisibility(View.VISIBLE);

						loadNativeAd();
					}
				});
				ImageView imageView = (ImageView)adView.findViewById(R.id.native_main_image);
				TextView heading = (TextView)adView.findViewById(R.id.native_title);
				TextView description = (TextView)adView.findViewById(R.id.native_text);
				Button actionButton = (Button)adView.findViewById(R.id.native_cta);
				heading.setText(nativeAd.getAdTitle());
				description.setText(nativeAd.getAdBody());
				actionButton.setText(nativeAd.getAdCallToAction());
				NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeIcon);
				NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), imageView);
				LinearLayout adChoicesContainer = (LinearLayout)adView.findViewById(R.id.ad_choices_container);
				AdChoicesView adChoicesView = new AdChoicesView(ElderexMainActivity.this, nativeAd, false);
				adChoicesContainer.addView(adChoicesView);
				// Only the title, call-to-action button and cover image are registered; the body
				// text and icon are not clickable.
				List<View> list = new ArrayList<View>();
				list.add(heading);
				list.add(actionButton);
				list.add(imageView);
				// Register the title, call-to-action button and cover image to listen for clicks.
				nativeAd.registerViewForInteraction(nativeAdContainer,list);
			}
			@Override
			public void onLoggingImpression(Ad ad) {
			}
			@Override
			public void onAdClicked(Ad ad) {
			}
		});
		nativeAd.loadAd();
	}
	/**
	 * Pending ad runnables are removed and a showing loading dialog is dismissed, so no dialog or
	 * interstitial is left for an activity that is already destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacks(showAdRunnable);
			handler.removeCallbacks(hideLoadingRunnable);
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Lists categories or bookmarked items through a CursorLoader chosen by categoryType, drives
	 * the action-bar spinner that changes that type, and opens CategoryQuotesFragment on item
	 * click.
	 */
	public static final class CategoryListFragment extends ListFragment
			implements LoaderManager.LoaderCallbacks<Cursor> {

		// Adapter displaying the categories
		CategoryCursorAdapter adapter;

		public static final Uri smsCategoryUri = Uri
				.parse("content://com.elderex.collection.providers.smscontentprovider/smscategory");

		public static final Uri booksCategoryUri = Uri
				.parse("content://com.elderex.collection.providers.smscontentprovider/books_category");

		private AppInterfaces.IShowInterstitial interstitialListener;

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
			// The list starts hidden behind "Loading..!!"; it animates in only when the fragment
			// is resumed, and a result with zero rows replaces the empty text with "Empty".
			adapter.swapCursor(data);
			// The list should now be shown.
			if (isResumed()) {
				setListShown(true);
			} else {
				setListShownNoAnimation(true);
			}
			if (data.getCount() == 0) {
				this.setEmptyText("Empty");
			}
		}

		@Override
		public void onAttach(Context context) {
			super.onAttach(context);
			// The host must implement IShowInterstitial; any other host makes this cast throw
			// ClassCastException.
			interstitialListener = (AppInterfaces.IShowInterstitial)context;
		}

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {

			// Type 0 queries smscategory/1 with no selection; type 1 queries bookmark/1 with
			// bookmark = 1. Any other value, for example a third spinner entry at position 2, is
			// reset to 0 and the base category URI is queried.
			switch (categoryType) {
				case 0:
					Uri uri = Uri.parse(smsCategoryUri.toString() + "/"
							+ 1);

					// Now create and return a CursorLoader that will take care of
					// creating a Cursor
					CursorLoader loader0 = new CursorLoader(getActivity(), uri, null,
							null, null, null);
					return loader0;

				case 1:

					String sel = "bookmark=?";
					String selArgs[] = {"1"};
					Uri uri1 = Uri
							.parse("content://com.elderex.collection.providers.smscontentprovider/bookmark"
									+ "/" + 1);
					// Now create and return a CursorLoader that will take care of
					// creating a Cursor
					CursorLoader loader1 = new CursorLoader(getActivity(), uri1,
							null, sel, selArgs, null);

					return loader1;

				default:
					categoryType = 0;
					CursorLoader loader = new CursorLoader(getActivity(), smsCategoryUri,
							null, null, null, null);
					return loader;
			}
		}

		@Override
		public void onSaveInstanceState(Bundle bundle) {
			bundle.putInt("msg", categoryType);
			super.onSaveInstanceState(bundle);
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
			// Drops the adapter's cursor so the list holds no reference to a closed cursor.
			adapter.swapCursor(null);
		}

		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			inflater.inflate(R.menu.shortcuts, menu);
			super.onCreateOptionsMenu(menu, inflater);
		}

		public boolean onOptionsItemSelected(MenuItem item) {

			// Both items launch store or app intents, but the call still returns the superclass
			// result, so the selection is not reported as consumed here.
			switch (item.getItemId()) {

				case R.id.success:
					MarketLinks.openApp(getActivity(), AppCatalog.App.LOVEMESSAGE);
					break;
				case R.id.rate:
					MarketLinks.openStorePage(getActivity(), AppCatalog.App.ELDEREX_11K);
					break;

			}

			return super.onOptionsItemSelected(item);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			setHasOptionsMenu(true);

			// One call is counted each time this method runs, so spinner switches and returns from
			// the quotes screen all advance the ad counter.
			interstitialListener.onShowInterstitial();
			ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();

			ab.setTitle(getString(R.string.app_name));
			ab.setSubtitle(null);
			ab.setDisplayShowTitleEnabled(true);
			ab.setHomeButtonEnabled(false);
			ab.setDisplayHomeAsUpEnabled(false);

			ArrayAdapter<CharSequence> adapterSpinner = ArrayAdapter
					.createFromResource(((AppCompatActivity) getActivity())
								.getSupportActionBar().getThemedContext(),
							R.array.locations,
							android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);

			adapterSpinner
					.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);

			// categoryType is changed before the replacement fragment is created, so its
			// onCreateLoader reads the new value.
			ab.setListNavigationCallbacks(adapterSpinner,
					new ActionBar.OnNavigationListener() {
						@Override
						public boolean onNavigationItemSelected(
								final int itemPosition, final long itemId) {

							// Selecting the already active position returns false without
							// replacing, so the setSelectedNavigationItem call below, which
							// reports the current type, does not recreate the fragment in a loop.
							if (categoryType != itemPosition) {

								categoryType = itemPosition;
								Bundle data = new Bundle();
								data.putInt("type", categoryType);

								CategoryListFragment fragment = new CategoryListFragment();
								fragment.setArguments(data);
								getActivity()
										.getSupportFragmentManager()
										.beginTransaction()
										.replace(R.id.content_main_activity,
												fragment, "CatList").commit();
								return true;
							}

							return false;
						}
					});

			ab.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

			// A saved value overrides the static one before the spinner is set to it.
			if (savedInstanceState != null) {
				categoryType = savedInstanceState.getInt("msg", 0);
			}

			((AppCompatActivity) getActivity()).getSupportActionBar()
					.setSelectedNavigationItem(categoryType);


			// Give some text to display if there is no data.
			setEmptyText("Loading..!!");

			// Create an empty adapter we will use to display the loaded data.
			adapter = new CategoryCursorAdapter(getActivity(), SMSContentProvider.categoryColumns,
					new int[]{R.id.icon, R.id.category_name});
			setListAdapter(adapter);
			setHasOptionsMenu(true);
			// Start out with a progress indicator.
			setListShown(false);
			// Prepare the loader.  Either re-connect with an existing one,
			// or start a new one.
			getListView().setOnCreateContextMenuListener(this);
			getListView().setCacheColorHint(Color.TRANSPARENT);
			getListView().setDivider(getResources().getDrawable(R.drawable.divider));
			getListView().setDividerHeight(1);
			// Reuses a loader with the same id if one already exists, so recreation does not start
			// a duplicate query.
			getLoaderManager().initLoader(AppConfig.CATEGORY_LOADER_ID, null, this);
		}

		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			super.onListItemClick(l, v, position, id);

			Bundle args = new Bundle();

			// getItemAtPosition returns the adapter's cursor moved to the clicked row, so the
			// column reads below come from that row; CategoryId must hold an integer string or
			// parseInt throws.
			Cursor cur = (Cursor) l.getItemAtPosition(position);
			Uri uri = Uri
					.parse("content://com.elderex.collection.providers.smscontentprovider/smscategory"
							+ "/" + 1);
			args.putString("uri", uri.toString());

			args.putInt("cat_id", Integer.parseInt(cur.getString(cur
					.getColumnIndex("CategoryId"))));
			args.putString("cat_bookmark", cur.getString(cur.getColumnIndex("cat_id")));
			args.putString("cat_name", cur.getString(cur.getColumnIndex("cat_id")));

			args.putInt("type", categoryType);
			CategoryQuotesFragment quotesFragment = new CategoryQuotesFragment();

			quotesFragment.setArguments(args);

			FragmentTransaction transaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			// Added to the back stack, so a back press returns to this category list instead of
			// reaching the exit dialog logic.
			transaction.addToBackStack(null);
			transaction.replace(R.id.content_main_activity, quotesFragment,
					"QuotesList").commit();

		}
	}
}
