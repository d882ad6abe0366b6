/*
 * Data binding for the description editor layout: it maps the inflated views into the fields of
 * ActivityDescriptionBinding and applies fixed horizontal margins to two of them. The one-argument
 * constructor runs mapBindings over 13 slots; slots 4 to 12 come from the id table in
 * sViewsWithIds. The second constructor casts each slot to its field type, clears view tags and
 * calls invalidateAll, so the first executeBindings pass applies the margins. A single dirty bit
 * drives all work, and no variable or observable field is tracked.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalvidor.email.R;

import app.mvvm.BindingAdapters;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DescriptionEditorBinding extends ActivityDescriptionBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    includes = null;
    // Each entry pairs a view id with its slot in the bindings array passed to the second
    // constructor; for example, R.id.description_webView goes to slot 8.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tool_bar, 4);
    sViewsWithIds.put(R.id.root_layout, 5);
    sViewsWithIds.put(R.id.description_textView, 6);
    sViewsWithIds.put(R.id.editable_description_textView, 7);
    sViewsWithIds.put(R.id.description_webView, 8);
    sViewsWithIds.put(R.id.editable_description_webView, 9);
    sViewsWithIds.put(R.id.editable_description_composeWebView, 10);
    sViewsWithIds.put(R.id.shadow_line, 11);
    sViewsWithIds.put(R.id.rich_text_buttons_web_view, 12);
  }
  /**
   * Starts with every bit set; the constructor's invalidateAll narrows it to 0x1 before any
   * binding pass.
   */
  public long dirtyFlags = -1L;
  @NonNull
  public final RelativeLayout rootLayout4;

  public DescriptionEditorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 13 is the length of the bindings array. With includes null, no included layouts are resolved
    // separately.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includes, sViewsWithIds));
  }
  public DescriptionEditorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 4 holds the toolbar view, wrapped with RedesignedEventToolbarBinding.bind when it was
    // found and passed as null otherwise.
    super(bindingComponent, root, 0
        , (com.google.android.material.appbar.AppBarLayout) bindings[1]
        , (com.lanrilor.ui.widget.AWTextView) bindings[6]
        , (com.jalvidor.common.ui.HTMLWebView) bindings[8]
        , (com.jalvidor.unified.compose.ComposeRichTextWebView) bindings[10]
        , (com.jalvidor.unified.ui.NonDropReceivableSecureEditTextView) bindings[7]
        , (com.jalvidor.common.ui.EditableHTMLWebView) bindings[9]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[2]
        , (com.jalvidor.unified.compose.webviewformatting.RichTextButtonsHtmlView) bindings[12]
        , (android.widget.LinearLayout) bindings[5]
        , (android.view.View) bindings[11]
        , bindings[4] != null ? RedesignedEventToolbarBinding.bind((android.view.View) bindings[4]) : null
    );
    // Resets the tag of each mapped view to null once mapBindings has located it.
    this.appBarLayout.setTag(null);
    this.formatting.setTag(null);
    // Slot 0 holds the root RelativeLayout.
    this.rootLayout4 = (RelativeLayout) bindings[0];
    this.rootLayout4.setTag(null);
    this.nestedLinearLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // The flags are copied and zeroed under the lock, so an invalidateAll arriving during this
    // pass marks a new pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
      if ((dirtyFlags & 0x1L) != 0) {
        // The same dimension is passed for both margin arguments, so the two margins are equal.
        // This runs only when bit 0x1 is set, that is after invalidateAll.
        BindingAdapters.setFixedLayoutMargins(formatting, formatting.getResources().getDimension(R.dimen.edit_event_table_horizontal_margin), formatting.getResources().getDimension(R.dimen.edit_event_table_horizontal_margin));
        BindingAdapters.setFixedLayoutMargins(nestedLinearLayout, nestedLinearLayout.getResources().getDimension(R.dimen.edit_event_table_horizontal_margin), nestedLinearLayout.getResources().getDimension(R.dimen.edit_event_table_horizontal_margin));
      }
  }
}
