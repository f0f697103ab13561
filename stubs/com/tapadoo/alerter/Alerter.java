/*
 * Stand-in for the Alerter banner library, which no package registry serves. Written for this
 * project from its one caller (NotificationHelper.showAlerter) and holding only what that calls: a
 * banner with a title and a text, in the given colour, laid over the top of the activity and taken
 * away again after the duration.
 */
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Alerter {
    private final Activity activity;
    private final LinearLayout banner;
    private final TextView titleView;
    private final TextView textView;
    private long duration = 3000;

    private Alerter(Activity activity) {
        this.activity = activity;
        banner = new LinearLayout(activity);
        banner.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        banner.setPadding(padding, padding, padding, padding);
        titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        banner.addView(titleView);
        banner.addView(textView);
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setBackgroundColorRes(int colorResId) {
        banner.setBackgroundColor(activity.getResources().getColor(colorResId, activity.getTheme()));
        return this;
    }

    public Alerter setDuration(long milliseconds) {
        duration = milliseconds;
        return this;
    }

    public Alerter setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public Alerter setText(CharSequence text) {
        textView.setText(text);
        return this;
    }

    /** Shows the banner on the main thread and removes it once the duration has passed. */
    public Alerter show() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(banner, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            handler.postDelayed(() -> decor.removeView(banner), duration);
        });
        return this;
    }
}
