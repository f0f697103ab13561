/*
 * Binds the activity_tag_scan layout and exposes its tagScanToolbar under a CoordinatorLayout
 * root. Inflating goes through bind, which demands the toolbar below the root and otherwise throws
 * with the full resource name of the missing ID.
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

public final class ActivityTagScanBinding implements ViewBinding {
    private final CoordinatorLayout rootView;
    public final Toolbar tagScanToolbar;

    private ActivityTagScanBinding(CoordinatorLayout coordinatorLayout, Toolbar toolbar) {
        this.rootView = coordinatorLayout;
        this.tagScanToolbar = toolbar;
    }

    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    public static ActivityTagScanBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent is handed to the inflater with attachToRoot false so its layout parameters apply.
     * The view is attached manually only on request, and this needs a non-null viewGroup.
     */
    public static ActivityTagScanBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_tag_scan, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * A missing toolbar throws before the root is cast; a root that is present but not a
     * CoordinatorLayout throws ClassCastException instead.
     */
    public static ActivityTagScanBinding bind(View view) {
        int i = R.id.tagScanToolbar;
        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.tagScanToolbar);
        if (toolbar != null) {
            return new ActivityTagScanBinding((CoordinatorLayout) view, toolbar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
