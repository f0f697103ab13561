/*
 * Keeps typed references to the views of the ringtone_list layout: a LinearLayout root holding
 * another LinearLayout and a TextView. The inflate overloads build the tree from that layout and
 * pass the root to bind. bind finds both children by id and returns an instance, or throws naming
 * the first one missing. The private constructor means bind is the only way to get an instance.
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

public final class RingtoneListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a child found by its own id, distinct from the root even though both are
   * LinearLayouts.
   */
  @NonNull
  public final LinearLayout ringtoneLayout;

  @NonNull
  public final TextView ringtoneTitleTextView;

  private RingtoneListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ringtoneLayout,
      @NonNull TextView ringtoneTitleTextView) {
    this.rootView = rootView;
    this.ringtoneLayout = ringtoneLayout;
    this.ringtoneTitleTextView = ringtoneTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RingtoneListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RingtoneListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attachment is a separate, optional step below.
    View root = inflater.inflate(R.layout.ringtone_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true. The one-argument inflate passes
      // false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RingtoneListBinding bind(@NonNull View rootView) {
    // Look up each required view; on the first missing one, break out with its id.
    int id;
    missingId: {
      id = R.id.ringtoneLayout;
      LinearLayout ringtoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (ringtoneLayout == null) {
        break missingId;
      }

      id = R.id.ringtoneTitleTextView;
      TextView ringtoneTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (ringtoneTitleTextView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Another root type fails here with
      // ClassCastException.
      return new RingtoneListBinding((LinearLayout) rootView, ringtoneLayout, ringtoneTitleTextView);
    }
    // id is the failing one. If both are missing, ringtoneLayout is reported because it is looked
    // up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
