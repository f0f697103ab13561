/*
 * Binds the content_main layout: a RecyclerView with ID recyclerTagList, a LinearLayout with ID
 * tagListEmptyLayout and two text views, all under a ConstraintLayout root. bind checks the four
 * children in order and throws for the first absent one. inflate feeds its freshly parsed view
 * through the same check.
 */
package com.welvadex.istufffinder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvadex.istufffinder.R;

public final class ContentMainBinding implements ViewBinding {
    public final RecyclerView recyclerTagList;
    private final ConstraintLayout rootView;
    public final LinearLayout tagListEmptyLayout;
    public final TextView textView34;
    public final TextView textView35;

    /**
     * The argument order mirrors the single call in bind: root, list, layout, then textView34 and
     * textView35.
     */
    private ContentMainBinding(ConstraintLayout constraintLayout, RecyclerView recyclerView, LinearLayout linearLayout, TextView textView, TextView textView2) {
        this.rootView = constraintLayout;
        this.recyclerTagList = recyclerView;
        this.tagListEmptyLayout = linearLayout;
        this.textView34 = textView;
        this.textView35 = textView2;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ContentMainBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent supplies layout parameters during inflation because attachToRoot is false. The
     * view is attached afterwards only on request, which needs a non-null viewGroup.
     */
    public static ContentMainBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.content_main, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * The lookup order decides which ID is reported. If both text views are missing, the message
     * names textView34 because it is checked first.
     */
    public static ContentMainBinding bind(View view) {
        View view2 = view;
        int i = R.id.recyclerTagList;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view2, R.id.recyclerTagList);
        if (recyclerView != null) {
            i = R.id.tagListEmptyLayout;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view2, R.id.tagListEmptyLayout);
            if (linearLayout != null) {
                i = R.id.textView34;
                TextView textView = (TextView) ViewBindings.findChildViewById(view2, R.id.textView34);
                if (textView != null) {
                    i = R.id.textView35;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view2, R.id.textView35);
                    if (textView2 != null) {
                        // The root cast is reached only when all four children are present.
                        return new ContentMainBinding((ConstraintLayout) view, recyclerView, linearLayout, textView, textView2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view2.getResources().getResourceName(i)));
    }
}
