/*
 * Binds the activity_ringtone_list layout, rooted at a CoordinatorLayout, and exposes its
 * ringtoneToolbar. inflate hands the parsed layout to bind. bind requires the toolbar somewhere
 * below the root and throws, naming the ID, if it is absent.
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

public final class ActivityRingtoneListBinding implements ViewBinding {
    private final CoordinatorLayout rootView;
    public final Toolbar ringtoneToolbar;

    private ActivityRingtoneListBinding(CoordinatorLayout coordinatorLayout, Toolbar toolbar) {
        this.rootView = coordinatorLayout;
        this.ringtoneToolbar = toolbar;
    }

    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    public static ActivityRingtoneListBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The inflater receives the parent only for layout parameters, since attachToRoot is false.
     * Adding to the parent happens afterwards when attachToParent is true and needs a non-null
     * viewGroup.
     */
    public static ActivityRingtoneListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_ringtone_list, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * The root is cast only once the toolbar is found, so a missing toolbar is reported before any
     * type mismatch of the root.
     */
    public static ActivityRingtoneListBinding bind(View view) {
        int i = R.id.ringtoneToolbar;
        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.ringtoneToolbar);
        if (toolbar != null) {
            return new ActivityRingtoneListBinding((CoordinatorLayout) view, toolbar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
