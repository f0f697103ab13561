/*
 * Keeps typed references to the views of the content_tag_setting layout: eleven ImageButtons and
 * four LinearLayouts under a ConstraintLayout root. Both inflate overloads build the view tree
 * from that layout and pass its root to bind. bind looks up every child by id in a fixed order,
 * then returns an instance. If any child is missing, it throws instead. The private constructor
 * means bind is the only way to get an instance, so all fifteen public fields refer to views
 * inside one root.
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

public final class ContentTagSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton cameraBtn;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout fourthLayout;

  @NonNull
  public final ImageButton infoBtn;

  @NonNull
  public final ImageButton locationBtn;

  @NonNull
  public final ImageButton mapBtn;

  @NonNull
  public final ImageButton nameBtn;

  @NonNull
  public final ImageButton proximityBtn;

  @NonNull
  public final ImageButton ringtoneBtn;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final ImageButton symbolBtn;

  @NonNull
  public final LinearLayout thirdLayout;

  @NonNull
  public final ImageButton trashBtn;

  @NonNull
  public final ImageButton versionBtn;

  @NonNull
  public final ImageButton volumeBtn;

  /**
   * The parameters follow the same alphabetical order as the lookups and the call in bind.
   * Swapping two ImageButton arguments still compiles but wires one button's field to another
   * button's view, so keep the constructor, the field assignments and the call in bind in step.
   */
  private ContentTagSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton cameraBtn, @NonNull LinearLayout firstLayout,
      @NonNull LinearLayout fourthLayout, @NonNull ImageButton infoBtn,
      @NonNull ImageButton locationBtn, @NonNull ImageButton mapBtn, @NonNull ImageButton nameBtn,
      @NonNull ImageButton proximityBtn, @NonNull ImageButton ringtoneBtn,
      @NonNull LinearLayout secondLayout, @NonNull ImageButton symbolBtn,
      @NonNull LinearLayout thirdLayout, @NonNull ImageButton trashBtn,
      @NonNull ImageButton versionBtn, @NonNull ImageButton volumeBtn) {
    this.rootView = rootView;
    this.cameraBtn = cameraBtn;
    this.firstLayout = firstLayout;
    this.fourthLayout = fourthLayout;
    this.infoBtn = infoBtn;
    this.locationBtn = locationBtn;
    this.mapBtn = mapBtn;
    this.nameBtn = nameBtn;
    this.proximityBtn = proximityBtn;
    this.ringtoneBtn = ringtoneBtn;
    this.secondLayout = secondLayout;
    this.symbolBtn = symbolBtn;
    this.thirdLayout = thirdLayout;
    this.trashBtn = trashBtn;
    this.versionBtn = versionBtn;
    this.volumeBtn = volumeBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The return type is narrowed from View to ConstraintLayout, so callers can use
    // layout-specific methods on the root without casting.
    return rootView;
  }

  @NonNull
  public static ContentTagSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentTagSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the root gets layout params suited to that parent but is
    // not yet added to it. Adding it happens explicitly below only when the caller asks.
    View root = inflater.inflate(R.layout.content_tag_setting, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent. The single-argument inflate passes null
      // with false and so skips this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentTagSettingBinding bind(@NonNull View rootView) {
    // Look up each required view; on the first missing one, break out with its id.
    int id;
    // Lookups run in alphabetical field order, not on-screen order. That order decides which id is
    // reported when several views are missing, and it matches the constructor's parameter order.
    missingId: {
      // Each lookup searches only inside rootView, so an id such as firstLayout that also appears
      // in another layout cannot pick up a view from a different tree.
      id = R.id.cameraBtn;
      ImageButton cameraBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraBtn == null) {
        break missingId;
      }

      id = R.id.firstLayout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.fourthLayout;
      LinearLayout fourthLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthLayout == null) {
        break missingId;
      }

      id = R.id.infoBtn;
      ImageButton infoBtn = ViewBindings.findChildViewById(rootView, id);
      if (infoBtn == null) {
        break missingId;
      }

      id = R.id.locationBtn;
      ImageButton locationBtn = ViewBindings.findChildViewById(rootView, id);
      if (locationBtn == null) {
        break missingId;
      }

      id = R.id.mapBtn;
      ImageButton mapBtn = ViewBindings.findChildViewById(rootView, id);
      if (mapBtn == null) {
        break missingId;
      }

      id = R.id.nameBtn;
      ImageButton nameBtn = ViewBindings.findChildViewById(rootView, id);
      if (nameBtn == null) {
        break missingId;
      }

      id = R.id.proximityBtn;
      ImageButton proximityBtn = ViewBindings.findChildViewById(rootView, id);
      if (proximityBtn == null) {
        break missingId;
      }

      id = R.id.ringtoneBtn;
      ImageButton ringtoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (ringtoneBtn == null) {
        break missingId;
      }

      id = R.id.secondLayout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.symbolBtn;
      ImageButton symbolBtn = ViewBindings.findChildViewById(rootView, id);
      if (symbolBtn == null) {
        break missingId;
      }

      id = R.id.thirdLayout;
      LinearLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = R.id.trashBtn;
      ImageButton trashBtn = ViewBindings.findChildViewById(rootView, id);
      if (trashBtn == null) {
        break missingId;
      }

      id = R.id.versionBtn;
      ImageButton versionBtn = ViewBindings.findChildViewById(rootView, id);
      if (versionBtn == null) {
        break missingId;
      }

      id = R.id.volumeBtn;
      ImageButton volumeBtn = ViewBindings.findChildViewById(rootView, id);
      if (volumeBtn == null) {
        break missingId;
      }

      // All fifteen lookups have succeeded by this point. The cast then requires the root to be a
      // ConstraintLayout and throws ClassCastException for any other root type.
      return new ContentTagSettingBinding((ConstraintLayout) rootView, cameraBtn, firstLayout,
          fourthLayout, infoBtn, locationBtn, mapBtn, nameBtn, proximityBtn, ringtoneBtn,
          secondLayout, symbolBtn, thirdLayout, trashBtn, versionBtn, volumeBtn);
    }
    // Only the failing id is left in id, so one message names one view. For example, if infoBtn
    // and mapBtn are both absent, infoBtn is reported because it is looked up first. The name has
    // the form package:id/infoBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
