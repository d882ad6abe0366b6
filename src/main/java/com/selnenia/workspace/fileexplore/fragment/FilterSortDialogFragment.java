/*
 * Shows a popup, anchored at the top right and placed at the browser's top offset, with one grid
 * of filter choices and one of sort choices. A click flips the clicked menu item's selected flag,
 * clears the flag on the callback's current choice, reports the new item and closes the popup.
 * Picking the sort that is already current does nothing and leaves the popup open. The host must
 * call setCallback after newInstance for choices to be reported.
 */
package com.selnenia.workspace.fileexplore.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.jalvidor.R;
import com.selnenia.workspace.fileexplore.FileExploreMain;
import com.selnenia.workspace.fileexplore.adapter.MenuAdapter;
import com.selnenia.workspace.fileexplore.model.FilterMenuItems;
import com.selnenia.workspace.fileexplore.model.SortMenuItems;
import com.selnenia.workspace.fileexplore.view.CustomGridView;

import java.util.List;

public class FilterSortDialogFragment extends DialogFragment {

  /**
   * getCurrentSort and getCurrentFilter may return null; a non-null result has its selected flag
   * cleared before the new choice is reported.
   */
  public interface Callback {
    void onFilterItemSelected(FilterMenuItems filterItem);

    void onSortItemSelected(SortMenuItems sortItem);

    SortMenuItems getCurrentSort();

    FilterMenuItems getCurrentFilter();
  }

  /**
   * Null until setCallback and again after onDestroyView; while null, clicks still flip the item's
   * flag and dismiss the popup.
   */
  private Callback callback;

  public static FilterSortDialogFragment newInstance() {
    FilterSortDialogFragment fragment = new FilterSortDialogFragment();
    return fragment;
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.frag_filter_sort, container, false);
    Dialog dialog = getDialog();
    Window window = dialog.getWindow();
    window.requestFeature(Window.FEATURE_NO_TITLE);
    window.setGravity(Gravity.TOP | Gravity.RIGHT);
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    // The cast throws ClassCastException unless the host activity is a FileExploreMain.
    final FileExploreMain mainActivity = (FileExploreMain) getActivity();
    params.y = mainActivity.getBrowser().getTopOffset();
    window.setAttributes(params);

    /**
     * Setup filter menu.
     */
    final List<FilterMenuItems> filterItems = FilterMenuItems.getMenuItems(this.getActivity());
    CustomGridView filterView = (CustomGridView) v.findViewById(R.id.filterView);
    adjustColumns(filterView);
    filterView.setAdapter(new MenuAdapter(this.getActivity(), filterItems));
    filterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FilterMenuItems filter = filterItems.get(position);
        // If the clicked filter is the current one, this turns it off and the next step keeps it
        // off, so it is reported deselected; a different filter is turned on and the old one
        // cleared.
        filter.setSelected(!filter.isChecked());
        if (callback != null) {
          if (callback.getCurrentFilter() != null) {
            callback.getCurrentFilter().setSelected(false);
          }
          callback.onFilterItemSelected(filter);
        }
        dismiss();
      }
    });

    /**
     * Setup sort menu.
     */
    final List<SortMenuItems> sortItems = SortMenuItems.getMenuItems(this.getActivity());
    CustomGridView sortView = (CustomGridView) v.findViewById(R.id.sortView);
    adjustColumns(sortView);
    sortView.setAdapter(new MenuAdapter(this.getActivity(), sortItems));
    sortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SortMenuItems sort = sortItems.get(position);
        // Equality is checked before anything changes, so reselecting the current sort neither
        // flips flags nor dismisses.
        if (callback != null && callback.getCurrentSort() != null && callback.getCurrentSort().equals(sort)) {
          return; // Do nothing if unchanged
        }
        sort.setSelected(!sort.isChecked());
        if (callback != null) {
          if (callback.getCurrentSort() != null) {
            callback.getCurrentSort().setSelected(false);
          }
          callback.onSortItemSelected(sort);
        }
        dismiss();
      }
    });

    return v;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    callback = null;
  }

  /**
   * Same thresholds as the info dialog: 2 columns up to 320 px, 3 up to 480 px, otherwise the
   * layout's own count.
   */
  private void adjustColumns(CustomGridView gridView) {
    int width = getResources().getDisplayMetrics().widthPixels;
    int columns = -1;
    if (width <= 320) {
      columns = 2;
    } else if (width <= 480) {
      columns = 3;
    }

    if (columns != -1) {
      gridView.setNumColumns(columns);
    }
  }
}
