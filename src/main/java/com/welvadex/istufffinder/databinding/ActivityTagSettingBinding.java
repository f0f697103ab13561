/*
 * Binds the activity_tag_setting layout, exposing tagSettingToolbar beneath a CoordinatorLayout
 * root. Both inflate paths end in bind, which throws with the ID's full resource name when the
 * toolbar cannot be found below the root.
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

public final class ActivityTagSettingBinding implements ViewBinding {
    private final CoordinatorLayout rootView;
    public final Toolbar tagSettingToolbar;

    private ActivityTagSettingBinding(CoordinatorLayout coordinatorLayout, Toolbar toolbar) {
        this.rootView = coordinatorLayout;
        this.tagSettingToolbar = toolbar;
    }

    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    public static ActivityTagSettingBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToRoot is false here, so the parent only shapes the layout parameters. The view joins
     * the parent afterwards only when attachToParent is true, and that call needs viewGroup to be
     * non-null.
     */
    public static ActivityTagSettingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_tag_setting, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * The cast of the root is deferred until the toolbar lookup succeeds. A missing toolbar is
     * therefore reported first, for example as ":id/tagSettingToolbar".
     */
    public static ActivityTagSettingBinding bind(View view) {
        int i = R.id.tagSettingToolbar;
        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.tagSettingToolbar);
        if (toolbar != null) {
            return new ActivityTagSettingBinding((CoordinatorLayout) view, toolbar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
