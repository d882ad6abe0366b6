/*
 * Declares the data-binding holder for the AI email summary bottom sheet: nine view references
 * that are fixed at construction, plus static factories for the ai_email_summary_bottom_sheet
 * layout. Each factory ends in ViewDataBinding.bind or inflateInternal and casts the result to
 * this type. The factories without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The class is abstract, so every returned object is a
 * subclass instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public abstract class AiEmailSummaryBottomSheetBinding extends ViewDataBinding {
	@NonNull2
    public final AppCompatImageView aiIcon;
	@NonNull2
    public final AppCompatImageView closeButton;
	@NonNull2
    public final View closeButtonOverlay;
	@NonNull2
    public final View handle;
	@NonNull2
    public final ProgressBar progressBar;
	@NonNull2
    public final TextView response;
	@NonNull2
    public final ScrollView scrollView;
	@NonNull2
    public final AWTextView summaryLabel;
	@NonNull2
    public final AWTextView warningLabel;

	
	/**
	 * The views arrive already found and are stored exactly as given; since every field is final,
	 * they never change for the life of the binding.
	 */
	public AiEmailSummaryBottomSheetBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView aiIcon, AppCompatImageView closeButton, View closeButtonOverlay, View handle, ProgressBar progressBar, TextView response, ScrollView scrollView, AWTextView summaryLabel, AWTextView warningLabel) {
		super(bindingComponent, root, localFieldCount);
		this.aiIcon = aiIcon;
		this.closeButton = closeButton;
		this.closeButtonOverlay = closeButtonOverlay;
		this.handle = handle;
		this.progressBar = progressBar;
		this.response = response;
		this.scrollView = scrollView;
		this.summaryLabel = summaryLabel;
		this.warningLabel = warningLabel;
	}

	/**
	 * Binds a view that was already inflated from this layout, using the default binding
	 * component.
	 */
	public static AiEmailSummaryBottomSheetBinding bind(@NonNull2 View view) {
		return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static AiEmailSummaryBottomSheetBinding bindWithComponent(@NonNull2 View view, @Nullable Object component) {
		return (AiEmailSummaryBottomSheetBinding) ViewDataBinding.bind(component, view, R.layout.ai_email_summary_bottom_sheet);
	}

	@NonNull2
	public static AiEmailSummaryBottomSheetBinding inflate(@NonNull2 LayoutInflater layoutInflater) {
		// Inflates with no parent and without attaching, so the caller must add the root to a
		// hierarchy itself.
		return inflateUnattached(layoutInflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull2
	public static AiEmailSummaryBottomSheetBinding inflate(@NonNull2 LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
		// The parent can supply layout parameters, and attachToRoot decides whether the root is
		// also added to it.
		return inflateWithComponent(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull2
	public static AiEmailSummaryBottomSheetBinding inflateWithComponent(@NonNull2 LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable Object component) {
		return (AiEmailSummaryBottomSheetBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ai_email_summary_bottom_sheet, viewGroup, attachToRoot, component);
	}

	@Deprecated
	@NonNull2
	public static AiEmailSummaryBottomSheetBinding inflateUnattached(@NonNull2 LayoutInflater layoutInflater, @Nullable Object component) {
		// With a null parent and attachToRoot false, the root gets no layout parameters from a
		// parent.
		return (AiEmailSummaryBottomSheetBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ai_email_summary_bottom_sheet, null, false, component);
	}
}
