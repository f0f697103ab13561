/*
 * Wraps the activity_main layout, whose root must be a CoordinatorLayout, and exposes its toolbar.
 * inflate parses the layout and passes it to bind, which finds mainToolbar below the root or
 * throws.
 */
package com.welvadex.istufffinder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvadex.istufffinder.R;

public final class ActivityMainBinding implements ViewBinding {
    public final Toolbar mainToolbar;
    private final CoordinatorLayout rootView;

    private ActivityMainBinding(CoordinatorLayout coordinatorLayout, Toolbar toolbar) {
        this.rootView = coordinatorLayout;
        this.mainToolbar = toolbar;
    }

    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent is passed with attachToRoot false so it can supply layout parameters without
     * attaching. The view is added afterwards only if asked, which requires a non-null viewGroup.
     */
    public static ActivityMainBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_main, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * If mainToolbar is absent, the message names it in full, for example "Missing required view
     * with ID: com.welvadex.istufffinder:id/mainToolbar".
     */
    public static ActivityMainBinding bind(View view) {
        int i = R.id.mainToolbar;
        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.mainToolbar);
        if (toolbar != null) {
            return new ActivityMainBinding((CoordinatorLayout) view, toolbar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
