/*
 * Wraps the inflated mark-external-addresses screen: a scroll view holding two switches, an
 * excluded-domains input inside its text input layout, a divider and an external recipient
 * preview. inflate always ends in bind, which resolves each child by id in a fixed order. It then
 * builds the holder or throws, naming the first id it could not find. Ids and the layout come from
 * two R classes: the imported one for content, and com.jalvidor.email.R, written out in full, for
 * the rest.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.SwitchCompat;

import com.jalvidor.common.ui.ClearableEditText;
import com.jalvidor.common.ui.ExternalRecipientTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.ws1.wha.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A {@link ViewBinding} representation of {@code mark_external_addresses.xml}.
 */
public final class MarkExternalAddressesBinding implements ViewBinding {
  @NonNull2
  public final ScrollView rootView;

  @NonNull2
  public final LinearLayout content;

  @NonNull2
  public final View divider;

  @NonNull2
  public final SwitchCompat confirmBeforeSendSwitch;

  @NonNull2
  public final SwitchCompat markAddressesSwitch;

  @NonNull2
  public final ClearableEditText excludedDomainsInput;

  @NonNull2
  public final TextInputLayout excludedDomainsContainer;

  @NonNull2
  public final ExternalRecipientTextView externalRecipientView;

  /**
   * Holds the root scroll view a second time; bind assigns it the same object as rootView.
   */
  @NonNull2
  public final ScrollView markExternalScrollView;

  /**
   * Expects views already resolved by bind; nothing is looked up or checked here.
   */
  public MarkExternalAddressesBinding(@NonNull2 ScrollView rootView,
      @NonNull2 LinearLayout content, @NonNull2 View divider,
      @NonNull2 SwitchCompat confirmBeforeSendSwitch, @NonNull2 SwitchCompat markAddressesSwitch,
      @NonNull2 ClearableEditText excludedDomainsInput,
      @NonNull2 TextInputLayout excludedDomainsContainer,
      @NonNull2 ExternalRecipientTextView externalRecipientView,
      @NonNull2 ScrollView markExternalScrollView) {
    this.rootView = rootView;
    this.content = content;
    this.divider = divider;
    this.confirmBeforeSendSwitch = confirmBeforeSendSwitch;
    this.markAddressesSwitch = markAddressesSwitch;
    this.excludedDomainsInput = excludedDomainsInput;
    this.excludedDomainsContainer = excludedDomainsContainer;
    this.externalRecipientView = externalRecipientView;
    this.markExternalScrollView = markExternalScrollView;
  }

  @Override
  @NonNull2
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull2
  public static MarkExternalAddressesBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static MarkExternalAddressesBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout id is taken from com.jalvidor.email.R, not the imported R. The parent is passed
    // with false so layout params are built for it while attaching stays under the flag below.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(com.jalvidor.email.R.layout.mark_external_addresses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static MarkExternalAddressesBinding bind(@NonNull2 View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // Every lookup assigns id before its null test, so a break leaves id on the missing view. If
    // both divider1 and excluded_domains are absent, the message names divider1. A view found
    // under an id but of another class raises ClassCastException instead.
    missingId: {
      // Resolved through the imported R class, unlike the lookups after it.
      id = R.id.content;
      LinearLayout content = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = com.jalvidor.email.R.id.divider1;
      // Kept as a plain View, so any view type under this id is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = com.jalvidor.email.R.id.enable_confirm_before_send;
      SwitchCompat confirmBeforeSendSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (confirmBeforeSendSwitch == null) {
        break missingId;
      }

      id = com.jalvidor.email.R.id.enable_mark_addresses;
      SwitchCompat markAddressesSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (markAddressesSwitch == null) {
        break missingId;
      }

      id = com.jalvidor.email.R.id.excluded_domains;
      ClearableEditText excludedDomainsInput =
          (ClearableEditText) ViewBindings.findChildViewById(rootView, id);
      if (excludedDomainsInput == null) {
        break missingId;
      }

      id = com.jalvidor.email.R.id.excluded_domains_container;
      TextInputLayout excludedDomainsContainer =
          (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (excludedDomainsContainer == null) {
        break missingId;
      }

      id = com.jalvidor.email.R.id.external_recipient;
      ExternalRecipientTextView externalRecipientView =
          (ExternalRecipientTextView) ViewBindings.findChildViewById(rootView, id);
      if (externalRecipientView == null) {
        break missingId;
      }

      // The scroll view is the root itself, so it is cast instead of looked up. The cast fails if
      // the root is not a ScrollView.
      ScrollView markExternalScrollView = (ScrollView) rootView;

      return new MarkExternalAddressesBinding((ScrollView) rootView, content, divider,
          confirmBeforeSendSwitch, markAddressesSwitch, excludedDomainsInput,
          excludedDomainsContainer, externalRecipientView, markExternalScrollView);
    }
    // Reached only through a break. It turns the numeric id into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
