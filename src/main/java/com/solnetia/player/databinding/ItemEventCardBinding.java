/*
 * Binds the event card layout, a FrameLayout showing league, team names, time and two image views,
 * to typed fields. bind first takes the root itself as eventCardRoot, then looks up five children
 * in order. It throws naming the first one missing, so a returned binding has all fields non-null.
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
public final class ItemEventCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView, exposed publicly since rootView is private.
   */
  @NonNull
  public final FrameLayout eventCardRoot;

  @NonNull
  public final TextView eventLeague;

  @NonNull
  public final ImageView eventLogoLocal;

  @NonNull
  public final ImageView eventLogoVisitante;

  @NonNull
  public final TextView eventTeams;

  @NonNull
  public final TextView eventTime;

  private ItemEventCardBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout eventCardRoot, @NonNull TextView eventLeague,
      @NonNull ImageView eventLogoLocal, @NonNull ImageView eventLogoVisitante,
      @NonNull TextView eventTeams, @NonNull TextView eventTime) {
    this.rootView = rootView;
    this.eventCardRoot = eventCardRoot;
    this.eventLeague = eventLeague;
    this.eventLogoLocal = eventLogoLocal;
    this.eventLogoVisitante = eventLogoVisitante;
    this.eventTeams = eventTeams;
    this.eventTime = eventTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root's layout_ attributes are discarded and it is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_event_card, parent, false);
    // A null parent with attachToParent true fails in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // No id is set before this cast, but every break below follows an assignment to id, so the
      // error path always has one to report. A root that is not a FrameLayout throws
      // ClassCastException here, before any lookup.
      FrameLayout eventCardRoot = (FrameLayout) rootView;

      id = R.id.eventLeague;
      TextView eventLeague = ViewBindings.findChildViewById(rootView, id);
      if (eventLeague == null) {
        break missingId;
      }

      id = R.id.eventLogoLocal;
      ImageView eventLogoLocal = ViewBindings.findChildViewById(rootView, id);
      if (eventLogoLocal == null) {
        break missingId;
      }

      // If eventLogoLocal is found but this lookup returns null, the exception names
      // eventLogoVisitante and the later views are not checked.
      id = R.id.eventLogoVisitante;
      ImageView eventLogoVisitante = ViewBindings.findChildViewById(rootView, id);
      if (eventLogoVisitante == null) {
        break missingId;
      }

      id = R.id.eventTeams;
      TextView eventTeams = ViewBindings.findChildViewById(rootView, id);
      if (eventTeams == null) {
        break missingId;
      }

      id = R.id.eventTime;
      TextView eventTime = ViewBindings.findChildViewById(rootView, id);
      if (eventTime == null) {
        break missingId;
      }

      return new ItemEventCardBinding((FrameLayout) rootView, eventCardRoot, eventLeague,
          eventLogoLocal, eventLogoVisitante, eventTeams, eventTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
