/*
 * Sets and checks a PIN entered on a PinLockView keypad. The boolean extra "action", which
 * defaults to true, picks the mode. In setup mode the PinLockListener asks for the PIN twice and
 * saves it to AppPrefs with the pin-check flag once both entries match. In check mode a match with
 * the stored PIN opens LoadScreenActivity, while wrong entries are counted; past five they lead to
 * an interstitial or a callback that reveals an error view and blocks the back button. onCreate
 * must wire the views and listener before any entry can complete, because the listener uses those
 * fields.
 */
package com.selvevik.message.messengerformessage.lite.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.google.android.gms.ads.MobileAds;
import com.selvevik.message.messengerformessage.lite.R;
import com.selvevik.message.messengerformessage.lite.ads.AdCallback;
import com.selvevik.message.messengerformessage.lite.ads.AdManager;
import com.selvevik.message.messengerformessage.lite.util.AdConfig;
import com.selvevik.message.messengerformessage.lite.util.AppPrefs;
import com.selvevik.message.messengerformessage.lite.util.AppUtils;

public class PinActivity extends AppCompatActivity {
    /**
     * Holds the first setup entry, which the second entry must equal once setupStep is 1.
     */
    String firstPin;
    private IndicatorDots indicatorDots;
    private AppPrefs pinPrefs;
    private PinLockView pinLockView;
    /**
     * True while setting a new PIN and false while checking the stored one; onCreate sets it from
     * the "action" extra.
     */
    private Boolean isNewPin = true;
    /**
     * Counts wrong entries in check mode; it is only ever incremented, so it grows until the
     * activity finishes.
     */
    private int failCount = 0;
    /**
     * 0 before the first setup entry and 1 after it; only the setup branch reads it.
     */
    int setupStep = 0;
    private EditText errorField;
    private PinLockListener pinListener = new PinLockListener() {

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
        }

        @Override
        public void onComplete(String pin) {
            if (isNewPin) {
                if (setupStep == 0) {
                    setupStep = 1;
                    firstPin = pin;
                    titleText.setText("Enter Pincode again");
                    indicatorDots.setIndicatorType(0);
                    pinLockView.resetPinLockView();
                } else if (pin.equals(firstPin)) {
                    pinPrefs.setPin(pin);
                    pinPrefs.setPinCheck(true);
                    Toast.makeText(PinActivity.this, "Success!", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(PinActivity.this, "Unstable Pincode!", Toast.LENGTH_SHORT).show();
                }
            } else if (pin.equals(pinPrefs.getPin())) {
                Toast.makeText(PinActivity.this, "Success", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(PinActivity.this, LoadScreenActivity.class);
                intent.putExtra("ispinsusess", true);
                startActivity(intent);
                finish();
            } else {
                failCount = failCount + 1;
                errorField.setError("Fail! (" + failCount + "/5)");
                // The test is strictly greater than 5, so the first five misses only set the error
                // text; the sixth, shown as Fail! (6/5), is the first to reach the ad path.
                if (failCount > 5) {
                    // The callback makes the error view visible and clears canExit, after which
                    // onBackPressed ignores every back press.
                    AdManager.showInterstitialOrRun(PinActivity.this, new AdCallback() {
                        @Override
                        public void onResult(Object arg0, int arg1) {
                            PinActivity.this.findViewById(R.id.viewerror).setVisibility(View.VISIBLE);
                            canExit = false;
                        }
                    });
                }
                // Clears the dots and the entered digits after each miss so a new attempt starts
                // from empty.
                indicatorDots.setIndicatorType(0);
                pinLockView.resetPinLockView();
            }
        }

        @Override
        public void onEmpty() {
        }
    };
    private TextView titleText;
    private Boolean canExit = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception ignore) {
        }

        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        setContentView(R.layout.activity_pin);
        MobileAds.initialize(this, AdConfig.appId);
        this.pinPrefs = new AppPrefs(this);
        // Banner and interstitial setup is gated first by AppPrefs (config not loaded, or isRfs
        // true) and then by each AdConfig switch.
        if (!this.pinPrefs.isConfigLoaded() || this.pinPrefs.isRfs()) {
            if (AdConfig.admobShowBanner) {
                Log.d("jdoe", "admob_show_banner");
                AdManager.showBanner(this, false);
            }
            if (AdConfig.admobShowInter) {
                Log.d("jdoe", "admob_show_inter");
                AdManager.loadInterstitial(this);
            }
        }
        this.errorField = findViewById(R.id.error);
        this.pinLockView = findViewById(R.id.pin_lock_view);
        this.pinLockView.setPinLockListener(this.pinListener);
        this.indicatorDots = findViewById(R.id.indicator_dots);
        this.pinLockView.attachIndicatorDots(this.indicatorDots);
        this.titleText = findViewById(R.id.textView);
        this.isNewPin = getIntent().getBooleanExtra("action", true);
        if (this.isNewPin) {
            this.titleText.setText("Enter new Pincode");
        } else {
            this.titleText.setText("Enter PinCode");
        }
    }

    @Override
    public void onBackPressed() {
        // In setup mode back behaves normally; in check mode it calls AppUtils.exitApp instead of
        // returning to the previous screen.
        if (this.canExit) {
            if (this.isNewPin) {
                super.onBackPressed();
            } else {
                AppUtils.exitApp(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
