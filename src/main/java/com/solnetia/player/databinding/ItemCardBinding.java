/*
 * Binds the card layout, a FrameLayout with a favorite badge, an image, and title and subtitle
 * texts, to typed fields. bind looks up the four children in order and throws naming the first
 * missing ID. The root needs no lookup and is exposed twice, through getRoot and as cardRoot.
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
public final class ItemCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView cardFavoriteBadge;

  @NonNull
  public final ImageView cardImage;

  /**
   * Refers to the same FrameLayout object as rootView, not to a child; bind takes it by casting
   * the root.
   */
  @NonNull
  public final FrameLayout cardRoot;

  @NonNull
  public final TextView cardSubtitle;

  @NonNull
  public final TextView cardTitle;

  private ItemCardBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView cardFavoriteBadge, @NonNull ImageView cardImage,
      @NonNull FrameLayout cardRoot, @NonNull TextView cardSubtitle,
      @NonNull TextView cardTitle) {
    this.rootView = rootView;
    this.cardFavoriteBadge = cardFavoriteBadge;
    this.cardImage = cardImage;
    this.cardRoot = cardRoot;
    this.cardSubtitle = cardSubtitle;
    this.cardTitle = cardTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets the root take layout params from it, while attachToRoot false keeps
    // inflate returning the card's own root for bind.
    View root = inflater.inflate(R.layout.item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cardFavoriteBadge;
      ImageView cardFavoriteBadge = ViewBindings.findChildViewById(rootView, id);
      if (cardFavoriteBadge == null) {
        break missingId;
      }

      id = R.id.cardImage;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      // The root is cast instead of searched because findChildViewById looks only below rootView.
      // This step sets no id because it cannot hit the missing-view path. A root that is not a
      // FrameLayout throws ClassCastException here.
      FrameLayout cardRoot = (FrameLayout) rootView;

      id = R.id.cardSubtitle;
      TextView cardSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (cardSubtitle == null) {
        break missingId;
      }

      id = R.id.cardTitle;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      // cardRoot and the first argument are the same object, so both fields alias one view.
      return new ItemCardBinding((FrameLayout) rootView, cardFavoriteBadge, cardImage, cardRoot,
          cardSubtitle, cardTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
