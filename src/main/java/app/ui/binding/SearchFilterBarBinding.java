/*
 * Binds the search filter bar layout under a ConstraintLayout root: a HorizontalScrollView, a
 * ChipGroup, six Chip views and a plain View. inflate inflates the layout, attaches it only on
 * request and calls bind. bind looks up all nine children in a fixed order and throws
 * NullPointerException naming the first id that is absent. The constructor stores each view under
 * a shorter field name than the long parameter names that bind uses.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalvidor.email.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchFilterBarBinding implements ViewBinding {
  @NonNull2
  public final ConstraintLayout rootView;

  /**
   * Kept apart from standAloneAllFiltersChip because each one is bound from its own id.
   */
  @NonNull2
  public final Chip allFiltersChip;

  @NonNull2
  public final ChipGroup chipGroup;

  @NonNull2
  public final Chip fromChip;

  @NonNull2
  public final Chip hasAttachmentChip;

  @NonNull2
  public final HorizontalScrollView scrollView;

  @NonNull2
  public final Chip subjectChip;

  @NonNull2
  public final Chip toChip;

  /**
   * Declared as a plain View, so any view type carrying this id satisfies the lookup.
   */
  @NonNull2
  public final View upperShadow;

  @NonNull2
  public final Chip standAloneAllFiltersChip;

  /**
   * The parameter order matches the order of the lookups in bind, so the arguments there must stay
   * in the same sequence.
   */
  public SearchFilterBarBinding(@NonNull2 ConstraintLayout rootView,
      @NonNull2 Chip mailAdvancedSearchFilterBarAllFiltersChip,
      @NonNull2 ChipGroup mailAdvancedSearchFilterBarChipGroup,
      @NonNull2 Chip mailAdvancedSearchFilterBarFromChip,
      @NonNull2 Chip mailAdvancedSearchFilterBarHasAttachmentChip,
      @NonNull2 HorizontalScrollView mailAdvancedSearchFilterBarScrollView,
      @NonNull2 Chip mailAdvancedSearchFilterBarSubjectChip,
      @NonNull2 Chip mailAdvancedSearchFilterBarToChip,
      @NonNull2 View mailAdvancedSearchFilterBarUpperShadow,
      @NonNull2 Chip mailAdvancedSearchFilterStandAloneAllFiltersChip) {
    // Each parameter maps one-to-one onto a field with a shorter name, for example
    // mailAdvancedSearchFilterBarFromChip onto fromChip.
    this.rootView = rootView;
    this.allFiltersChip = mailAdvancedSearchFilterBarAllFiltersChip;
    this.chipGroup = mailAdvancedSearchFilterBarChipGroup;
    this.fromChip = mailAdvancedSearchFilterBarFromChip;
    this.hasAttachmentChip = mailAdvancedSearchFilterBarHasAttachmentChip;
    this.scrollView = mailAdvancedSearchFilterBarScrollView;
    this.subjectChip = mailAdvancedSearchFilterBarSubjectChip;
    this.toChip = mailAdvancedSearchFilterBarToChip;
    this.upperShadow = mailAdvancedSearchFilterBarUpperShadow;
    this.standAloneAllFiltersChip = mailAdvancedSearchFilterStandAloneAllFiltersChip;
  }

  @Override
  @NonNull2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static SearchFilterBarBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static SearchFilterBarBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout params come from parent, while attaching is left to the check below.
    View root = inflater.inflate(R.layout.mail_advanced_search_filter_bar_layout, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static SearchFilterBarBinding bind(@NonNull2 View rootView) {
    // Each lookup records its id so that a missing view can be reported by resource name.
    int id;
    // The nine lookups run in this order, and the first missing one ends the block. If the
    // ChipGroup and the scroll view are both absent, the ChipGroup id is reported.
    missingId: {
      id = R.id.mail_advanced_search_filter_bar_all_filters_chip;
      // The result is cast to Chip on assignment, so a view of another type with this id throws
      // ClassCastException.
      Chip mailAdvancedSearchFilterBarAllFiltersChip = ViewBindings.findChildViewById(rootView, id);
      if (mailAdvancedSearchFilterBarAllFiltersChip == null) {
        break missingId;
      }

      id = R.id.mail_advanced_search_filter_bar_chip_group;
      // A ChipGroup is fetched like any other child, and bind does not check whether the chips are
      // inside it.
      ChipGroup mailAdvancedSearchFilterBarChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (mailAdvancedSearchFilterBarChipGroup == null) {
        break missingId;
      }

      id = R.id.mail_advanced_search_filter_bar_from_chip;
      Chip mailAdvancedSearchFilterBarFromChip = ViewBindings.findChildViewById(rootView, id);
      if (mailAdvancedSearchFilterBarFromChip == null) {
        break missingId;
      }

      id = R.id.mail_advanced_search_filter_bar_has_attachment_chip;
      Chip mailAdvancedSearchFilterBarHasAttachmentChip = ViewBindings.findChildViewById(rootView, id);
      if (mailAdvancedSearchFilterBarHasAttachmentChip == null) {
        break missingId;
      }

      id = R.id.mail_advanced_search_filter_bar_scroll_view;
      HorizontalScrollView mailAdvancedSearchFilterBarScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mailAdvancedSearchFilterBarScrollView == null) {
        break missingId;
      }

      id = R.id.mail_advanced_search_filter_bar_subject_chip;
      Chip mailAdvancedSearchFilterBarSubjectChip = ViewBindings.findChildViewById(rootView, id);
      if (mailAdvancedSearchFilterBarSubjectChip == null) {
        break missingId;
      }

      id = R.id.mail_advanced_search_filter_bar_to_chip;
      Chip mailAdvancedSearchFilterBarToChip = ViewBindings.findChildViewById(rootView, id);
      if (mailAdvancedSearchFilterBarToChip == null) {
        break missingId;
      }

      id = R.id.mail_advanced_search_filter_bar_upper_shadow;
      // Any view type is accepted here, because the field is a plain View.
      View mailAdvancedSearchFilterBarUpperShadow = ViewBindings.findChildViewById(rootView, id);
      if (mailAdvancedSearchFilterBarUpperShadow == null) {
        break missingId;
      }

      id = R.id.mail_advanced_search_filter_stand_alone_all_filters_chip;
      // Last lookup. If it succeeds, every required child is present.
      Chip mailAdvancedSearchFilterStandAloneAllFiltersChip = ViewBindings.findChildViewById(rootView, id);
      if (mailAdvancedSearchFilterStandAloneAllFiltersChip == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a missing child is reported before a
      // wrong root type.
      return new SearchFilterBarBinding((ConstraintLayout) rootView,
          mailAdvancedSearchFilterBarAllFiltersChip, mailAdvancedSearchFilterBarChipGroup,
          mailAdvancedSearchFilterBarFromChip, mailAdvancedSearchFilterBarHasAttachmentChip,
          mailAdvancedSearchFilterBarScrollView, mailAdvancedSearchFilterBarSubjectChip,
          mailAdvancedSearchFilterBarToChip, mailAdvancedSearchFilterBarUpperShadow,
          mailAdvancedSearchFilterStandAloneAllFiltersChip);
    }
    // Only a break reaches this line. id still holds the lookup that failed, which getResourceName
    // turns into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
