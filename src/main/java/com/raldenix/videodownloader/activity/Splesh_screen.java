/*
 * Shows a full-screen splash while the mobile ads SDK starts and an interstitial ad loads. After 4
 * s a progress dialog appears. After another 4 s the dialog is hidden, MainActivity is opened, the
 * interstitial is shown if it is ready by then, and the splash finishes. Both delayed steps are
 * posted on one handler, so onDestroy can cancel them together.
 */
package com.raldenix.videodownloader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.raldenix.videodownloader.MainActivity;
import com.raldenix.videodownloader.R;
import com.raldenix.videodownloader.util.ProgressDialogHelper;

public class Splesh_screen extends Activity {


    private InterstitialAd interstitialAd ;
    /**
     * Created with the activity on the main thread, so the delayed steps run on the UI thread and
     * may touch dialogs and start activities.
     */
    private final Handler handler = new Handler();

    private void setupInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Interstitial_Ad_unit));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener is attached right after loadAd; when a shown ad is closed, it requests a
        // fresh one.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                reloadInterstitialAd();
            }



            @Override
            public void onAdOpened() {}

            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);



            }
        });
    }
    private void reloadInterstitialAd() {
        // Only requests a new ad when none is loaded, so a ready ad is not replaced.
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
    public void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        MobileAds.initialize(this, getString(R.string.APP_ID));
        setupInterstitialAd();

        // Hides the status bar so the splash layout fills the whole screen.
        getWindow().setFlags(

                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                ProgressDialogHelper.showProgress(Splesh_screen.this);
                // Posted from inside the first step, so this delay counts from when the dialog
                // appears: 4000 + 4000 = 8000 ms after onCreate.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogHelper.hideProgress(Splesh_screen.this);
                        Intent intent=new Intent(Splesh_screen.this,MainActivity.class);
                        startActivity(intent);
                        // Called after MainActivity is started, so a loaded ad appears over the
                        // main screen; if it has not loaded yet, nothing is shown.
                        showInterstitialAd();
                        // Calls Activity.finish from the inner Runnable, which removes the splash
                        // from the back stack so Back does not return to it.
                        Splesh_screen.super.finish();

                    }
                },4000);
            }
        }, 4000);

    }

    @Override
    protected void onDestroy() {
        // Leaving early drops the pending steps, so no dialog or main screen follows.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
