/*
 * Gives typed access to the personal_account_violation layout: two action buttons and two text
 * views under a LinearLayout root. inflateView creates the view tree and hands its root to
 * bindView. bindView looks up each child by id in a fixed order and returns a binding only when
 * all four are found. Otherwise it throws a NullPointerException naming the first id that was
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.lanrilor.pelmetra.ui.components.Button;
import com.jalvidor.email.R;

import annotation2.NonNull;
import annotation2.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PersonalAccountViolationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The button component here is the design-library Button imported above, not
   * android.widget.Button.
   */
  @NonNull
  public final Button keepManagedButton;

  @NonNull
  public final Button keepPersonalButton;

  @NonNull
  public final AWTextView messageText;

  @NonNull
  public final AWTextView titleText;

  public PersonalAccountViolationBinding(@NonNull LinearLayout rootView,
      @NonNull Button keepManagedButton, @NonNull Button keepPersonalButton,
      @NonNull AWTextView messageText, @NonNull AWTextView titleText) {
    this.rootView = rootView;
    this.keepManagedButton = keepManagedButton;
    this.keepPersonalButton = keepPersonalButton;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalAccountViolationBinding inflateView(@NonNull LayoutInflater inflater) {
    // No parent means no layout params and no attachment.
    return inflateView(inflater, null, false);
  }

  @NonNull
  public static PersonalAccountViolationBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root itself, and the parent only lends
    // layout params; the manual addView keeps bindView working on that root.
    View root = inflater.inflate(R.layout.personal_account_violation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bindView(root);
  }

  @NonNull
  public static PersonalAccountViolationBinding bindView(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a lookup fails it still holds the id that was
    // not found.
    int id;
    missingId: {
      // The keep-managed and keep-personal buttons are matched by layout ids whose names differ
      // from the field names.
      id = R.id.keep_managed_accounts;
      Button keepManagedButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (keepManagedButton == null) {
        break missingId;
      }

      id = R.id.keep_personal_accounts;
      Button keepPersonalButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (keepPersonalButton == null) {
        break missingId;
      }

      // message and title come from another module's R class, so those ids are resolved there
      // rather than in this app's R.
      id = com.ws1.wha.R.id.message;
      AWTextView messageText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = com.ws1.wha.R.id.title;
      AWTextView titleText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast to LinearLayout throws a ClassCastException if the layout's root is another
      // type.
      return new PersonalAccountViolationBinding((LinearLayout) rootView, keepManagedButton,
          keepPersonalButton, messageText, titleText);
    }
    // getResourceName maps the numeric id to its resource name for the message; a missing title,
    // for example, reports that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
