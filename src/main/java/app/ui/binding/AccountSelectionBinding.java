/*
 * Wraps the account-choice screen's inflated layout and hands out typed references to its nine
 * account buttons and its root LinearLayout. Both inflate overloads end in bind, which looks up
 * each button by id in a fixed order. It then either builds the holder or throws, naming the first
 * id it could not find. Callers either inflate through this class or pass an already inflated root
 * to bind. All fields are final and are set once in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvidor.email.R;
import com.jalvidor.email.view.AccountButton;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A {@link ViewBinding} representation of {@code ftue_account_selection_fragment.xml}.
 */
public final class AccountSelectionBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final AccountButton aolButton;

  @NonNull2
  public final AccountButton exchangeButton;

  @NonNull2
  public final AccountButton genericImapButton;

  @NonNull2
  public final AccountButton genericPop3Button;

  @NonNull2
  public final AccountButton gmailButton;

  @NonNull2
  public final AccountButton icloudButton;

  @NonNull2
  public final AccountButton outlookButton;

  /**
   * Bound from the view with id workspace_one, not from an id that matches the field name.
   */
  @NonNull2
  public final AccountButton bradaRiaButton;

  @NonNull2
  public final AccountButton yahooButton;

  /**
   * Takes views that bind has already resolved and does no lookup or null check of its own, so
   * direct callers must pass views from this same layout.
   */
  public AccountSelectionBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 AccountButton aolButton, @NonNull2 AccountButton exchangeButton,
      @NonNull2 AccountButton genericImapButton, @NonNull2 AccountButton genericPop3Button,
      @NonNull2 AccountButton gmailButton, @NonNull2 AccountButton icloudButton,
      @NonNull2 AccountButton outlookButton, @NonNull2 AccountButton bradaRiaButton,
      @NonNull2 AccountButton yahooButton) {
    this.rootView = rootView;
    this.aolButton = aolButton;
    this.exchangeButton = exchangeButton;
    this.genericImapButton = genericImapButton;
    this.genericPop3Button = genericPop3Button;
    this.gmailButton = gmailButton;
    this.icloudButton = icloudButton;
    this.outlookButton = outlookButton;
    this.bradaRiaButton = bradaRiaButton;
    this.yahooButton = yahooButton;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static AccountSelectionBinding inflate(@NonNull2 LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static AccountSelectionBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for that parent without
    // adding the view. Adding happens below, and only when asked. When attachToParent is true,
    // parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.ftue_account_selection_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static AccountSelectionBinding bind(@NonNull2 View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // Each lookup sets id before its null test, so a break leaves id naming the missing view.
    // Lookups run in a fixed order: if both exchange and gmail are absent, the message names
    // exchange. A view found under an id but of another class fails with ClassCastException
    // instead.
    missingId: {
      id = R.id.aol;
      AccountButton aolButton = (AccountButton) ViewBindings.findChildViewById(rootView, id);
      if (aolButton == null) {
        break missingId;
      }

      id = R.id.exchange;
      AccountButton exchangeButton = (AccountButton) ViewBindings.findChildViewById(rootView, id);
      if (exchangeButton == null) {
        break missingId;
      }

      id = R.id.generic_imap;
      AccountButton genericImapButton = (AccountButton) ViewBindings.findChildViewById(rootView, id);
      if (genericImapButton == null) {
        break missingId;
      }

      id = R.id.generic_pop3;
      AccountButton genericPop3Button = (AccountButton) ViewBindings.findChildViewById(rootView, id);
      if (genericPop3Button == null) {
        break missingId;
      }

      id = R.id.gmail;
      AccountButton gmailButton = (AccountButton) ViewBindings.findChildViewById(rootView, id);
      if (gmailButton == null) {
        break missingId;
      }

      id = R.id.icloud;
      AccountButton icloudButton = (AccountButton) ViewBindings.findChildViewById(rootView, id);
      if (icloudButton == null) {
        break missingId;
      }

      id = R.id.outlook;
      AccountButton outlookButton = (AccountButton) ViewBindings.findChildViewById(rootView, id);
      if (outlookButton == null) {
        break missingId;
      }

      id = R.id.workspace_one;
      AccountButton bradaRiaButton = (AccountButton) ViewBindings.findChildViewById(rootView, id);
      if (bradaRiaButton == null) {
        break missingId;
      }

      id = R.id.yahoo;
      AccountButton yahooButton = (AccountButton) ViewBindings.findChildViewById(rootView, id);
      if (yahooButton == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast requires the root to be a
      // LinearLayout.
      return new AccountSelectionBinding((LinearLayout) rootView, aolButton, exchangeButton,
          genericImapButton, genericPop3Button, gmailButton, icloudButton, outlookButton,
          bradaRiaButton, yahooButton);
    }
    // Reached only through a break above. The numeric id is turned into its full resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
