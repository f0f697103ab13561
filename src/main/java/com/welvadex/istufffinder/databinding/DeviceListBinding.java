/*
 * Keeps typed references to the views of the device_list layout, whose root is a SwipeRevealLayout
 * from the swipereveallayout library. The inflate overloads build the tree from that layout and
 * pass the root to bind. bind finds seven children by id and reuses the root itself as
 * swipeLayout. It returns an instance when all are present and throws otherwise. Because the
 * constructor is private, every instance comes from bind and refers to one root.
 */
package com.welvadex.istufffinder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.welvadex.istufffinder.R;

public final class DeviceListBinding implements ViewBinding {
  @NonNull
  private final SwipeRevealLayout rootView;

  @NonNull
  public final ImageView batteryImageView;

  @NonNull
  public final ImageButton callTagBtn;

  /**
   * Typed as plain View, so any kind of view carrying the callTagView id satisfies the lookup.
   */
  @NonNull
  public final View callTagView;

  @NonNull
  public final TextView deviceNameTextView;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ProgressBar rssiView;

  /**
   * This field is found through the id setting_layout. Its Java name is the camel-case form, so
   * searching the code for the id means searching for setting_layout.
   */
  @NonNull
  public final FrameLayout settingLayout;

  /**
   * This is the same object as rootView. It is exposed publicly because getRoot is the only other
   * way to reach it.
   */
  @NonNull
  public final SwipeRevealLayout swipeLayout;

  private DeviceListBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull ImageView batteryImageView, @NonNull ImageButton callTagBtn,
      @NonNull View callTagView, @NonNull TextView deviceNameTextView, @NonNull ImageView imageView7,
      @NonNull ProgressBar rssiView, @NonNull FrameLayout settingLayout,
      @NonNull SwipeRevealLayout swipeLayout) {
    this.rootView = rootView;
    this.batteryImageView = batteryImageView;
    this.callTagBtn = callTagBtn;
    this.callTagView = callTagView;
    this.deviceNameTextView = deviceNameTextView;
    this.imageView7 = imageView7;
    this.rssiView = rssiView;
    this.settingLayout = settingLayout;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attaching to it is done below and only on
    // request.
    View root = inflater.inflate(R.layout.device_list, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent. The one-argument inflate passes null with
      // false and never gets here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListBinding bind(@NonNull View rootView) {
    // Look up each required view; on the first missing one, break out with its id.
    int id;
    missingId: {
      id = R.id.batteryImageView;
      ImageView batteryImageView = ViewBindings.findChildViewById(rootView, id);
      if (batteryImageView == null) {
        break missingId;
      }

      id = R.id.callTagBtn;
      ImageButton callTagBtn = ViewBindings.findChildViewById(rootView, id);
      if (callTagBtn == null) {
        break missingId;
      }

      id = R.id.callTagView;
      View callTagView = ViewBindings.findChildViewById(rootView, id);
      if (callTagView == null) {
        break missingId;
      }

      id = R.id.deviceNameTextView;
      TextView deviceNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameTextView == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.rssiView;
      ProgressBar rssiView = ViewBindings.findChildViewById(rootView, id);
      if (rssiView == null) {
        break missingId;
      }

      // The resource id uses snake case while the field and local use camel case. Renaming one
      // side does not rename the other.
      id = R.id.setting_layout;
      FrameLayout settingLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingLayout == null) {
        break missingId;
      }

      // The swipe layout is the root itself, not a child, so it is taken by casting rootView
      // rather than by a child lookup. A root that is not a SwipeRevealLayout fails here with
      // ClassCastException.
      SwipeRevealLayout swipeLayout = (SwipeRevealLayout) rootView;

      return new DeviceListBinding((SwipeRevealLayout) rootView, batteryImageView, callTagBtn,
          callTagView, deviceNameTextView, imageView7, rssiView, settingLayout, swipeLayout);
    }
    // Only the id that broke out is named. For example, if both rssiView and setting_layout are
    // missing, only rssiView is reported, as package:id/rssiView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
