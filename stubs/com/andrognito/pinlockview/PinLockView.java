// Stand-in for the PinLockView library's keypad (com.andrognito.pinlockview), which no registry here
// serves: keys 0-9 and a delete key build a 4-digit PIN and report it to the listener.
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class PinLockView extends LinearLayout {
    /**
     * Fixed at four here, while the PinLockView library reads the length from the layout's
     * pinLength attribute and can also change it in code.
     */
    static final int PIN_LENGTH = 4;
    private static final String DELETE = "Del";
    private String pin = "";
    private PinLockListener listener;
    private IndicatorDots indicatorDots;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                final String key = keys[row * 3 + col];
                Button button = new Button(context);
                button.setText(key);
                button.setVisibility(key.isEmpty() ? INVISIBLE : VISIBLE);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(key);
                    }
                });
                line.addView(button);
            }
            addView(line);
        }
    }

    private void onKey(String key) {
        if (DELETE.equals(key)) {
            if (pin.isEmpty()) return;
            pin = pin.substring(0, pin.length() - 1);
        } else if (pin.length() < PIN_LENGTH) {
            pin = pin + key;
        } else {
            return;
        }
        String entered = pin;
        if (indicatorDots != null) indicatorDots.setFilled(entered.length());
        if (listener == null) return;
        if (entered.isEmpty()) {
            listener.onEmpty();
        } else {
            listener.onPinChange(entered.length(), entered);
            if (entered.length() == PIN_LENGTH) listener.onComplete(entered);
        }
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
    }

    public void resetPinLockView() {
        pin = "";
        if (indicatorDots != null) indicatorDots.setFilled(0);
    }
}
