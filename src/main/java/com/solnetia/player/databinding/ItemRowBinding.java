/*
 * Binds the row layout, a LinearLayout with a title text and a RecyclerView, to typed fields; bind
 * looks up the recycler first, then the title, and throws naming the first missing ID.
 */
package com.solnetia.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnetia.player.R;

@SuppressWarnings("unused")
public final class ItemRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only located here; nothing in this class sets its adapter or layout manager.
   */
  @NonNull
  public final RecyclerView rowRecycler;

  @NonNull
  public final TextView rowTitle;

  private ItemRowBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rowRecycler,
      @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.rowRecycler = rowRecycler;
    this.rowTitle = rowTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the row's own root, which bind
    // requires, while parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rowRecycler;
      // findChildViewById returns null when no descendant has this ID, which routes to the
      // exception below.
      RecyclerView rowRecycler = ViewBindings.findChildViewById(rootView, id);
      if (rowRecycler == null) {
        break missingId;
      }

      id = R.id.rowTitle;
      TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups, so a root of another type
      // surfaces as ClassCastException.
      return new ItemRowBinding((LinearLayout) rootView, rowRecycler, rowTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
