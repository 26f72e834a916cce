/*
 * Binds the splash layout, a FrameLayout root with a flash view, a logo image, and title and
 * subtitle texts, to typed fields. inflate builds the tree and passes its root to bind, which
 * checks the four children in order and throws naming the first missing ID, so a returned binding
 * has every field set.
 */
package com.solnetia.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnetia.player.R;

@SuppressWarnings("unused")
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so any view kind with this ID satisfies the lookup.
   */
  @NonNull
  public final View splashFlash;

  @NonNull
  public final ImageView splashLogo;

  @NonNull
  public final TextView splashSubtitle;

  @NonNull
  public final TextView splashTitle;

  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull View splashFlash,
      @NonNull ImageView splashLogo, @NonNull TextView splashSubtitle,
      @NonNull TextView splashTitle) {
    this.rootView = rootView;
    this.splashFlash = splashFlash;
    this.splashLogo = splashLogo;
    this.splashSubtitle = splashSubtitle;
    this.splashTitle = splashTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by hand after inflating with attachToRoot false, because attaching
    // during inflate would return the parent instead of the root that bind expects.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.splashFlash;
      View splashFlash = ViewBindings.findChildViewById(rootView, id);
      if (splashFlash == null) {
        break missingId;
      }

      id = R.id.splashLogo;
      ImageView splashLogo = ViewBindings.findChildViewById(rootView, id);
      if (splashLogo == null) {
        break missingId;
      }

      id = R.id.splashSubtitle;
      TextView splashSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (splashSubtitle == null) {
        break missingId;
      }

      id = R.id.splashTitle;
      TextView splashTitle = ViewBindings.findChildViewById(rootView, id);
      if (splashTitle == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all children are found; a root of another type
      // fails here with ClassCastException rather than NullPointerException.
      return new ActivitySplashBinding((FrameLayout) rootView, splashFlash, splashLogo,
          splashSubtitle, splashTitle);
    }
    // Runs only after a break, with id holding the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
