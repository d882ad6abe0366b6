/*
 * Binds the views of a rich-text description layout to fields declared by the superclass. The
 * three-argument constructor receives an array in which each view sits at a fixed slot. It casts
 * each slot to its widget type, passes them up, tags the root and marks the binding dirty. Dirty
 * state is one long flag, guarded by synchronizing on the instance: invalidateAll sets it to 1 and
 * requests a rebind, executeBindings clears it to 0, and hasPendingBindings reports whether it is
 * nonzero. No variables or observable fields are bound, so a rebind only clears the flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvidor.email.R;

public class ComposeRichTextBinding extends ActivityDescriptionBinding{
    @v.n0_2
    public final RelativeLayout mboundView0;
    /**
     * Starts at -1, which hasPendingBindings already treats as pending because any nonzero value
     * counts; the constructor then sets it to 1 through invalidateAll.
     */
    public long mDirtyFlags = -1;

    @v.p0_2
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @v.p0_2
    public static final SparseIntArray viewsWithIds;
    static {
        // Each layout id maps to the slot in the bindings array where the constructor expects that
        // view; slots 0 and 1 are not listed in this table.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tool_bar, 2);
        viewsWithIds.put(R.id.root_layout, 3);
        viewsWithIds.put(R.id.nested_linear_layout, 4);
        viewsWithIds.put(R.id.description_textView, 5);
        viewsWithIds.put(R.id.editable_description_textView, 6);
        viewsWithIds.put(R.id.description_webView, 7);
        viewsWithIds.put(R.id.editable_description_webView, 8);
        viewsWithIds.put(R.id.editable_description_composeWebView, 9);
        viewsWithIds.put(R.id.formatting, 10);
        viewsWithIds.put(R.id.shadow_line, 11);
        viewsWithIds.put(R.id.rich_text_buttons_web_view, 12);
    }


    public ComposeRichTextBinding(@v.p0_2 DataBindingComponent bindingComponent, @v.n0_2 View root) {
        // 13 is the array length, one more than the highest slot index, 12, used in the table
        // above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includedLayouts, viewsWithIds));
    }
    public ComposeRichTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 holds the included toolbar root; when it is null, null is passed instead of
        // calling RedesignedEventToolbarBinding.bind.
        super(bindingComponent, root, 0
                , (com.google.android.material.appbar.AppBarLayout) bindings[1]
                , (com.lanrilor.ui.widget.AWTextView) bindings[5]
                , (com.jalvidor.common.ui.HTMLWebView) bindings[7]
                , (com.jalvidor.unified.compose.ComposeRichTextWebView) bindings[9]
                , (com.jalvidor.unified.ui.NonDropReceivableSecureEditTextView) bindings[6]
                , (com.jalvidor.common.ui.EditableHTMLWebView) bindings[8]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[4]
                , (com.jalvidor.unified.compose.webviewformatting.RichTextButtonsHtmlView) bindings[12]
                , (android.widget.LinearLayout) bindings[3]
                , (android.view.View) bindings[11]
                , bindings[2] != null ? RedesignedEventToolbarBinding.bind((android.view.View) bindings[2]) : null);
        this.appBarLayout.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the binding marked dirty with a rebind requested, so hasPendingBindings is true
        // until executeBindings runs.
        invalidateAll();
    }


    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        requestRebind();

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }



    @Override
    public boolean setVariable(int variableId, @v.p0_2 Object variable)  {
        // Returns true for every variable id while storing nothing.
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change report returns false.
        switch (localFieldId) {
            default:
                return false;
        }
    }


}
