/*
 * Maps layout resource ids and view tags to binding classes for the one layout this module
 * registers, blocker_ui, and turns variable ids back into names. getDataBinder first looks the
 * layout id up in INTERNAL_LAYOUT_ID_LOOKUP, then checks the view's tag, before building a
 * BlockerUiBindingImpl. collectDependencies supplies two further mappers from other modules.
 */
package com.ws1.wha;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ws1.wha.databinding.BlockerUiBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local index for blocker_ui; it must stay above 0 because 0 is what SparseIntArray.get returns
   * for a missing key, and getDataBinder treats 0 as an unknown layout.
   */
  private static final int LAYOUT_BLOCKERUI = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ws1.wha.R.layout.blocker_ui, LAYOUT_BLOCKERUI);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that is not registered yields 0, so the method skips to returning null instead
    // of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view from a registered layout must carry a tag; without one this throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BLOCKERUI: {
          // Only the exact tag layout/blocker_ui_0 is accepted; any other tag on a blocker_ui view
          // throws IllegalArgumentException.
          if ("layout/blocker_ui_0".equals(tag)) {
            return new BlockerUiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for blocker_ui is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // For several root views, a null or empty array or an unknown layout gives null, and a missing
    // tag on the first view throws. Otherwise the result is still null, since no registered layout
    // is handled here.
    if(views == null || views.length == 0) {
      return null;
    }
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
      return null;
    }
    if(views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The reverse of the tag check: layout/blocker_ui_0 gives R.layout.blocker_ui, and a null or
    // any other tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so any id outside 0 to 31 comes back as
    // null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Dependency mappers come from the base adapters and the pelmetra core module.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.lanrilor.pelmetra.core.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    /**
     * Uses its own 0 to 31 numbering over a subset of names, for example 1 for actionList, which
     * differs from the value in BR.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(32);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "actionList");
      sKeys.put(2, "backgroundColorStateList");
      sKeys.put(3, "cardViewModel");
      sKeys.put(4, "contentDescription");
      sKeys.put(5, "detailviewmodel");
      sKeys.put(6, "disabledStrokeColorList");
      sKeys.put(7, "displayState");
      sKeys.put(8, "elapsedTime");
      sKeys.put(9, "enableClose");
      sKeys.put(10, "enableUserInteractionOnBody");
      sKeys.put(11, "enableUserInteractionOnFooter");
      sKeys.put(12, "label");
      sKeys.put(13, "labelIcon");
      sKeys.put(14, "labelType");
      sKeys.put(15, "manager");
      sKeys.put(16, "metaIcon");
      sKeys.put(17, "model");
      sKeys.put(18, "onSurfaceColor");
      sKeys.put(19, "onSurfaceColorList");
      sKeys.put(20, "renderEnabled");
      sKeys.put(21, "scaleType");
      sKeys.put(22, "sectionviewmodel");
      sKeys.put(23, "shouldShowVideoBannerInLongCard");
      sKeys.put(24, "showProgress");
      sKeys.put(25, "timeElapsed");
      sKeys.put(26, "timerElapsed");
      sKeys.put(27, "timerRemaining");
      sKeys.put(28, "timerRunning");
      sKeys.put(29, "title");
      sKeys.put(30, "viewModel");
      sKeys.put(31, "viewmodel");
    }

    private InnerBrLookup() {}
  }

  public static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      // The key must be the same tag string that getDataBinder checks, or getLayoutId and
      // getDataBinder would disagree about blocker_ui.
      sKeys.put("layout/blocker_ui_0", com.ws1.wha.R.layout.blocker_ui);
    }

    private InnerLayoutIdLookup() {}
  }
}
