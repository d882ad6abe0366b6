/*
 * Maps layout resource ids to the binding classes for this module's layouts. The static
 * viewIdToLayoutId table turns each R.layout id into a small local constant. getDataBinder
 * switches on that constant, then checks the view's tag string to choose the exact binding class.
 * The tag matters because privacy_screen has two variants: the default folder and the sw600dp
 * folder. LayoutIdLookup maps tag strings back to layout ids, BrIdLookup maps binding variable ids
 * to their names, and collectDependencies names two more mappers for layouts and ids outside these
 * tables.
 */
package com.lanrilor.privacy;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.privacy.binding.DeviceManagementCommonBindingImpl;
import app.privacy.binding.FramePlaceholderBindingImpl;
import app.privacy.binding.GdprPrivacyBindingImpl;
import app.privacy.binding.ImageBindingImpl;
import app.privacy.binding.PrivacyDataBindingImpl;
import app.privacy.binding.PrivacyScreenAltBindingImpl;
import app.privacy.binding.PrivacyScreenBindingImpl;
import app.privacy.binding.ProgressListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  public static final int LAYOUT_PRIVACYSCREEN = 1;

  public static final int LAYOUT_GDPRPRIVACYDEVICEMANAGEMENTCOMMON = 2;

  public static final int LAYOUT_GDPRPRIVACY = 3;

  public static final int LAYOUT_FRAMEPLACEHOLDER = 4;

  public static final int LAYOUT_PRIVACYDATA = 5;

  public static final int LAYOUT_IMAGE = 6;

  public static final int LAYOUT_PROGRESSLIST = 7;

  /**
   * Despite its name, the keys are layout resource ids, not view ids. SparseIntArray.get returns 0
   * for a missing key, and the local constants start at 1, so 0 means the layout is not in this
   * table.
   */
  public static final SparseIntArray viewIdToLayoutId = new SparseIntArray(7);

  static {
    viewIdToLayoutId.put(R.layout.privacy_screen, LAYOUT_PRIVACYSCREEN);
    viewIdToLayoutId.put(R.layout.gdpr_privacy_device_management_common, LAYOUT_GDPRPRIVACYDEVICEMANAGEMENTCOMMON);
    viewIdToLayoutId.put(R.layout.gdpr_privacy, LAYOUT_GDPRPRIVACY);
    viewIdToLayoutId.put(R.layout.frame_placeholder, LAYOUT_FRAMEPLACEHOLDER);
    viewIdToLayoutId.put(R.layout.privacy_data, LAYOUT_PRIVACYDATA);
    viewIdToLayoutId.put(R.layout.image, LAYOUT_IMAGE);
    viewIdToLayoutId.put(R.layout.progress_list, LAYOUT_PROGRESSLIST);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For a layout id not in the table this yields 0, the branch is skipped and null is returned.
    int localizedLayoutId = viewIdToLayoutId.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag holds the resource folder and layout name of the inflated file. A null tag means
      // the view did not come from a tagged layout, so no binding can be chosen.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_PRIVACYSCREEN: {
          // The tag picks the variant. For example, "layout/privacy_screen_0" gives
          // PrivacyScreenBindingImpl, while "layout-sw600dp/privacy_screen_0" falls through to the
          // next check and gives PrivacyScreenAltBindingImpl.
          if("layout/privacy_screen_0".equals(tag)) {
            return new PrivacyScreenBindingImpl(bindingComponent, view);
          }
          if("layout-sw600dp/privacy_screen_0".equals(tag)) {
            return new PrivacyScreenAltBindingImpl(bindingComponent, view);
          }
          // A known layout id with a tag from neither folder is treated as a mismatch, so it
          // throws instead of returning null.
          throw new IllegalArgumentException("The tag for privacy_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_GDPRPRIVACYDEVICEMANAGEMENTCOMMON: {
          if("layout/gdpr_privacy_device_management_common_0".equals(tag)) {
            return new DeviceManagementCommonBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for gdpr_privacy_device_management_common is invalid. Received: " + tag);
        }
        case  LAYOUT_GDPRPRIVACY: {
          if("layout/gdpr_privacy_0".equals(tag)) {
            return new GdprPrivacyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for gdpr_privacy is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAMEPLACEHOLDER: {
          if("layout/frame_placeholder_0".equals(tag)) {
            return new FramePlaceholderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for frame_placeholder is invalid. Received: " + tag);
        }
        case  LAYOUT_PRIVACYDATA: {
          if("layout/privacy_data_0".equals(tag)) {
            return new PrivacyDataBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for privacy_data is invalid. Received: " + tag);
        }
        case  LAYOUT_IMAGE: {
          if("layout/image_0".equals(tag)) {
            return new ImageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for image is invalid. Received: " + tag);
        }
        case  LAYOUT_PROGRESSLIST: {
          if("layout/progress_list_0".equals(tag)) {
            return new ProgressListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for progress_list is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in viewIdToLayoutId.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = viewIdToLayoutId.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdLookup.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so unknown ids give null, not a
    // default name.
    String tmpVal = BrIdLookup.brNames.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.lanrilor.pelmetra.core.DataBinderMapperImpl());
    return result;
  }

  public static class BrIdLookup {
    /**
     * The keys are the ids 0 to 30, giving 31 entries. convertBrIdToString returns these names.
     */
    public static final SparseArray<String> brNames = new SparseArray<String>(31);

    static {
      brNames.put(0, "_all");
      brNames.put(1, "actionList");
      brNames.put(2, "backgroundColorStateList");
      brNames.put(3, "cardViewModel");
      brNames.put(4, "contentDescription");
      brNames.put(5, "detailviewmodel");
      brNames.put(6, "disabledStrokeColorList");
      brNames.put(7, "elapsedTime");
      brNames.put(8, "enableClose");
      brNames.put(9, "enableUserInteractionOnBody");
      brNames.put(10, "enableUserInteractionOnFooter");
      brNames.put(11, "item");
      brNames.put(12, "label");
      brNames.put(13, "labelIcon");
      brNames.put(14, "labelType");
      brNames.put(15, "loadProgress");
      brNames.put(16, "metaIcon");
      brNames.put(17, "model");
      brNames.put(18, "onSurfaceColor");
      brNames.put(19, "onSurfaceColorList");
      brNames.put(20, "renderEnabled");
      brNames.put(21, "scaleType");
      brNames.put(22, "sectionviewmodel");
      brNames.put(23, "shouldShowVideoBannerInLongCard");
      brNames.put(24, "showProgress");
      brNames.put(25, "timeElapsed");
      brNames.put(26, "timerElapsed");
      brNames.put(27, "timerRemaining");
      brNames.put(28, "timerRunning");
      brNames.put(29, "viewModel");
      brNames.put(30, "viewmodel");
    }
  }

  public static class LayoutIdLookup {
    /**
     * There are 8 entries for 7 layouts because the default and sw600dp tags both map to the
     * privacy_screen layout.
     */
    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(8);

    static {
      layoutIds.put("layout/privacy_screen_0", R.layout.privacy_screen);
      // This shares privacy_screen's id with the default tag. getDataBinder later tells the two
      // apart by the tag string alone.
      layoutIds.put("layout-sw600dp/privacy_screen_0", R.layout.privacy_screen);
      layoutIds.put("layout/gdpr_privacy_device_management_common_0", R.layout.gdpr_privacy_device_management_common);
      layoutIds.put("layout/gdpr_privacy_0", R.layout.gdpr_privacy);
      layoutIds.put("layout/frame_placeholder_0", R.layout.frame_placeholder);
      layoutIds.put("layout/privacy_data_0", R.layout.privacy_data);
      layoutIds.put("layout/image_0", R.layout.image);
      layoutIds.put("layout/progress_list_0", R.layout.progress_list);
    }
  }
}
