/*
 * Holds typed references to the sixteen child views of one conversation row inflated from
 * conversation_item_view_relative, under a RelativeLayout root. These are sender, subject,
 * preview, date, folder and count texts, to and cc indicators, four indicator images, a check
 * image, a contact image, a color block and a right-side LinearLayout group. The inflate overloads
 * inflate the row, optionally attach it and delegate to bind. bind checks every child in a fixed
 * sequence before building the binding, so a binding it returns never has a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

/**
 * Each field is final and set once by the constructor, so the binding stays tied to the row it was
 * built from.
 */
public final class ConversationItemViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AWTextView ccIndicator;

  @NonNull
  public final View colorBlock;

  @NonNull
  public final ImageView contactImage;

  @NonNull
  public final ImageView conversationCheck;

  @NonNull
  public final AWTextView conversationCount;

  @NonNull
  public final ImageView conversationIndicatorFirst;

  @NonNull
  public final ImageView conversationIndicatorSecond;

  @NonNull
  public final AWTextView date;

  @NonNull
  public final AWTextView folders;

  @NonNull
  public final ImageView indicators;

  @NonNull
  public final AWTextView preview;

  /**
   * This is the only child looked up as a LinearLayout, so the view with right_side_group must be
   * a LinearLayout or a subclass. A mismatched view type surfaces as ClassCastException during
   * bind.
   */
  @NonNull
  public final LinearLayout rightSideGroup;

  @NonNull
  public final AWTextView senders;

  @NonNull
  public final ImageView smimeIndicator;

  @NonNull
  public final AWTextView subject;

  @NonNull
  public final AWTextView toIndicator;

  /**
   * The constructor stores whatever it receives; only bind checks that every view is present.
   */
  public ConversationItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AWTextView ccIndicator, @NonNull View colorBlock, @NonNull ImageView contactImage,
      @NonNull ImageView conversationCheck, @NonNull AWTextView conversationCount,
      @NonNull ImageView conversationIndicatorFirst,
      @NonNull ImageView conversationIndicatorSecond, @NonNull AWTextView date,
      @NonNull AWTextView folders, @NonNull ImageView indicators, @NonNull AWTextView preview,
      @NonNull LinearLayout rightSideGroup, @NonNull AWTextView senders,
      @NonNull ImageView smimeIndicator, @NonNull AWTextView subject,
      @NonNull AWTextView toIndicator) {
    this.rootView = rootView;
    this.ccIndicator = ccIndicator;
    this.colorBlock = colorBlock;
    this.contactImage = contactImage;
    this.conversationCheck = conversationCheck;
    this.conversationCount = conversationCount;
    this.conversationIndicatorFirst = conversationIndicatorFirst;
    this.conversationIndicatorSecond = conversationIndicatorSecond;
    this.date = date;
    this.folders = folders;
    this.indicators = indicators;
    this.preview = preview;
    this.rightSideGroup = rightSideGroup;
    this.senders = senders;
    this.smimeIndicator = smimeIndicator;
    this.subject = subject;
    this.toIndicator = toIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the row root, which is the same view bind received.
    return rootView;
  }

  @NonNull
  public static ConversationItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the row gets no container layout params until it is added
    // elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the call returns the row root that bind must receive. Attaching is a
    // separate step, and attachToParent true with a null parent throws NullPointerException from
    // addView.
    View root = inflater.inflate(R.layout.conversation_item_view_relative, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationItemViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    // Lookups run in the order of the assignments below and stop at the first null. A row layout
    // missing both date and subject reports only date, because date is checked eighth and subject
    // fifteenth.
    missingId: {
      id = R.id.cc_indicator;
      AWTextView ccIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ccIndicator == null) {
        break missingId;
      }

      id = R.id.color_block;
      View colorBlock = ViewBindings.findChildViewById(rootView, id);
      if (colorBlock == null) {
        break missingId;
      }

      id = R.id.contact_image;
      ImageView contactImage = ViewBindings.findChildViewById(rootView, id);
      if (contactImage == null) {
        break missingId;
      }

      id = R.id.conversation_check;
      ImageView conversationCheck = ViewBindings.findChildViewById(rootView, id);
      if (conversationCheck == null) {
        break missingId;
      }

      id = R.id.conversation_count;
      AWTextView conversationCount = ViewBindings.findChildViewById(rootView, id);
      if (conversationCount == null) {
        break missingId;
      }

      id = R.id.conversation_indicator_first;
      ImageView conversationIndicatorFirst = ViewBindings.findChildViewById(rootView, id);
      if (conversationIndicatorFirst == null) {
        break missingId;
      }

      id = R.id.conversation_indicator_second;
      ImageView conversationIndicatorSecond = ViewBindings.findChildViewById(rootView, id);
      if (conversationIndicatorSecond == null) {
        break missingId;
      }

      id = R.id.date;
      AWTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.folders;
      AWTextView folders = ViewBindings.findChildViewById(rootView, id);
      if (folders == null) {
        break missingId;
      }

      id = R.id.indicators;
      ImageView indicators = ViewBindings.findChildViewById(rootView, id);
      if (indicators == null) {
        break missingId;
      }

      id = R.id.preview;
      AWTextView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.right_side_group;
      LinearLayout rightSideGroup = ViewBindings.findChildViewById(rootView, id);
      if (rightSideGroup == null) {
        break missingId;
      }

      id = R.id.senders;
      AWTextView senders = ViewBindings.findChildViewById(rootView, id);
      if (senders == null) {
        break missingId;
      }

      id = R.id.smime_indicator;
      ImageView smimeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (smimeIndicator == null) {
        break missingId;
      }

      id = R.id.subject;
      AWTextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.to_indicator;
      AWTextView toIndicator = ViewBindings.findChildViewById(rootView, id);
      if (toIndicator == null) {
        break missingId;
      }

      // The root cast requires the row's top-level element to be a RelativeLayout; any other root
      // type fails here with ClassCastException.
      return new ConversationItemViewBinding((RelativeLayout) rootView, ccIndicator, colorBlock,
          contactImage, conversationCheck, conversationCount, conversationIndicatorFirst,
          conversationIndicatorSecond, date, folders, indicators, preview, rightSideGroup, senders,
          smimeIndicator, subject, toIndicator);
    }
    // getResourceName turns the failing numeric ID into its package:type/name form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown instead of returning null, so callers receive either a complete
    // binding or none.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
