/*
 * Binds the activity_multiple_managed_setup layout, rooted at a RelativeLayout, to a mailbox
 * RecyclerView, a Chip and a sign-in-later button. inflate creates the tree and passes it to bind,
 * which finds three children by id in order and reuses the root as rootContainer. The first child
 * not found is named in the thrown error.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.pelmetra.ui.components.Button;
import com.jalvidor.email.R;
import com.google.android.material.chip.Chip;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MultipleMelleNexBinding implements ViewBinding {
  @n0_2
  public final RelativeLayout rootView;

  @n0_2
  public final RecyclerView mailboxList;

  @n0_2
  public final Chip moreAccountsPill;

  /**
   * Same object as rootView; bind assigns it by cast, not by id.
   */
  @n0_2
  public final RelativeLayout rootContainer;

  @n0_2
  public final Button signInLaterButton;

  public MultipleMelleNexBinding(@n0_2 RelativeLayout rootView,
      @n0_2 RecyclerView mailboxList, @n0_2 Chip moreAccountsPill,
      @n0_2 RelativeLayout rootContainer, @n0_2 Button signInLaterButton) {
    this.rootView = rootView;
    this.mailboxList = mailboxList;
    this.moreAccountsPill = moreAccountsPill;
    this.rootContainer = rootContainer;
    this.signInLaterButton = signInLaterButton;
  }

  @Override
  @n0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static MultipleMelleNexBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static MultipleMelleNexBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // parent only sets layout params; attaching is left to addView, which throws if attachToParent
    // is true and parent is null.
    View root = inflater.inflate(R.layout.activity_multiple_managed_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static MultipleMelleNexBinding bind(@n0_2 View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.mailbox_list;
      // The list view must be a RecyclerView or a subclass; another type with this id throws
      // ClassCastException.
      RecyclerView mailboxList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (mailboxList == null) {
        break missingId;
      }

      id = R.id.more_accounts_pill;
      Chip moreAccountsPill = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (moreAccountsPill == null) {
        break missingId;
      }

      // Assigned between lookups but leaves id unchanged, so a missing sign_in_later_button is
      // still reported by its own id.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.sign_in_later_button;
      // This Button is com.lanrilor.pelmetra's class. The layout view must be that type or a
      // subclass, or the cast throws ClassCastException.
      Button signInLaterButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (signInLaterButton == null) {
        break missingId;
      }

      // Reached only when all three lookups return non-null, so every field of the new binding is
      // set.
      return new MultipleMelleNexBinding((RelativeLayout) rootView, mailboxList, moreAccountsPill,
          rootContainer, signInLaterButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
