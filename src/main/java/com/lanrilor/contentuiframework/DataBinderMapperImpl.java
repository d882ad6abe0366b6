/*
 * Maps layout resource ids and root-view tags to the generated data binding classes for two
 * layouts, and names four other mappers for the data binding library to consult as well.
 * layoutIdsByViewId turns a layout resource id into a local code of 1 or 2, and getDataBinder
 * switches on that code and checks the view's tag before building DetailFragmentBindingImpl or
 * ImageTextBindingImpl. LayoutIds maps those same tag strings back to layout ids, and BrNames maps
 * binding property ids to their names.
 */
package com.lanrilor.contentuiframework;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding2.DetailFragmentBindingImpl;
import app.ui.binding2.ImageTextBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final int LAYOUT_MORELAYOUTCONTENTLAYOUT = 1;

  public static final int LAYOUT_OPENINBOTTOMSHEETLAYOUT = 2;

  /**
   * Keyed by layout resource id. SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout is not one of these two, which is why the local codes start at 1.
   */
  public static final SparseIntArray layoutIdsByViewId = new SparseIntArray(2);

  static {
    layoutIdsByViewId.put(R.layout.more_information_contents, LAYOUT_MORELAYOUTCONTENTLAYOUT);
    layoutIdsByViewId.put(R.layout.open_in_bottom_sheet_item, LAYOUT_OPENINBOTTOMSHEETLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIdsByViewId.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag names the layout variant the view came from, and only the "_0" variant of each
      // layout is accepted.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MORELAYOUTCONTENTLAYOUT: {
          if ("layout/more_information_contents_0".equals(tag)) {
            return new DetailFragmentBindingImpl(component, view);
          }
          // A known layout with a tag that does not match is an error rather than a null result.
          throw new IllegalArgumentException("The tag for more_information_contents is invalid. Received: " + tag);
        }
        case  LAYOUT_OPENINBOTTOMSHEETLAYOUT: {
          if ("layout/open_in_bottom_sheet_item_0".equals(tag)) {
            return new ImageTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for open_in_bottom_sheet_item is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper does not handle the given layoutId.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This guard comes before views[0] is read, so an empty array cannot cause an index error.
    if(views == null || views.length == 0) {
        return null;
    }
    int localizedLayoutId = layoutIdsByViewId.get(layoutId);
    // For these two layouts the first view must carry a tag. No binding is built from a view
    // array, so the result is null either way.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 matches the four mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.lanrilor.core.DataBinderMapperImpl());
    result.add(new com.lanrilor.pelmetra.core.DataBinderMapperImpl());
    result.add(new com.ws1.wha.DataBinderMapperImpl());
    return result;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value an unknown tag gives, and 0 stands for no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.layoutIds.get(tag);
    // The null check keeps an unknown tag from failing when the Integer is unboxed.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Gives null for any id without an entry, for example 33 or a negative id.
    String tmpVal = BrNames.brNames.get(localId);
    return tmpVal;
  }

  public static class BrNames {
    /**
     * Holds ids 0 through 32, which is 33 entries. Id 0 is "_all".
     */
    public static final SparseArray<String> brNames = new SparseArray<String>(33);

    static {
      brNames.put(0, "_all");
      brNames.put(1, "OpenInBottomSheetItemView");
      brNames.put(2, "actionList");
      brNames.put(3, "backgroundColorStateList");
      brNames.put(4, "callback");
      brNames.put(5, "cardViewModel");
      brNames.put(6, "contentDescription");
      brNames.put(7, "detailviewmodel");
      brNames.put(8, "disabledStrokeColorList");
      brNames.put(9, "elapsedTime");
      brNames.put(10, "enableClose");
      brNames.put(11, "enableUserInteractionOnBody");
      brNames.put(12, "enableUserInteractionOnFooter");
      brNames.put(13, "fileInformation");
      brNames.put(14, "label");
      brNames.put(15, "labelIcon");
      brNames.put(16, "labelType");
      brNames.put(17, "listener");
      brNames.put(18, "metaIcon");
      brNames.put(19, "model");
      brNames.put(20, "onSurfaceColor");
      brNames.put(21, "onSurfaceColorList");
      brNames.put(22, "renderEnabled");
      brNames.put(23, "scaleType");
      brNames.put(24, "sectionviewmodel");
      brNames.put(25, "shouldShowVideoBannerInLongCard");
      brNames.put(26, "showProgress");
      brNames.put(27, "timeElapsed");
      brNames.put(28, "timerElapsed");
      brNames.put(29, "timerRemaining");
      brNames.put(30, "timerRunning");
      brNames.put(31, "viewModel");
      brNames.put(32, "viewmodel");
    }
  }

  public static class LayoutIds {
    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(2);

    static {
      // These keys are the same tag strings that getDataBinder checks, so a tag maps to the layout
      // that accepts it.
      layoutIds.put("layout/more_information_contents_0", R.layout.more_information_contents);
      layoutIds.put("layout/open_in_bottom_sheet_item_0", R.layout.open_in_bottom_sheet_item);
    }
  }
}
