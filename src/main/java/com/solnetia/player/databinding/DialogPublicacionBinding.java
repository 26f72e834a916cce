/*
 * Binds the dialog layout, a LinearLayout with an image and a message text, to typed fields;
 * inflate feeds the root to bind, which looks up both children and throws naming whichever is
 * missing first.
 */
package com.solnetia.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnetia.player.R;

@SuppressWarnings("unused")
public final class DialogPublicacionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView pubImagen;

  @NonNull
  public final TextView pubMensaje;

  private DialogPublicacionBinding(@NonNull LinearLayout rootView, @NonNull ImageView pubImagen,
      @NonNull TextView pubMensaje) {
    this.rootView = rootView;
    this.pubImagen = pubImagen;
    this.pubMensaje = pubMensaje;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPublicacionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout_ attributes on the root element are dropped and the
    // root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPublicacionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_publicacion, parent, false);
    // Requires a non-null parent when attaching, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPublicacionBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Checks pubImagen before pubMensaje; if both are missing, the exception names pubImagen.
    missingId: {
      id = R.id.pubImagen;
      ImageView pubImagen = ViewBindings.findChildViewById(rootView, id);
      if (pubImagen == null) {
        break missingId;
      }

      id = R.id.pubMensaje;
      TextView pubMensaje = ViewBindings.findChildViewById(rootView, id);
      if (pubMensaje == null) {
        break missingId;
      }

      // Both views were found, so the constructor receives no nulls.
      return new DialogPublicacionBinding((LinearLayout) rootView, pubImagen, pubMensaje);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
