/*
 * Keeps a typed reference to the one text view of the tag_scan layout, under a LinearLayout root.
 * The inflate overloads build the tree from that layout and hand the root to bind. bind finds
 * scanTitleTextView by id and returns an instance, or throws if it is absent. With the constructor
 * private, bind is the only way to get an instance.
 */
package com.welvadex.istufffinder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvadex.istufffinder.R;

public final class TagScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView scanTitleTextView;

  private TagScanBinding(@NonNull LinearLayout rootView, @NonNull TextView scanTitleTextView) {
    this.rootView = rootView;
    this.scanTitleTextView = scanTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent gives the root its layout params without adding it. Attachment follows only on
    // request.
    View root = inflater.inflate(R.layout.tag_scan, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true. The one-argument inflate passes
      // false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagScanBinding bind(@NonNull View rootView) {
    // Look up each required view; on the first missing one, break out with its id.
    int id;
    missingId: {
      id = R.id.scanTitleTextView;
      TextView scanTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (scanTitleTextView == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root. Any other root type throws ClassCastException here.
      return new TagScanBinding((LinearLayout) rootView, scanTitleTextView);
    }
    // With a single lookup, the message can only name scanTitleTextView, in the form
    // package:id/scanTitleTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
