/*
 * Binds the settings screen layout to typed fields so callers reach its views without repeated
 * lookups. The layout has a ScrollView root holding buttons, text views, switches and a progress
 * bar. Either inflate overload builds the view tree and hands its root to bind. bind looks up each
 * required child by ID in a fixed order and passes them all to the private constructor. A binding
 * is made only if every child was found; otherwise bind throws before any object exists, so the
 * public fields are never null.
 */
package com.solnetia.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnetia.player.R;

@SuppressWarnings("unused")
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * The layout's top view, private and exposed only through getRoot; bind casts it to ScrollView,
   * so a root of another type ends in ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnBackSettings;

  @NonNull
  public final Button btnCheckUpdate;

  @NonNull
  public final Button btnDownloadUpdate;

  @NonNull
  public final Button btnLogoutSettings;

  @NonNull
  public final TextView settingsAboutVersion;

  @NonNull
  public final TextView settingsUsername;

  @NonNull
  public final TextView settingsVersion;

  @NonNull
  public final Switch switchAutoplay;

  @NonNull
  public final Switch switchParental;

  @NonNull
  public final Switch switchSubtitles;

  @NonNull
  public final Switch switchWifiOnly;

  @NonNull
  public final TextView updateMessage;

  @NonNull
  public final ProgressBar updateProgress;

  /**
   * Private so instances come only from bind, which has already checked every argument; it stores
   * references and does no lookup of its own.
   */
  private ActivitySettingsBinding(@NonNull ScrollView rootView, @NonNull Button btnBackSettings,
      @NonNull Button btnCheckUpdate, @NonNull Button btnDownloadUpdate,
      @NonNull Button btnLogoutSettings, @NonNull TextView settingsAboutVersion,
      @NonNull TextView settingsUsername, @NonNull TextView settingsVersion,
      @NonNull Switch switchAutoplay, @NonNull Switch switchParental, @NonNull Switch switchSubtitles,
      @NonNull Switch switchWifiOnly, @NonNull TextView updateMessage,
      @NonNull ProgressBar updateProgress) {
    this.rootView = rootView;
    this.btnBackSettings = btnBackSettings;
    this.btnCheckUpdate = btnCheckUpdate;
    this.btnDownloadUpdate = btnDownloadUpdate;
    this.btnLogoutSettings = btnLogoutSettings;
    this.settingsAboutVersion = settingsAboutVersion;
    this.settingsUsername = settingsUsername;
    this.settingsVersion = settingsVersion;
    this.switchAutoplay = switchAutoplay;
    this.switchParental = switchParental;
    this.switchSubtitles = switchSubtitles;
    this.switchWifiOnly = switchWifiOnly;
    this.updateMessage = updateMessage;
    this.updateProgress = updateProgress;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached anywhere and its layout_ attributes get
   * no container to build layout params from.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is wanted. Passing parent still lets
    // the root take layout params from it. Attaching here would make inflate return the parent
    // rather than the new root, and bind needs the new root.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view already inflated from this layout, as inflate supplies, and returns a binding
   * over it or throws NullPointerException naming the first required ID that is absent.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Assigning id before each lookup keeps it pointing at the view being searched, so a break
      // leaves the right ID to report.
      id = R.id.btnBackSettings;
      // findChildViewById searches below rootView, not rootView itself, and returns null rather
      // than throwing when nothing matches.
      Button btnBackSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnBackSettings == null) {
        break missingId;
      }

      id = R.id.btnCheckUpdate;
      Button btnCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckUpdate == null) {
        break missingId;
      }

      id = R.id.btnDownloadUpdate;
      Button btnDownloadUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadUpdate == null) {
        break missingId;
      }

      id = R.id.btnLogoutSettings;
      Button btnLogoutSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnLogoutSettings == null) {
        break missingId;
      }

      id = R.id.settingsAboutVersion;
      TextView settingsAboutVersion = ViewBindings.findChildViewById(rootView, id);
      if (settingsAboutVersion == null) {
        break missingId;
      }

      id = R.id.settingsUsername;
      TextView settingsUsername = ViewBindings.findChildViewById(rootView, id);
      if (settingsUsername == null) {
        break missingId;
      }

      id = R.id.settingsVersion;
      TextView settingsVersion = ViewBindings.findChildViewById(rootView, id);
      if (settingsVersion == null) {
        break missingId;
      }

      id = R.id.switchAutoplay;
      Switch switchAutoplay = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoplay == null) {
        break missingId;
      }

      id = R.id.switchParental;
      Switch switchParental = ViewBindings.findChildViewById(rootView, id);
      if (switchParental == null) {
        break missingId;
      }

      id = R.id.switchSubtitles;
      Switch switchSubtitles = ViewBindings.findChildViewById(rootView, id);
      if (switchSubtitles == null) {
        break missingId;
      }

      id = R.id.switchWifiOnly;
      Switch switchWifiOnly = ViewBindings.findChildViewById(rootView, id);
      if (switchWifiOnly == null) {
        break missingId;
      }

      id = R.id.updateMessage;
      TextView updateMessage = ViewBindings.findChildViewById(rootView, id);
      if (updateMessage == null) {
        break missingId;
      }

      id = R.id.updateProgress;
      ProgressBar updateProgress = ViewBindings.findChildViewById(rootView, id);
      if (updateProgress == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded, so each argument is non-null.
      return new ActivitySettingsBinding((ScrollView) rootView, btnBackSettings, btnCheckUpdate,
          btnDownloadUpdate, btnLogoutSettings, settingsAboutVersion, settingsUsername,
          settingsVersion, switchAutoplay, switchParental, switchSubtitles, switchWifiOnly,
          updateMessage, updateProgress);
    }
    // Reached only through a break. The message uses the full resource name, e.g. "Missing
    // required view with ID: com.solnetia.player:id/btnCheckUpdate".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
