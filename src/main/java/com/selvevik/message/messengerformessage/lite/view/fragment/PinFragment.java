/*
 * Shows a pin pad for one app, passed in through newInstance's arguments. Depending on that app's
 * stored pin and lock state, it either records a new pin or turns the app's lock on or off.
 * setupViews picks the mode once through getPinMode and sets the hint and icon.
 * pinListener.onComplete then handles each fully entered pin by mode, writes to the applock table
 * and calls the activity's back handling on success. On destroy, BaseFragment first closes this
 * fragment's database, then the activity's appSelectListener and leaveCallback are called if set.
 */
package com.selvevik.message.messengerformessage.lite.view.fragment;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.selvevik.message.messengerformessage.lite.R;
import com.selvevik.message.messengerformessage.lite.model.AppInfo;

@SuppressLint("ValidFragment")
public class PinFragment extends BaseFragment {

    private ImageView icon;
    private IndicatorDots indicator;
    private PinLockView pinView;
    private TextView hintText;
    private AppInfo app;
    // 0: set a new pin, 1: enable the lock, 2: disable the lock
    private int mode = 0;
    /**
     * First entry of a new pin in mode 0, compared with the confirmation entry.
     */
    String pin;
    /**
     * 0 while waiting for the first entry of a new pin, 1 while waiting for its confirmation.
     */
    int pinStep = 0;

    private PinLockListener pinListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            switch (mode) {
                case 0:
                    if (pinStep == 0) {
                        pinStep = 1;
                        PinFragment.this.pin = pin;
                        hintText.setText("Enter Pincode again");
                        indicator.setIndicatorType(0);
                        // Clears the pad so the same view takes the confirmation entry.
                        pinView.resetPinLockView();
                        return;
                    }
                    // On a mismatch pinStep stays 1, so the next entry is again compared with the
                    // first one; e.g. 1234 then 1243 fails, then 1234 succeeds.
                    if (pin.equals(PinFragment.this.pin)) {
                        // Inserts a new row with timeopen 0 and islock as the text true, the form
                        // the app list reads back with parseBoolean.
                        ContentValues values = new ContentValues();
                        values.put("name", app.getName());
                        values.put("appid", app.getPackageName());
                        values.put("timeopen", 0);
                        values.put("islock", String.valueOf(true));
                        values.put("pin", pin);
                        database.insert("applock", null, values);
                        Toast.makeText(activity, "Success!", Toast.LENGTH_SHORT).show();
                        activity.onBackPressed();
                    } else {
                        Toast.makeText(activity, "Unstable Pincode!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    // The app's stored pin travels in the AppInfo. A wrong pin gives no message and leaves
                    // the dots filled.
                    if (app.getPin().equals(pin)) {
                        Toast.makeText(activity, app.getName() + " enable lock!", Toast.LENGTH_SHORT).show();
                        database.execSQL("UPDATE applock SET islock = 'true' where appid = ?", new Object[]{app.getPackageName()});
                        activity.onBackPressed();
                    }
                    break;
                case 2:
                    // Same check as mode 1, but stores the text false in islock.
                    if (app.getPin().equals(pin)) {
                        Toast.makeText(activity, app.getName() + " disable lock!", Toast.LENGTH_SHORT).show();
                        database.execSQL("UPDATE applock SET islock = 'false' where appid = ?", new Object[]{app.getPackageName()});
                        activity.onBackPressed();
                    }
                    break;
            }
        }

        @Override
        public void onEmpty() {

        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {

        }
    };

    /**
     * The AppInfo goes in as a Parcelable argument under the key app, which onViewCreated reads
     * back.
     */
    public static PinFragment newInstance(AppInfo appInfo) {

        PinFragment fragment = new PinFragment();
        Bundle args = new Bundle();
        args.putParcelable("app", appInfo);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before setupViews, which uses app for the mode, hint and icon.
        if (getArguments() != null) {
            app = getArguments().getParcelable("app");
        }
        setupBackButton();
        setupViews();
    }

    private void setupViews() {
        icon = getView().findViewById(R.id.img2);
        pinView = getView().findViewById(R.id.pin_lock_view);
        pinView.setPinLockListener(pinListener);

        indicator = getView().findViewById(R.id.indicator_dots);
        pinView.attachIndicatorDots(indicator);

        hintText = getView().findViewById(R.id.textView);

        // Chosen once here and not recomputed while the screen is shown.
        mode = getPinMode();

        Log.d("pinlock", String.valueOf(mode));

        if (mode == 0) {
            hintText.setText("Enter new Pincode");
        } else if (mode == 1) {
            hintText.setText("Enable " + app.getName() + " PinCode");
        } else {
            hintText.setText("Disable " + app.getName() + " PinCode");
        }

        icon.setImageDrawable(app.getIcon());
    }

    private int getPinMode() {
        int mode;

        // A null pin, or one of at most one character, means no pin has been set yet (mode 0).
        // Otherwise the current lock state picks disable (2) or enable (1).
        if (app.getPin() == null || app.getPin().length() <= 1) {
            mode = 0;
        } else {
            // selected holds the lock state read from islock; e.g. pin 1234 with selected true
            // gives 2, the disable screen.
            if (app.getSelected()) {
                mode = 2;
            } else {
                mode = 1;
            }
        }

        return mode;
    }

    private void setupBackButton() {
        View back = getView().findViewById(R.id.back);
        back.setOnClickListener(new PinBackClickListener(this));
    }

    final void onBackClicked(View view) {
        activity.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.pin_fragment;
    }

    @Override
    public void onDestroy() {
        // super.onDestroy closes this fragment's database before the callbacks below run.
        super.onDestroy();
        if (activity.appSelectListener != null) {
            activity.appSelectListener.onClose();
        }
        if (activity.leaveCallback != null) {
            activity.leaveCallback.onLeave();
        }
    }
}
