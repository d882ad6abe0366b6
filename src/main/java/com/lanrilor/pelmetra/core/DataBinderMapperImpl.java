/*
 * Turns a layout resource id into its binding in two steps: INTERNAL_LAYOUT_ID_LOOKUP maps the
 * resource id to a local id, then the root view's tag must match before VuxEmptyStateBindingImpl
 * is built. InnerLayoutIdLookup runs the reverse path, from a tag string back to the resource id.
 * InnerBrLookup turns a BR id into its name. All three tables are filled once, when their class
 * loads, and are only read after that.
 */
package com.lanrilor.pelmetra.core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.VuxEmptyStateBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the layouts of the pelmetra UI components to their binding classes, and gives the BR id
 * names and the dependency mappers of this module. The mappers of core, contentuiframework,
 * privacy and wha list it among their dependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, so the 0 that SparseIntArray returns for an absent key never matches a
   * layout.
   */
  private static final int LAYOUT_VUXEMPTYSTATE = 1;

  /**
   * Maps the resource layout id to a local id. A missing key reads as 0, which the > 0 checks
   * treat as an unknown layout.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vux_empty_state, LAYOUT_VUXEMPTYSTATE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.vux_empty_state gives 1 and enters the switch. Any other layout id
    // gives 0 and falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_VUXEMPTYSTATE: {
          // The root view must carry exactly this tag string. A view of the known layout with any
          // other tag throws instead of returning null.
          if ("layout/vux_empty_state_0".equals(tag)) {
            return new VuxEmptyStateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vux_empty_state is invalid. Received: " + tag);
        }
      }
    }
    // A null result covers both an unknown layout and a switch case with no match.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // For a known layout, only the first view is required to have a tag. Every path through this
    // method still ends in null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null tag or an unknown tag gives 0, the same "no layout" value used above.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Gives null for any id outside 0 to 28, since only those keys are put.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Listed as a dependency so that the base adapters mapper's ids are looked up as well as this
    // module's.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    /**
     * The BR names the four dependent mappers all list (theirs add their own: displayState,
     * manager, title; item, loadProgress). Capacity 29 covers keys 0 to 28.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(29);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "actionList");
      sKeys.put(2, "backgroundColorStateList");
      sKeys.put(3, "cardViewModel");
      sKeys.put(4, "contentDescription");
      sKeys.put(5, "detailviewmodel");
      sKeys.put(6, "disabledStrokeColorList");
      sKeys.put(7, "elapsedTime");
      sKeys.put(8, "enableClose");
      sKeys.put(9, "enableUserInteractionOnBody");
      sKeys.put(10, "enableUserInteractionOnFooter");
      sKeys.put(11, "label");
      sKeys.put(12, "labelIcon");
      sKeys.put(13, "labelType");
      sKeys.put(14, "metaIcon");
      sKeys.put(15, "model");
      sKeys.put(16, "onSurfaceColor");
      sKeys.put(17, "onSurfaceColorList");
      sKeys.put(18, "renderEnabled");
      sKeys.put(19, "scaleType");
      sKeys.put(20, "sectionviewmodel");
      sKeys.put(21, "shouldShowVideoBannerInLongCard");
      sKeys.put(22, "showProgress");
      sKeys.put(23, "timeElapsed");
      sKeys.put(24, "timerElapsed");
      sKeys.put(25, "timerRemaining");
      sKeys.put(26, "timerRunning");
      sKeys.put(27, "viewModel");
      sKeys.put(28, "viewmodel");
    }

    private InnerBrLookup() {}
  }

  public static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      // Holds the same tag string that getDataBinder checks, so this lookup gives back
      // R.layout.vux_empty_state.
      sKeys.put("layout/vux_empty_state_0", R.layout.vux_empty_state);
    }

    private InnerLayoutIdLookup() {}
  }
}
