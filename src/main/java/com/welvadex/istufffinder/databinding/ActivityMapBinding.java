/*
 * Gives typed access to the six named children of the activity_map layout: five image buttons and
 * a FragmentContainerView with ID map. Both inflate overloads funnel into bind. bind checks each
 * child in turn and stops at the first missing one with an exception naming it. The root must be a
 * ConstraintLayout.
 */
package com.welvadex.istufffinder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvadex.istufffinder.R;

public final class ActivityMapBinding implements ViewBinding {
    public final ImageButton backBtn;
    public final ImageButton homeBtn;
    public final FragmentContainerView map;
    public final ImageButton officeBtn;
    public final ImageButton otherBtn;
    public final ImageButton pinBtn;
    private final ConstraintLayout rootView;

    /**
     * The parameters follow the field order of the class, not the layout order; the single caller
     * in bind passes them in this same sequence.
     */
    private ActivityMapBinding(ConstraintLayout constraintLayout, ImageButton imageButton, ImageButton imageButton2, FragmentContainerView fragmentContainerView, ImageButton imageButton3, ImageButton imageButton4, ImageButton imageButton5) {
        this.rootView = constraintLayout;
        this.backBtn = imageButton;
        this.homeBtn = imageButton2;
        this.map = fragmentContainerView;
        this.officeBtn = imageButton3;
        this.otherBtn = imageButton4;
        this.pinBtn = imageButton5;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityMapBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflating against the parent with attachToRoot false lets the parent supply layout
     * parameters. Attaching happens afterwards only on request and then requires a non-null
     * viewGroup.
     */
    public static ActivityMapBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_map, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * i always names the ID currently being looked up, so any null result reports exactly that
     * child. For example, a layout without officeBtn fails with ":id/officeBtn" once backBtn,
     * homeBtn and map have been found.
     */
    public static ActivityMapBinding bind(View view) {
        View view2 = view;
        int i = R.id.backBtn;
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view2, R.id.backBtn);
        if (imageButton != null) {
            i = R.id.homeBtn;
            ImageButton imageButton2 = (ImageButton) ViewBindings.findChildViewById(view2, R.id.homeBtn);
            if (imageButton2 != null) {
                i = R.id.map;
                FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(view2, R.id.map);
                if (fragmentContainerView != null) {
                    i = R.id.officeBtn;
                    ImageButton imageButton3 = (ImageButton) ViewBindings.findChildViewById(view2, R.id.officeBtn);
                    if (imageButton3 != null) {
                        i = R.id.otherBtn;
                        ImageButton imageButton4 = (ImageButton) ViewBindings.findChildViewById(view2, R.id.otherBtn);
                        if (imageButton4 != null) {
                            i = R.id.pinBtn;
                            ImageButton imageButton5 = (ImageButton) ViewBindings.findChildViewById(view2, R.id.pinBtn);
                            if (imageButton5 != null) {
                                // The root cast is done only after every child is found. A root of
                                // the wrong type therefore surfaces here as ClassCastException.
                                return new ActivityMapBinding((ConstraintLayout) view, imageButton, imageButton2, fragmentContainerView, imageButton3, imageButton4, imageButton5);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view2.getResources().getResourceName(i)));
    }
}
