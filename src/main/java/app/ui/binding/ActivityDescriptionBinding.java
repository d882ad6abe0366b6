/*
 * Exposes the views of the activity_description layout as typed fields of a data-binding class,
 * along with static factories that inflate the layout or wrap an existing view. The abstract class
 * only stores the views handed to its constructor. Every factory goes through ViewDataBinding,
 * which inflates R.layout.activity_description or binds an existing view, and returns the concrete
 * binding the data binding library creates for that layout, cast to this type. The overloads that
 * take a component pass it through unchanged; the shorter overloads pass DataBindingUtil's default
 * component instead.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.common.ui.EditableHTMLWebView;
import com.jalvidor.common.ui.HTMLWebView;
import com.jalvidor.email.R;
import com.jalvidor.unified.compose.ComposeRichTextWebView;
import com.jalvidor.unified.compose.webviewformatting.RichTextButtonsHtmlView;
import com.jalvidor.unified.ui.NonDropReceivableSecureEditTextView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Needed because the non-deprecated factories below delegate to the deprecated overloads of this
 * same class.
 */
@SuppressWarnings("deprecation")
public abstract class ActivityDescriptionBinding extends ViewDataBinding {
    @NonNull2
    public final AppBarLayout appBarLayout;

    @NonNull2
    public final AWTextView descriptionTextView;

    @NonNull2
    public final HTMLWebView descriptionWebView;

    @NonNull2
    public final ComposeRichTextWebView editableDescriptionComposeWebView;

    @NonNull2
    public final NonDropReceivableSecureEditTextView editableDescriptionTextView;

    @NonNull2
    public final EditableHTMLWebView editableDescriptionWebView;

    @NonNull2
    public final LinearLayout formatting;

    @NonNull2
    public final LinearLayout nestedLinearLayout;

    @NonNull2
    public final RichTextButtonsHtmlView richTextButtonsWebView;

    @NonNull2
    public final LinearLayout rootLayout;

    @NonNull2
    public final View shadowLine;

    /**
     * A nested binding for an included toolbar layout rather than a view, so the toolbar's own
     * views are reached through this object.
     */
    @NonNull2
    public final RedesignedEventToolbarBinding toolBar;

    /**
     * Called by the concrete binding with views it has already found under root. localFieldCount
     * goes straight to ViewDataBinding, which uses it as the number of observable fields it tracks
     * for this binding.
     */
    public ActivityDescriptionBinding(Object bindingComponent, View root, int localFieldCount,
                                         AppBarLayout appBarLayout, AWTextView descriptionTextView,
                                         HTMLWebView descriptionWebView,
                                         ComposeRichTextWebView editableDescriptionComposeWebView,
                                         NonDropReceivableSecureEditTextView editableDescriptionTextView,
                                         EditableHTMLWebView editableDescriptionWebView,
                                         LinearLayout formatting, LinearLayout nestedLinearLayout,
                                         RichTextButtonsHtmlView richTextButtonsWebView,
                                         LinearLayout rootLayout, View shadowLine,
                                         RedesignedEventToolbarBinding toolBar) {
        super(bindingComponent, root, localFieldCount);
        this.appBarLayout = appBarLayout;
        this.descriptionTextView = descriptionTextView;
        this.descriptionWebView = descriptionWebView;
        this.editableDescriptionComposeWebView = editableDescriptionComposeWebView;
        this.editableDescriptionTextView = editableDescriptionTextView;
        this.editableDescriptionWebView = editableDescriptionWebView;
        this.formatting = formatting;
        this.nestedLinearLayout = nestedLinearLayout;
        this.richTextButtonsWebView = richTextButtonsWebView;
        this.rootLayout = rootLayout;
        this.shadowLine = shadowLine;
        this.toolBar = toolBar;
    }

    @NonNull2
    public static ActivityDescriptionBinding inflate(@NonNull2 LayoutInflater inflater) {
        // Same as the two-argument overload, using whatever component DataBindingUtil currently
        // holds as default, which may be null.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @SuppressWarnings("unchecked")
    @Deprecated
    @NonNull2
    public static ActivityDescriptionBinding inflate(@NonNull2 LayoutInflater inflater,
                                                     @Nullable Object component) {
        // Passing a null parent and false means no parent supplies layout parameters, so the root
        // keeps only what the layout file itself declares.
        return (ActivityDescriptionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_description, null, false, component);
    }

    @NonNull2
    public static ActivityDescriptionBinding inflate(@NonNull2 LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Same as the four-argument overload with the default component.
        return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @SuppressWarnings("unchecked")
    @Deprecated
    @NonNull2
    public static ActivityDescriptionBinding inflate(@NonNull2 LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent,
                                                     @Nullable Object bindingComponent) {
        // The parent and the flag go to the inflater unchanged, so a non-null parent supplies
        // layout parameters even when attachToParent is false.
        return (ActivityDescriptionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_description, parent, attachToParent, bindingComponent);
    }

    public static ActivityDescriptionBinding bind(@NonNull2 View view) {
        // Wraps a view that was already inflated from activity_description instead of inflating a
        // new one.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @SuppressWarnings("unchecked")
    @Deprecated
    public static ActivityDescriptionBinding bind(@NonNull2 View view,
                                                  @Nullable Object component) {
        // ViewDataBinding's bind is keyed by the layout id, so the view must come from
        // R.layout.activity_description for the result to be this binding.
        return (ActivityDescriptionBinding)bind(component, view, R.layout.activity_description);
    }

}
