/*
 * Runs the settings screen, where the user sets a home page URL, clears browsing history, rates
 * the app, shares it, and sees a native banner ad. The settings live in the private preferences
 * file "video_downloader_settings". loadSettings copies them into fields on every onPostResume,
 * and saveSettings writes the fields back on onPause and onDestroy, so the dialogs only change
 * fields and views and nothing is stored until the screen is left. Row clicks go through onClick
 * to dialogs or intents. The ad is requested once in onCreate and drawn by showNativeAd when it
 * arrives. A handler task can redraw it once, fifteen minutes later.
 */
package com.raldenix.videodownloader.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.raldenix.videodownloader.R;
import com.raldenix.videodownloader.data.HistoryDatabase;
import com.raldenix.videodownloader.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Shows the stored URL, or the "enter home page" prompt while the URL is the "about:blank"
	 * marker.
	 */
	public TextView homePageView;
	private LinearLayout searchLayout, clearHistoryLayout, saveHistoryLayout;
	TextView rateView, shareView;
	/**
	 * loadSettings fills these and saveSettings writes them back; nothing else in this class
	 * changes them, so they pass through unchanged.
	 */
	public int saveHistoryPref = 1, startUpPagePref = 0;
	/**
	 * "about:blank" is the marker for "no home page": loadSettings and the home page dialog both
	 * compare against it to choose the prompt text.
	 */
	public String homePageUrl = "about:blank";



	/**
	 * Looked up again and refilled on each showNativeAd call, so it holds the latest banner.
	 */
	private NativeAdLayout adContainer;

	private LinearLayout adView;

	private NativeBannerAd nativeBannerAd;

	/**
	 * Runs the single delayed ad refresh; onDestroy clears it so the task cannot fire after the
	 * screen is gone.
	 */
	private Handler handler;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		setupActionBar();
		// Must come before onPostResume, because loadSettings writes into homePageView, which is
		// bound here.
		bindViews();
		// The ad SDK is initialized and the handler created before loadNativeAd, which builds the
		// ad and schedules the refresh on this handler.
		AudienceNetworkAds.initialize(this);
		handler = new Handler();
		loadNativeAd();

	}

	private void loadNativeAd() {
		nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_native_banner));
		NativeAdListener nativeAdListener = new NativeAdListener(){
			@Override
			public void onMediaDownloaded(Ad ad) {
			}

			@Override
			public void onError(Ad ad, AdError error) {
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Ignores callbacks for an ad object other than the current one, so a stale load
				// never draws into the container.
				if (nativeBannerAd == null || nativeBannerAd != ad) {
					return;
				}
				showNativeAd(nativeBannerAd);
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		};

		nativeBannerAd.setAdListener(nativeAdListener);
		nativeBannerAd.loadAd();
		// The refresh is timed from the load request, not from onAdLoaded, so it fires 900000 ms
		// after onCreate whether or not the ad has arrived.
		scheduleAdRefresh();
	}

	private void showNativeAd(NativeBannerAd nativeBannerAd) {
		//  Unregister last ad
		nativeBannerAd.unregisterView();
		adContainer = findViewById(R.id.native_banner_ad_container);

		// Add the Ad view into the ad container.
		LayoutInflater inflater = LayoutInflater.from(SettingsActivity.this);
		//  Inflate the Ad view.
		adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad, adContainer, false);
		// The container is emptied first, so a refresh replaces the banner row of 300 pixels.
		adContainer.removeAllViews();
		adContainer.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300));

		// Add the AdChoices icon
		RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
		// The AdChoices icon is rebuilt for this ad and placed first in its slot after clearing,
		// so repeated draws do not stack icons.
		AdOptionsView adOptionsView = new AdOptionsView(SettingsActivity.this, nativeBannerAd, adContainer);
		adChoicesContainer.removeAllViews();
		adChoicesContainer.addView(adOptionsView, 0);

		//  Create native UI using the ad metadata.
		TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
		TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
		TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
		AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
		Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

		// Set the Text.
		nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
		// INVISIBLE keeps the button's space, so the row layout does not shift when there is no
		// call to action.
		nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
		nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
		nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
		sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

		// Register the Title and CTA button to listen for clicks.
		List<View> clickableViews = new ArrayList<>();
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdCallToAction);

		// Only the title and the call-to-action button take clicks; the icon view is passed so the
		// SDK can draw the ad icon into it.
		nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
	}

	private void bindViews() {
		searchLayout = findViewById(R.id.ll_serach);
		searchLayout.setOnClickListener(this);
		clearHistoryLayout = findViewById(R.id.ll_delete_his);
		clearHistoryLayout.setOnClickListener(this);
		homePageView = findViewById(R.id.tv_home_page_url);
		saveHistoryLayout = findViewById(R.id.ll_save_history);
		rateView = findViewById(R.id.rate);
		rateView.setOnClickListener(this);
		shareView = findViewById(R.id.share);


		shareView.setOnClickListener(this);

	}

	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		// getSupportActionBar returns null when the theme has no action bar, so the Up arrow is
		// only set up when one exists.
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The Up arrow behaves like Back and returns to the previous screen.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();

		// save preferences
		saveSettings();
	}

	private void loadSettings() {
		SharedPreferences settings = this.getSharedPreferences(
				"video_downloader_settings", MODE_PRIVATE);
		homePageUrl = settings.getString("settings_home_page_url",
				"about:blank");
		startUpPagePref = settings.getInt("settings_start_up_page",
				0);
		saveHistoryPref = settings.getInt("settings_save_history", 1);

		// The marker is never shown as text; the prompt string replaces it.
		if (homePageUrl.equals("about:blank")) {
			homePageView.setText(getResources().getString(R.string.enter_home_page));
		} else {
			homePageView.setText(homePageUrl);
		}

	}


	@Override
	public void onPostResume() {
		super.onPostResume();

		// load preferences
		loadSettings();

	}

	private void openPlayStore() {


		// A web link to the store listing, so ACTION_VIEW can open a store app or a browser; if
		// nothing handles it, a toast is shown.
		final Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName());
		final Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
		try {
			startActivity(intent);
		} catch (final ActivityNotFoundException e) {
			Toast.makeText(this, " unable to find market app",Toast.LENGTH_LONG).show();
		}

	}

	private void shareApp() {


		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+getPackageName());
		Bitmap banner= BitmapFactory.decodeResource(getResources(),R.drawable.banner);
		// insertImage adds the decoded banner to the media store and returns a content URI string,
		// which is sent as the shared stream next to the listing link.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),banner, null, null)));
		startActivity(Intent.createChooser(intent, "Share Image using"));

	}



	public void showClearHistoryDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				this);
		alertDialog.setMessage(getResources().getString(R.string.ask_clear_history));
		alertDialog.setNegativeButton(
				getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.setPositiveButton(
				getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// History is cleared only on the positive button; Cancel just dismisses
						// the dialog.
						HistoryDatabase.getInstance(SettingsActivity.this)
								.clearHistory();

						dialog.dismiss();
					}
				});
		alertDialog.create().show();
	}

	public void showHomePageDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				this);
		alertDialog.setTitle(getResources().getString(R.string.set_home_page_url));
		LinearLayout dialogLayout = new LinearLayout(this);
		dialogLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		final EditText urlInput = new EditText(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// 60-pixel side margins keep the single-line input off the dialog edges.
		params.setMargins(60, 0, 60, 0);
		urlInput.setLayoutParams(params);
		urlInput.setSingleLine(true);
		urlInput.setText(homePageUrl);
		dialogLayout.addView(urlInput);
		alertDialog.setView(dialogLayout);
		alertDialog.setNegativeButton(
				getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.setPositiveButton(
				getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Empty or whitespace-only input resets to the "about:blank" marker;
						// otherwise the untrimmed text goes through UrlBuilder.normalizeUrl, and
						// the result is both stored and displayed.
						if (urlInput.getText().toString().trim().equals("")) {
							homePageUrl = "about:blank";
							homePageView.setText(getResources()
									.getString(R.string.enter_home_page));
						} else {
							homePageUrl = UrlBuilder.normalizeUrl(urlInput
									.getText().toString());
							homePageView.setText(homePageUrl);
						}
						dialog.dismiss();
					}
				});
		alertDialog.create().show();
	}


	public void saveSettings() {
		SharedPreferences settings = this.getSharedPreferences(
				"video_downloader_settings", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// clear() removes every key in this file before the three values are written, so any other
		// key kept here is dropped on each save; commit writes synchronously.
		editor.clear();
		editor.putString("settings_home_page_url", homePageUrl);
		editor.putInt("settings_start_up_page", startUpPagePref);
		editor.putInt("settings_save_history", saveHistoryPref);
		editor.commit();
	}

	@Override
	public void onClick(View v) {
		// Ids that are not listed fall through with no action.
		switch (v.getId()) {

			case R.id.ll_serach:
				showHomePageDialog();
				break;
			case R.id.ll_delete_his:
				showClearHistoryDialog();
				break;
			case R.id.ll_save_history:
				saveSettings();
				break;
			case R.id.rate:
				openPlayStore();
				break;
			case R.id.share:
				shareApp();
				break;



		}
	}

	@Override
	public void onDestroy() {
		// Drops the pending refresh before the ad is destroyed, so showNativeAd cannot run on a
		// released ad.
		handler.removeCallbacksAndMessages(null);
		nativeBannerAd.destroy();
		super.onDestroy();
		saveSettings();
	}

	private void scheduleAdRefresh() {
		// 1000 × 60 × 15 = 900000 ms.
		final int adRefreshIntervalMs = 1000 * 60 * 15; // 15 minutes
		handler.postDelayed(
				new Runnable() {
					@Override
					public void run() {
						// Skips the redraw if the ad was never loaded; a released or missing ad
						// leaves the last banner in place.
						if (nativeBannerAd == null || !nativeBannerAd.isAdLoaded()) {
							return;
						}
						if (nativeBannerAd.isAdInvalidated()) {
							// The Ad cannot be reused
							return;
						}
						showNativeAd(nativeBannerAd);
					}
				},
				adRefreshIntervalMs);
	}


}
