/*
 * Binds the activity_tag_symbol layout, exposing tagSymbolToolbar beneath a CoordinatorLayout
 * root. Inflation and binding share one path: bind looks for the toolbar below the root and
 * throws, naming the ID in full, when it is missing.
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

public final class ActivityTagSymbolBinding implements ViewBinding {
    private final CoordinatorLayout rootView;
    public final Toolbar tagSymbolToolbar;

    private ActivityTagSymbolBinding(CoordinatorLayout coordinatorLayout, Toolbar toolbar) {
        this.rootView = coordinatorLayout;
        this.tagSymbolToolbar = toolbar;
    }

    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    public static ActivityTagSymbolBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent is passed with attachToRoot false so it provides layout parameters without
     * attaching. The later addView runs only when attachToParent is true and then relies on a
     * non-null viewGroup.
     */
    public static ActivityTagSymbolBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_tag_symbol, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * The toolbar is found before the root is cast. A missing toolbar yields the
     * NullPointerException, while a root of the wrong type yields ClassCastException.
     */
    public static ActivityTagSymbolBinding bind(View view) {
        int i = R.id.tagSymbolToolbar;
        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.tagSymbolToolbar);
        if (toolbar != null) {
            return new ActivityTagSymbolBinding((CoordinatorLayout) view, toolbar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
