/*
 * Gives typed access to the quickcontact_content layout, whose root is a TouchlessScrollView
 * holding a LinearLayout and three ExpandingEntryCardView cards. inflate builds the tree and
 * passes it to bind, which looks up the children in a fixed order and throws naming the first
 * missing id. The root view is stored twice, as root and as contentScroller, so both fields refer
 * to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.contacts.quickcontact.ExpandingEntryCardView;
import com.jalvidor.contacts.widget.TouchlessScrollView;
import com.jalvidor.email.R;

public final class QuickContactContentBinding implements ViewBinding {
  @NonNull
  public final TouchlessScrollView root;

  @NonNull
  public final ExpandingEntryCardView aboutCard;

  @NonNull
  public final LinearLayout cardContainer;

  @NonNull
  public final ExpandingEntryCardView communicationCard;

  /**
   * Same object as root: bind takes it from the root view itself instead of looking up a child.
   */
  @NonNull
  public final TouchlessScrollView contentScroller;

  @NonNull
  public final ExpandingEntryCardView noContactDataCard;

  public QuickContactContentBinding(@NonNull TouchlessScrollView rootView,
      @NonNull ExpandingEntryCardView aboutCard, @NonNull LinearLayout cardContainer,
      @NonNull ExpandingEntryCardView communicationCard,
      @NonNull TouchlessScrollView contentScroller,
      @NonNull ExpandingEntryCardView noContactDataCard) {
    this.root = rootView;
    this.aboutCard = aboutCard;
    this.cardContainer = cardContainer;
    this.communicationCard = communicationCard;
    this.contentScroller = contentScroller;
    this.noContactDataCard = noContactDataCard;
  }

  @Override
  @NonNull
  public TouchlessScrollView getRoot() {
    return root;
  }

  @NonNull
  public static QuickContactContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickContactContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quickcontact_content, parent, false);
    // Requires a non-null parent when attachToParent is true, because the inflate call above never
    // attaches the view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickContactContentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order about card, card container, communication card, no-data card. When
    // several are missing, the message names only the first; for example, it names card_container
    // when both it and communication_card are absent.
    missingId: {
      ExpandingEntryCardView aboutCard = ViewBindings.findChildViewById(rootView, R.id.about_card);
      if (aboutCard == null) {
        id = R.id.about_card;
        break missingId;
      }
      LinearLayout cardContainer = ViewBindings.findChildViewById(rootView, R.id.card_container);
      if (cardContainer == null) {
        id = R.id.card_container;
        break missingId;
      }
      ExpandingEntryCardView communicationCard = ViewBindings.findChildViewById(rootView, R.id.communication_card);
      if (communicationCard == null) {
        id = R.id.communication_card;
        break missingId;
      }
      // There is no lookup here: the root view itself is the scroller, so this step cannot report
      // a missing id. A root of another type throws ClassCastException.
      TouchlessScrollView contentScroller = (TouchlessScrollView) rootView;
      ExpandingEntryCardView noContactDataCard = ViewBindings.findChildViewById(rootView, R.id.no_contact_data_card);
      if (noContactDataCard == null) {
        id = R.id.no_contact_data_card;
        break missingId;
      }
      return new QuickContactContentBinding((TouchlessScrollView) rootView, aboutCard, cardContainer,
          communicationCard, contentScroller, noContactDataCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
