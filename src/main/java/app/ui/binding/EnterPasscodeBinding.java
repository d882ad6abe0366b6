/*
 * Gives typed access to the six views of the passcode entry screen under its RelativeLayout root.
 * inflate creates the layout detached, adds it to the parent only on request, then calls bind.
 * bind resolves the child IDs in order and stops at the first absent one. In that case it throws a
 * NullPointerException naming the ID, so the holder is only ever built with every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.common.ui.ForegroundLinearLayout;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EnterPasscodeBinding implements ViewBinding {
  @NonNull2
  public final RelativeLayout root;

  @NonNull2
  public final RelativeLayout buttonBar;

  @NonNull2
  public final Button goButton;

  @NonNull2
  public final EditText passcodeInput;

  @NonNull2
  public final ForegroundLinearLayout passcodeContainer;

  @NonNull2
  public final ImageView statusIcon;

  @NonNull2
  public final AWTextView statusLabel;

  public EnterPasscodeBinding(@NonNull2 RelativeLayout rootView,
      @NonNull2 RelativeLayout buttonBar, @NonNull2 Button goButton,
      @NonNull2 EditText passcodeInput, @NonNull2 ForegroundLinearLayout passcodeContainer,
      @NonNull2 ImageView statusIcon, @NonNull2 AWTextView statusLabel) {
    this.root = rootView;
    this.buttonBar = buttonBar;
    this.goButton = goButton;
    this.passcodeInput = passcodeInput;
    this.passcodeContainer = passcodeContainer;
    this.statusIcon = statusIcon;
    this.statusLabel = statusLabel;
  }

  @Override
  @NonNull2
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull2
  public static EnterPasscodeBinding bind(@NonNull2 View rootView) {
    int id;
    // The labelled block is the single exit for every failed lookup. A break skips the constructor
    // call and falls through to the error below, with id still set to the last ID tried. For
    // example, if the go button is absent, id stays R.id.go and the message carries that ID's
    // resource name.
    missingId: {
      id = R.id.buttonbar;
      RelativeLayout buttonBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.go;
      Button goButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (goButton == null) {
        break missingId;
      }

      id = R.id.passcode;
      EditText passcodeInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (passcodeInput == null) {
        break missingId;
      }

      id = R.id.passcodeForegroundLinearLayout;
      ForegroundLinearLayout passcodeContainer = (ForegroundLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (passcodeContainer == null) {
        break missingId;
      }

      id = R.id.status_indicator;
      ImageView statusIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.status_text;
      AWTextView statusLabel = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      return new EnterPasscodeBinding((RelativeLayout) rootView, buttonBar, goButton, passcodeInput, passcodeContainer, statusIcon, statusLabel);
    }
    // getResourceName turns the numeric ID into a readable resource name for the message, using
    // the root view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull2
  public static EnterPasscodeBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static EnterPasscodeBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root and not the parent; bind needs
    // that root to cast it to RelativeLayout.
    final View root = inflater.inflate(R.layout.enter_passcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
