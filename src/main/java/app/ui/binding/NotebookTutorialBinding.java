/*
 * Declares the data-binding holder for the notebook tutorial: a store button, a page indicator, a
 * title and a ViewPager, each final and set once by the constructor. Static factories bind or
 * inflate notebook_tutorial through ViewDataBinding and cast the result to this type. When no
 * component is given, they use DataBindingUtil's default component. The one-argument inflate
 * leaves the root unattached.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.lanrilor.ui.widget.AWTextView;
import com.lanrilor.pelmetra.ui.components.Button;
import com.jalvidor.email.R;
import com.viewpagerindicator.CirclePageIndicator;

public abstract class NotebookTutorialBinding extends ViewDataBinding {
	@NonNull2
    public final Button goToStoreButton;
	@NonNull2
    public final CirclePageIndicator tutorialIndicator;
	@NonNull2
    public final AWTextView titleText;
	@NonNull2
    public final ViewPager tutorialPager;

	
	/**
	 * localFieldCount goes straight to ViewDataBinding. The four views follow in the order store
	 * button, indicator, title, pager, which callers must keep.
	 */
	public NotebookTutorialBinding(Object bindingComponent, View root, int localFieldCount, Button goToStore, CirclePageIndicator indicator, AWTextView title, ViewPager pager) {
		super(bindingComponent, root, localFieldCount);
		this.goToStoreButton = goToStore;
		this.tutorialIndicator = indicator;
		this.titleText = title;
		this.tutorialPager = pager;
	}

	public static NotebookTutorialBinding bind(@NonNull2 View view) {
		// Binds an already inflated notebook_tutorial view using the default component.
		return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static NotebookTutorialBinding bindWithComponent(@NonNull2 View view, @Nullable Object component) {
		return (NotebookTutorialBinding) ViewDataBinding.bind(component, view, R.layout.notebook_tutorial);
	}

	@NonNull2
	public static NotebookTutorialBinding inflate(@NonNull2 LayoutInflater layoutInflater) {
		// Routes through inflateUnattached, so there is no parent and no attachment.
		return inflateUnattached(layoutInflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull2
	public static NotebookTutorialBinding inflate(@NonNull2 LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
		// The parent can provide layout parameters, and attachToRoot chooses whether the root is
		// added to it.
		return inflateWithComponent(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull2
	public static NotebookTutorialBinding inflateWithComponent(@NonNull2 LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable Object component) {
		return (NotebookTutorialBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.notebook_tutorial, viewGroup, attachToRoot, component);
	}

	@Deprecated
	@NonNull2
	public static NotebookTutorialBinding inflateUnattached(@NonNull2 LayoutInflater layoutInflater, @Nullable Object component) {
		// The cast fails with ClassCastException if the binding produced for the layout is not a
		// NotebookTutorialBinding.
		return (NotebookTutorialBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.notebook_tutorial, null, false, component);
	}
}
