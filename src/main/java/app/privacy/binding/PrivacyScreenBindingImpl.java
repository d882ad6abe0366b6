/*
 * Builds a PrivacyScreenBinding from an inflated tree. mapBindings gathers the root
 * ConstraintLayout into slot 0 and the seventeen views listed in sViewsWithIds into slots 1 to 17,
 * and the constructor casts each slot into its superclass parameter. No variables or observables
 * exist, so rebinding does nothing beyond clearing one dirty bit set by invalidateAll.
 */
package app.privacy.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import com.lanrilor.privacy.R;
import com.lanrilor.privacy.ui.views.AWShadowView;

import annotation2.NonNull;
import annotation2.Nullable;

public class PrivacyScreenBindingImpl extends PrivacyScreenBinding {

  /**
   * The value -1 marks everything dirty before construction finishes. hasPendingBindings reads it
   * under the same lock that the writers take.
   */
  public long mDirtyFlags = -1L;

  @Nullable
  public static final IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // No id maps to 0, because that slot is read as the root ConstraintLayout.
    sViewsWithIds.put(R.id.divider, 1);
    sViewsWithIds.put(R.id.shadow_view, 2);
    sViewsWithIds.put(R.id.content_scroll, 3);
    sViewsWithIds.put(R.id.guideline_top, 4);
    sViewsWithIds.put(R.id.guideline_end, 5);
    sViewsWithIds.put(R.id.guideline_bottom, 6);
    sViewsWithIds.put(R.id.guideline_start, 7);
    sViewsWithIds.put(R.id.title_text, 8);
    sViewsWithIds.put(R.id.summary_text, 9);
    sViewsWithIds.put(R.id.detail_text, 10);
    sViewsWithIds.put(R.id.footer_text, 11);
    sViewsWithIds.put(R.id.action_text, 12);
    sViewsWithIds.put(R.id.primary_text, 13);
    sViewsWithIds.put(R.id.secondary_text, 14);
    sViewsWithIds.put(R.id.label_text, 15);
    sViewsWithIds.put(R.id.value_text, 16);
    sViewsWithIds.put(R.id.info_text, 17);
  }

  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public PrivacyScreenBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }
  public PrivacyScreenBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 0 means nothing observable is registered. Tracing one argument:
    // R.id.info_text maps to 17, so bindings[17] becomes infoText, the final parameter.
    super(bindingComponent, root, 0
        , (TextView) bindings[8]
        , (View) bindings[1]
        , (AWShadowView) bindings[2]
        , (Guideline) bindings[7]
        , (Guideline) bindings[5]
        , (Guideline) bindings[4]
        , (Guideline) bindings[6]
        , (TextView) bindings[9]
        , (TextView) bindings[10]
        , (TextView) bindings[13]
        , (TextView) bindings[14]
        , (TextView) bindings[15]
        , (TextView) bindings[16]
        , (TextView) bindings[11]
        , (TextView) bindings[12]
        , (ScrollView) bindings[3]
        , (TextView) bindings[17]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Runs last, after every field is set, so the queued rebind sees a complete binding.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No local fields are observed, so no change is ever reported here.
    return false;
  }

}
