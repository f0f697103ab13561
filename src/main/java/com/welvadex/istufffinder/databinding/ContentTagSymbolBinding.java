/*
 * Keeps typed references to the views of the content_tag_symbol layout: nine ImageButtons and
 * three LinearLayouts under a ConstraintLayout root. The inflate overloads build the tree from
 * that layout and hand its root to bind. bind looks up each child by id and either returns an
 * instance or throws on the first one it cannot find. The private constructor means bind is the
 * only way to get an instance, so every field belongs to the same root.
 */
package com.welvadex.istufffinder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvadex.istufffinder.R;

public final class ContentTagSymbolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backpackSymbolBtn;

  @NonNull
  public final ImageButton catSymbolBtn;

  @NonNull
  public final ImageButton dogSymbolBtn;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final ImageButton keySymbolBtn;

  @NonNull
  public final ImageButton manSymbolBtn;

  @NonNull
  public final ImageButton phoneSymbolBtn;

  @NonNull
  public final ImageButton questionSymbolBtn;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final LinearLayout thirdLayout;

  @NonNull
  public final ImageButton walletSymbolBtn;

  @NonNull
  public final ImageButton womanSymbolBtn;

  /**
   * Nine of the parameters are ImageButtons given by position. Reordering them in the call from
   * bind would still compile but attach each field to the wrong button, so the parameter list, the
   * assignments and that call have to change together.
   */
  private ContentTagSymbolBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backpackSymbolBtn, @NonNull ImageButton catSymbolBtn,
      @NonNull ImageButton dogSymbolBtn, @NonNull LinearLayout firstLayout,
      @NonNull ImageButton keySymbolBtn, @NonNull ImageButton manSymbolBtn,
      @NonNull ImageButton phoneSymbolBtn, @NonNull ImageButton questionSymbolBtn,
      @NonNull LinearLayout secondLayout, @NonNull LinearLayout thirdLayout,
      @NonNull ImageButton walletSymbolBtn, @NonNull ImageButton womanSymbolBtn) {
    this.rootView = rootView;
    this.backpackSymbolBtn = backpackSymbolBtn;
    this.catSymbolBtn = catSymbolBtn;
    this.dogSymbolBtn = dogSymbolBtn;
    this.firstLayout = firstLayout;
    this.keySymbolBtn = keySymbolBtn;
    this.manSymbolBtn = manSymbolBtn;
    this.phoneSymbolBtn = phoneSymbolBtn;
    this.questionSymbolBtn = questionSymbolBtn;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.walletSymbolBtn = walletSymbolBtn;
    this.womanSymbolBtn = womanSymbolBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentTagSymbolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentTagSymbolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params derived from that
    // parent. The separate addView step keeps attaching optional.
    View root = inflater.inflate(R.layout.content_tag_symbol, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which then requires a non-null parent. The
      // one-argument inflate always passes false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentTagSymbolBinding bind(@NonNull View rootView) {
    // Look up each required view; on the first missing one, break out with its id.
    int id;
    // Lookups run in alphabetical field order. The first null result ends the block, so views
    // later in the order are not searched at all once one is missing.
    missingId: {
      id = R.id.backpackSymbolBtn;
      ImageButton backpackSymbolBtn = ViewBindings.findChildViewById(rootView, id);
      if (backpackSymbolBtn == null) {
        break missingId;
      }

      id = R.id.catSymbolBtn;
      ImageButton catSymbolBtn = ViewBindings.findChildViewById(rootView, id);
      if (catSymbolBtn == null) {
        break missingId;
      }

      id = R.id.dogSymbolBtn;
      ImageButton dogSymbolBtn = ViewBindings.findChildViewById(rootView, id);
      if (dogSymbolBtn == null) {
        break missingId;
      }

      // The firstLayout, secondLayout and thirdLayout ids are searched only within rootView.
      // Layouts that reuse the same ids elsewhere do not interfere.
      id = R.id.firstLayout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.keySymbolBtn;
      ImageButton keySymbolBtn = ViewBindings.findChildViewById(rootView, id);
      if (keySymbolBtn == null) {
        break missingId;
      }

      id = R.id.manSymbolBtn;
      ImageButton manSymbolBtn = ViewBindings.findChildViewById(rootView, id);
      if (manSymbolBtn == null) {
        break missingId;
      }

      id = R.id.phoneSymbolBtn;
      ImageButton phoneSymbolBtn = ViewBindings.findChildViewById(rootView, id);
      if (phoneSymbolBtn == null) {
        break missingId;
      }

      id = R.id.questionSymbolBtn;
      ImageButton questionSymbolBtn = ViewBindings.findChildViewById(rootView, id);
      if (questionSymbolBtn == null) {
        break missingId;
      }

      id = R.id.secondLayout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.thirdLayout;
      LinearLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = R.id.walletSymbolBtn;
      ImageButton walletSymbolBtn = ViewBindings.findChildViewById(rootView, id);
      if (walletSymbolBtn == null) {
        break missingId;
      }

      id = R.id.womanSymbolBtn;
      ImageButton womanSymbolBtn = ViewBindings.findChildViewById(rootView, id);
      if (womanSymbolBtn == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type fails here
      // with ClassCastException even though all twelve children were found.
      return new ContentTagSymbolBinding((ConstraintLayout) rootView, backpackSymbolBtn,
          catSymbolBtn, dogSymbolBtn, firstLayout, keySymbolBtn, manSymbolBtn, phoneSymbolBtn,
          questionSymbolBtn, secondLayout, thirdLayout, walletSymbolBtn, womanSymbolBtn);
    }
    // id holds the id of the lookup that failed. For example, if catSymbolBtn and womanSymbolBtn
    // are both missing, the message names catSymbolBtn, in the form package:id/catSymbolBtn,
    // because it comes earlier in the order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
