/*
 * Binds the notification permission prompt layout. inflateWithParent inflates it and hands the
 * root to bind, which finds the image, the header, the message and the two buttons and stores
 * them, with the root, in public final fields. The binding only holds references; the click
 * handling of turnOnButton and skipButton and any text changes are left to the caller.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWButton;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for notification_permission_view.xml (the prompt included by
 * notification_permission_prompt_dialog.xml).
 */
public final class NotificationPermissionViewBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout root;

  @NonNull2
  public final ImageView promptImage;

  @NonNull2
  public final AWTextView promptHeader;

  @NonNull2
  public final AWTextView promptMessage;

  @NonNull2
  public final AWButton turnOnButton;

  @NonNull2
  public final AWButton skipButton;

  /**
   * Public and unchecked: unlike bind, it accepts any views, so a caller that builds a binding
   * directly must pass the right ones.
   */
  public NotificationPermissionViewBinding(@NonNull2 LinearLayout rootParam,
      @NonNull2 ImageView promptImageParam, @NonNull2 AWTextView promptHeaderParam,
      @NonNull2 AWTextView promptMessageParam, @NonNull2 AWButton turnOnButtonParam,
      @NonNull2 AWButton skipButtonParam) {
    root = rootParam;
    promptImage = promptImageParam;
    promptHeader = promptHeaderParam;
    promptMessage = promptMessageParam;
    turnOnButton = turnOnButtonParam;
    skipButton = skipButtonParam;
  }

  @Override
  @NonNull2 public LinearLayout getRoot() {
    return root;
  }

  /**
   * All five children are required and are checked in this order. The first missing one throws
   * NullPointerException with its resource name.
   */
  @NonNull2
  public static NotificationPermissionViewBinding bind(@NonNull2 View rootView) {
    int i = R.id.notification_permission_prompt_image;
    // The cast is not checked against the layout, so a view with this id but of another class
    // throws ClassCastException, not the NullPointerException below.
    ImageView promptImageParam = (ImageView) ViewBindings.findChildViewById(rootView, i);
    if (promptImageParam == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    i = R.id.notification_permission_prompt_header;
    AWTextView promptHeaderParam = (AWTextView) ViewBindings.findChildViewById(rootView, i);
    if (promptHeaderParam == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    i = R.id.notification_permission_prompt_message;
    AWTextView promptMessageParam = (AWTextView) ViewBindings.findChildViewById(rootView, i);
    if (promptMessageParam == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    i = R.id.turn_on_notifications;
    AWButton turnOnButtonParam = (AWButton) ViewBindings.findChildViewById(rootView, i);
    if (turnOnButtonParam == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    i = R.id.skip;
    AWButton skipButtonParam = (AWButton) ViewBindings.findChildViewById(rootView, i);
    if (skipButtonParam == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    // The root is cast last, after all children have been found; a root other than a LinearLayout
    // throws ClassCastException.
    LinearLayout rootParam = (LinearLayout) rootView;
    return new NotificationPermissionViewBinding(rootParam, promptImageParam, promptHeaderParam,
        promptMessageParam, turnOnButtonParam, skipButtonParam);
  }

  @NonNull2
  public static NotificationPermissionViewBinding inflate(@NonNull2 LayoutInflater inflaterParam) {
    // Inflates without a parent and leaves the root detached for the caller to add.
    return inflateWithParent(inflaterParam, null, false);
  }

  @NonNull2
  public static NotificationPermissionViewBinding inflateWithParent(
      @NonNull2 LayoutInflater inflaterParam, @Nullable2 ViewGroup parentParam,
      boolean attachToParentParam) {
    // attachToRoot stays false so that inflate returns the prompt's root rather than the parent;
    // the parent, when given, still supplies layout parameters.
    View rootParam2 = inflaterParam.inflate(R.layout.notification_permission_view, parentParam, false);
    // Attaching requires a non-null parent; otherwise this throws NullPointerException.
    if (attachToParentParam) {
      parentParam.addView(rootParam2);
    }
    // bind runs only after any addView, so a missing child is reported after the root is already
    // in the parent.
    return bind(rootParam2);
  }
}
