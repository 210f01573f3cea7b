/*
 * Hosts the main screen. On creation it calls AdsManager.fetchSettings, passes the toolbar to
 * setSupportActionBar, and puts an InfoTabsFragment into the frame container. Its options menu
 * opens the about screen (possibly after an interstitial), relabels the version item, or opens
 * the basic information screen.
 */
package com.talmetra.smartphone.newhot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.facebook.ads.InterstitialAd;
import com.talmetra.smartphone.newhot.ads.AdsManager;
import com.talmetra.smartphone.newhot.ads2.AdCallbacks;
import com.talmetra.smartphone.newhot.info.InfoTabsFragment;
import com.information.smartphone.R;

public class MainActivity extends AppCompatActivity {


    private Toolbar toolbar;

    /**
     * Empty and never calls super, so Back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    private void openAboutActivity() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AdsManager.fetchSettings(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        loadFragment(R.id.phone_info);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Loading fragment
     */
    protected void loadFragment(int itemId) {
        // A fresh InfoTabsFragment is built on every call, whatever itemId is.
        InfoTabsFragment fragment = new InfoTabsFragment();
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frame_container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.idClickAbout:
                // When isTimeToShow is false, About opens at once. Otherwise opening waits on the
                // interstitial callbacks: after the ad is shown, or when loading fails.
                if (!AdsManager.isTimeToShow(MainActivity.this)) {
                    openAboutActivity();
                    // Returning false here skips the super call reached by the other cases.
                    return false;
                } else {
                    AdsManager.loadInterstitial(this,
                            new AdCallbacks.AdListener() {

                                @Override
                                public void onAdShown() {
                                    openAboutActivity();

                                }

                                @Override
                                public void onAdLoaded(
                                        InterstitialAd interstitialAd) {
                                    // About is opened from onAdShown, not here.
                                    interstitialAd.show();

                                }

                                @Override
                                public void onAdFailed() {
                                    openAboutActivity();

                                }
                            });

                }
                break;
            case R.id.idClickVersion:
                // Replaces the tapped menu item's own title with the version text.
                item.setTitle("Version: 1.7");
                break;
            case R.id.idClickInformation:
                // Opens the basic information list built by ThongTinActivity.
                startActivity(new Intent(this, ThongTinActivity.class));
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
