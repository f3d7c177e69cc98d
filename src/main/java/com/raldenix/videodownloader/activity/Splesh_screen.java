package com.raldenix.videodownloader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.k;
import com.google.android.gms.ads.n;
import com.raldenix.videodownloader.MainActivity;
import com.raldenix.videodownloader.R;
import com.raldenix.videodownloader.util.ProgressDialogHelper;

/**
 * Splash screen that waits 4 s, shows a progress dialog for 4 more seconds, then opens
 * MainActivity and tries to show the interstitial.
 */
public class Splesh_screen extends Activity {


    private k interstitialAd ;

    private void setupInterstitialAd() {
        interstitialAd = new k(this);
        interstitialAd.f(getString(R.string.Interstitial_Ad_unit));
        interstitialAd.c(new e_2.a_2().d());
        interstitialAd.d(new c_2() {
            @Override
            public void f() {

                // Asks for a new ad when the current one is closed, so one is ready next time.
                reloadInterstitialAd();
            }



            @Override
            public void k() {}

            @Override
            public void l() {}

            @Override
            public void g(int i) {
                super.g(i);



            }
        });
    }
    private void reloadInterstitialAd() {
        // Skips the request while an ad is already loaded.
        if (interstitialAd != null && !interstitialAd.b()) {
            interstitialAd.c(new e_2.a_2().d());
        }
    }
    public void showInterstitialAd() {
        // Shows the ad only if it has finished loading within the 8 s splash time; otherwise
        // nothing is shown.
        if (interstitialAd != null && interstitialAd.b()) {
            interstitialAd.i();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        n.a(this, getString(R.string.APP_ID));
        setupInterstitialAd();

        getWindow().setFlags(

                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        Handler handler2 = new Handler();
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {

                ProgressDialogHelper.showProgress(Splesh_screen.this);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogHelper.hideProgress(Splesh_screen.this);
                        Intent intent=new Intent(Splesh_screen.this,MainActivity.class);
                        startActivity(intent);
                        showInterstitialAd();
                        // The splash is finished right after starting MainActivity, so back does
                        // not return to it.
                        Splesh_screen.super.finish();

                    }
                },4000);
            }
        }, 4000);

    }

}
