/*
 * Binds the views of the opt-out-of-optimization layout to typed final fields, so callers reach
 * them without doing their own lookups. Both inflate overloads inflate the layout and pass its
 * root to bind. bind looks up each child by id, checks the required ones in a fixed order and
 * builds the instance through the constructor. bottomButtonsContainer and shadowLine may be absent
 * and then stay null. Any other absent view stops binding with a NullPointerException that names
 * its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import annotation.NonNull;
import annotation.Nullable;

import com.lanrilor.ui.widget.AWButton;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityOptOutOfOptimizationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Null when the inflated layout has no view with this id. bind does not require it, so callers
   * must check it before use.
   */
  @Nullable
  public final ConstraintLayout bottomButtonsContainer;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AWTextView detailsText;

  @NonNull
  public final View divider;

  @NonNull
  public final AWTextView followStep1;

  @NonNull
  public final AWTextView followStep2;

  @NonNull
  public final AWTextView followStep3;

  @NonNull
  public final AWTextView followStep4;

  @NonNull
  public final ImageView ivBatteryOptimization;

  @NonNull
  public final AWButton notNowButton;

  @NonNull
  public final AWButton openSettingsButton;

  /**
   * Optional like bottomButtonsContainer, so it may be null.
   */
  @Nullable
  public final View shadowLine;

  @NonNull
  public final ScrollView svOptOutOptimization;

  @NonNull
  public final AWTextView titleText;

  @NonNull
  public final Toolbar toolBar;

  public ActivityOptOutOfOptimizationBinding(@NonNull ConstraintLayout rootView,
      @Nullable ConstraintLayout bottomButtonsContainer, @NonNull CardView cardView,
      @NonNull AWTextView detailsText, @NonNull View divider, @NonNull AWTextView followStep1,
      @NonNull AWTextView followStep2, @NonNull AWTextView followStep3,
      @NonNull AWTextView followStep4, @NonNull ImageView ivBatteryOptimization,
      @NonNull AWButton notNowButton, @NonNull AWButton openSettingsButton,
      @Nullable View shadowLine, @NonNull ScrollView svOptOutOptimization,
      @NonNull AWTextView titleText, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.bottomButtonsContainer = bottomButtonsContainer;
    this.cardView = cardView;
    this.detailsText = detailsText;
    this.divider = divider;
    this.followStep1 = followStep1;
    this.followStep2 = followStep2;
    this.followStep3 = followStep3;
    this.followStep4 = followStep4;
    this.ivBatteryOptimization = ivBatteryOptimization;
    this.notNowButton = notNowButton;
    this.openSettingsButton = openSettingsButton;
    this.shadowLine = shadowLine;
    this.svOptOutOptimization = svOptOutOptimization;
    this.titleText = titleText;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view bind received, which is the layout's top view rather than one of its
    // children.
    return rootView;
  }

  @NonNull
  public static ActivityOptOutOfOptimizationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOptOutOfOptimizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, because attaching inside inflate would return parent instead
    // of the layout root. Passing parent only lets the root take its layout parameters from it.
    View root = inflater.inflate(R.layout.activity_opt_out_of_optimization, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOptOutOfOptimizationBinding bind(@NonNull View rootView) {
    // Each required lookup stores its id here first, so after a break this still holds the id of
    // the view that was not found.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the exception.
    // Reaching the end of the block means every required view was found.
    missingId: {
      // Optional view, may be null
      ConstraintLayout bottomButtonsContainer = ViewBindings.findChildViewById(rootView,
          R.id.bottom_buttons_container);

      // Required views are checked in this order, so when several are missing only the first is
      // reported. For example, with card_view present but details_text and tool_bar both missing,
      // the message names details_text.
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.details_text;
      AWTextView detailsText = ViewBindings.findChildViewById(rootView, id);
      if (detailsText == null) {
        break missingId;
      }

      // This id comes from a different R class than the layout's other ids.
      id = com.ws1.wha.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.follow_step_1;
      AWTextView followStep1 = ViewBindings.findChildViewById(rootView, id);
      if (followStep1 == null) {
        break missingId;
      }

      id = R.id.follow_step_2;
      AWTextView followStep2 = ViewBindings.findChildViewById(rootView, id);
      if (followStep2 == null) {
        break missingId;
      }

      id = R.id.follow_step_3;
      AWTextView followStep3 = ViewBindings.findChildViewById(rootView, id);
      if (followStep3 == null) {
        break missingId;
      }

      id = R.id.follow_step_4;
      AWTextView followStep4 = ViewBindings.findChildViewById(rootView, id);
      if (followStep4 == null) {
        break missingId;
      }

      id = R.id.iv_battery_optimization;
      ImageView ivBatteryOptimization = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryOptimization == null) {
        break missingId;
      }

      id = R.id.not_now_button;
      AWButton notNowButton = ViewBindings.findChildViewById(rootView, id);
      if (notNowButton == null) {
        break missingId;
      }

      id = R.id.open_settings_button;
      AWButton openSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (openSettingsButton == null) {
        break missingId;
      }

      // Optional view, may be null
      View shadowLine = ViewBindings.findChildViewById(rootView, R.id.shadow_line);

      id = R.id.svOptOutOptimization;
      ScrollView svOptOutOptimization = ViewBindings.findChildViewById(rootView, id);
      if (svOptOutOptimization == null) {
        break missingId;
      }

      id = R.id.title_text;
      AWTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type makes it throw
      // ClassCastException.
      return new ActivityOptOutOfOptimizationBinding((ConstraintLayout) rootView,
          bottomButtonsContainer, cardView, detailsText, divider, followStep1, followStep2,
          followStep3, followStep4, ivBatteryOptimization, notNowButton, openSettingsButton,
          shadowLine, svOptOutOptimization, titleText, toolBar);
    }
    // getResourceName gives the id in its full package:type/name form, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
