/*
 * Wraps the views of a screen that shows a logo, an info text, a force-kill button and a
 * wipe-and-restart button. inflate creates the layout without attaching it, optionally adds it to
 * the parent, then calls bind. bind looks up four required children by id, reuses the root as
 * layoutRoot, and throws a NullPointerException naming the first id that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalvidor.email.R;

import v.n0_2;
import v.p0_2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AppUnusableInfoBinding implements ViewBinding {
  @n0_2
  public final ConstraintLayout root;
  @n0_2
  public final AppCompatImageView boxerLogo;
  @n0_2
  public final Button forceKillButton;
  @n0_2
  public final TextView infoText;
  /**
   * layoutRoot is the same ConstraintLayout object as root, since bind passes the root view for
   * both.
   */
  @n0_2
  public final ConstraintLayout layoutRoot;
  @n0_2
  public final Button wipeRestartButton;

  public AppUnusableInfoBinding(@n0_2 ConstraintLayout rootView,
      @n0_2 AppCompatImageView boxerLogo, @n0_2 Button forceKillButton,
      @n0_2 TextView infoText, @n0_2 ConstraintLayout layoutRoot,
      @n0_2 Button wipeRestartButton) {
    this.root = rootView;
    this.boxerLogo = boxerLogo;
    this.forceKillButton = forceKillButton;
    this.infoText = infoText;
    this.layoutRoot = layoutRoot;
    this.wipeRestartButton = wipeRestartButton;
  }

  @Override
  @n0_2
  public ConstraintLayout getRoot() {
    return root;
  }

  @n0_2
  public static AppUnusableInfoBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static AppUnusableInfoBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's own root and not parent, which
    // is why bind can take it directly.
    View root = inflater.inflate(R.layout.app_unusable_info_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static AppUnusableInfoBinding bind(@n0_2 View rootView) {
    int id;
    // id is assigned before each lookup so the code after the labeled block can name the view that
    // caused the break.
    missingId: {
      id = R.id.boxer_logo;
      AppCompatImageView boxerLogo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (boxerLogo == null) {
        break missingId;
      }

      id = R.id.force_kill_button;
      Button forceKillButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (forceKillButton == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // No lookup happens here: layoutRoot is the root view itself, so it cannot be missing and id
      // keeps the previous value. A root that is not a ConstraintLayout fails at this cast with
      // ClassCastException.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.wipe_restart_button;
      Button wipeRestartButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (wipeRestartButton == null) {
        break missingId;
      }

      return new AppUnusableInfoBinding((ConstraintLayout) rootView, boxerLogo, forceKillButton,
          infoText, layoutRoot, wipeRestartButton);
    }
    // getResourceName turns the numeric id into its resource name for the message; this runs only
    // when a lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
