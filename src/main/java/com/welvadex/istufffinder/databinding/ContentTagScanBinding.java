/*
 * Keeps typed references to the views of the content_tag_scan layout: a RecyclerView, a
 * LinearLayout and two TextViews under a ConstraintLayout root. Both inflate overloads build the
 * view tree from that layout and pass its root to bind. bind finds each child by id and returns an
 * instance, or throws if any child is absent. The constructor is private, so bind is the only way
 * to get an instance, and every field points into the same root it was given.
 */
package com.welvadex.istufffinder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvadex.istufffinder.R;

public final class ContentTagScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerTagScan;

  @NonNull
  public final LinearLayout tagScanEmptyLayout;

  @NonNull
  public final TextView textView34;

  @NonNull
  public final TextView textView35;

  private ContentTagScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerTagScan, @NonNull LinearLayout tagScanEmptyLayout,
      @NonNull TextView textView34, @NonNull TextView textView35) {
    this.rootView = rootView;
    this.recyclerTagScan = recyclerTagScan;
    this.tagScanEmptyLayout = tagScanEmptyLayout;
    this.textView34 = textView34;
    this.textView35 = textView35;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentTagScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentTagScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent but false lets it create the root's layout params from that
    // parent without adding it. The explicit addView below does the attaching, so both paths end
    // in the same bind call.
    View root = inflater.inflate(R.layout.content_tag_scan, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true. The one-argument inflate passes a
      // null parent together with false, so it never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentTagScanBinding bind(@NonNull View rootView) {
    // Look up each required view; on the first missing one, break out with its id.
    int id;
    missingId: {
      id = R.id.recyclerTagScan;
      RecyclerView recyclerTagScan = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTagScan == null) {
        break missingId;
      }

      id = R.id.tagScanEmptyLayout;
      LinearLayout tagScanEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagScanEmptyLayout == null) {
        break missingId;
      }

      id = R.id.textView34;
      TextView textView34 = ViewBindings.findChildViewById(rootView, id);
      if (textView34 == null) {
        break missingId;
      }

      id = R.id.textView35;
      TextView textView35 = ViewBindings.findChildViewById(rootView, id);
      if (textView35 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Any other root type fails
      // here with ClassCastException, after all four children were already found.
      return new ContentTagScanBinding((ConstraintLayout) rootView, recyclerTagScan,
          tagScanEmptyLayout, textView34, textView35);
    }
    // id still holds the id whose lookup broke out, so the message names only the first missing
    // view in lookup order. For example, if both text views are absent, only textView34 is
    // reported, as a name of the form package:id/textView34.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
