/*
 * Binds the tab layout, a LinearLayout holding a dot view and a label, to typed fields; bind looks
 * up the two children, then takes the root itself as tabRoot, so getRoot and tabRoot return the
 * same object.
 */
package com.solnetia.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnetia.player.R;

@SuppressWarnings("unused")
public final class ItemTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Plain View, so any view kind with this ID is accepted.
   */
  @NonNull
  public final View tabDot;

  @NonNull
  public final TextView tabLabel;

  @NonNull
  public final LinearLayout tabRoot;

  private ItemTabBinding(@NonNull LinearLayout rootView, @NonNull View tabDot,
      @NonNull TextView tabLabel, @NonNull LinearLayout tabRoot) {
    this.rootView = rootView;
    this.tabDot = tabDot;
    this.tabLabel = tabLabel;
    this.tabRoot = tabRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTabBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and its layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tab, parent, false);
    // Needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tabDot;
      View tabDot = ViewBindings.findChildViewById(rootView, id);
      if (tabDot == null) {
        break missingId;
      }

      id = R.id.tabLabel;
      TextView tabLabel = ViewBindings.findChildViewById(rootView, id);
      if (tabLabel == null) {
        break missingId;
      }

      // Cast rather than looked up because findChildViewById searches only below rootView; this
      // step cannot trigger the missing-view path.
      LinearLayout tabRoot = (LinearLayout) rootView;

      return new ItemTabBinding((LinearLayout) rootView, tabDot, tabLabel, tabRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
