/*
 * Binds the content_ringtone_list layout, a ConstraintLayout root holding a RecyclerView with ID
 * recyclerRingtoneList. inflate parses the layout and passes it to bind, which throws with the
 * ID's full resource name if the list is not found below the root.
 */
package com.welvadex.istufffinder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvadex.istufffinder.R;

public final class ContentRingtoneListBinding implements ViewBinding {
    public final RecyclerView recyclerRingtoneList;
    private final ConstraintLayout rootView;

    private ContentRingtoneListBinding(ConstraintLayout constraintLayout, RecyclerView recyclerView) {
        this.rootView = constraintLayout;
        this.recyclerRingtoneList = recyclerView;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ContentRingtoneListBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent is given to the inflater with attachToRoot false so it can supply layout
     * parameters. The view is added afterwards only when attachToParent is true, which requires a
     * non-null viewGroup.
     */
    public static ContentRingtoneListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.content_ringtone_list, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * The list is located before the root is cast, so a missing list is reported ahead of any root
     * type mismatch.
     */
    public static ContentRingtoneListBinding bind(View view) {
        int i = R.id.recyclerRingtoneList;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerRingtoneList);
        if (recyclerView != null) {
            return new ContentRingtoneListBinding((ConstraintLayout) view, recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
