/*
 * Holds typed references to the views of the activity_camera layout, so callers can skip repeated
 * lookups. Both inflate overloads parse the layout and hand the result to bind. bind can also wrap
 * a view that was inflated elsewhere. It looks up each required child by ID and throws as soon as
 * one is missing. The returned object never changes after construction, and getRoot gives the view
 * to install as the screen's content.
 */
package com.welvadex.istufffinder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.NumberPicker;

import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvadex.istufffinder.R;

public final class ActivityCameraBinding implements ViewBinding {
    public final ImageButton backBtn;
    public final FrameLayout cameraPreview;
    public final ImageButton captureBtn;
    public final ImageButton photoModeBtn;
    public final NumberPicker photoNumberPicker;
    public final ImageButton photoSetBtn;
    /**
     * This is the same FrameLayout instance as cameraPreview, because bind passes the root view
     * for both.
     */
    private final FrameLayout rootView;
    public final ImageButton switchCameraBtn;
    public final PreviewView viewFinder;

    /**
     * The arguments must follow the order used at the single call in bind; the first and third are
     * the same root view.
     */
    private ActivityCameraBinding(FrameLayout frameLayout, ImageButton imageButton, FrameLayout frameLayout2, ImageButton imageButton2, ImageButton imageButton3, NumberPicker numberPicker, ImageButton imageButton4, ImageButton imageButton5, PreviewView previewView) {
        this.rootView = frameLayout;
        this.backBtn = imageButton;
        this.cameraPreview = frameLayout2;
        this.captureBtn = imageButton2;
        this.photoModeBtn = imageButton3;
        this.photoNumberPicker = numberPicker;
        this.photoSetBtn = imageButton4;
        this.switchCameraBtn = imageButton5;
        this.viewFinder = previewView;
    }

    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ActivityCameraBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent goes to the inflater with attachToRoot false so it can still supply layout
     * parameters without attaching. The view is added by hand only when attachToParent is true,
     * which then needs a non-null viewGroup.
     */
    public static ActivityCameraBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_camera, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Lookups run in a fixed order, and i is updated before each one. When a lookup returns null,
     * i still holds the ID that was not found, and the nested ifs fall through to the throw below.
     */
    public static ActivityCameraBinding bind(View view) {
        View view2 = view;
        int i = R.id.backBtn;
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view2, R.id.backBtn);
        if (imageButton != null) {
            // The root is cast only after the first lookup succeeds. A root that is not a
            // FrameLayout therefore throws ClassCastException here instead of the missing-view
            // error.
            FrameLayout frameLayout = (FrameLayout) view;
            i = R.id.captureBtn;
            ImageButton imageButton2 = (ImageButton) ViewBindings.findChildViewById(view2, R.id.captureBtn);
            if (imageButton2 != null) {
                i = R.id.photoModeBtn;
                ImageButton imageButton3 = (ImageButton) ViewBindings.findChildViewById(view2, R.id.photoModeBtn);
                if (imageButton3 != null) {
                    i = R.id.photoNumberPicker;
                    NumberPicker numberPicker = (NumberPicker) ViewBindings.findChildViewById(view2, R.id.photoNumberPicker);
                    if (numberPicker != null) {
                        i = R.id.photoSetBtn;
                        ImageButton imageButton4 = (ImageButton) ViewBindings.findChildViewById(view2, R.id.photoSetBtn);
                        if (imageButton4 != null) {
                            i = R.id.switchCameraBtn;
                            ImageButton imageButton5 = (ImageButton) ViewBindings.findChildViewById(view2, R.id.switchCameraBtn);
                            if (imageButton5 != null) {
                                i = R.id.viewFinder;
                                PreviewView previewView = (PreviewView) ViewBindings.findChildViewById(view2, R.id.viewFinder);
                                if (previewView != null) {
                                    // frameLayout fills both rootView and cameraPreview; every
                                    // other argument is a distinct child found above.
                                    return new ActivityCameraBinding(frameLayout, imageButton, frameLayout, imageButton2, imageButton3, numberPicker, imageButton4, imageButton5, previewView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any null lookup ends up here. The message gives the full resource name of i, such as
        // "com.welvadex.istufffinder:id/captureBtn".
        throw new NullPointerException("Missing required view with ID: ".concat(view2.getResources().getResourceName(i)));
    }
}
