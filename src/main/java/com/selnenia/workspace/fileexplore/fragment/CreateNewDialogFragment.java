/*
 * Shows a bottom-anchored, full-width dialog whose grid lists create options from CreateMenuItems
 * and reports the chosen one to the host activity through Callback. Tapping the photo entry on a
 * device with a camera opens a popup of image options instead, and the popup's item id goes to the
 * same callback. The callback is taken from the activity in onAttach and cleared in J_, so taps
 * are expected only while the fragment is attached.
 */
package com.selnenia.workspace.fileexplore.fragment;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupMenu;

import com.jalvidor.R;
import com.selnenia.workspace.fileexplore.adapter.MenuAdapter;
import com.selnenia.workspace.fileexplore.model.CreateMenuItems;
import com.selnenia.workspace.fileexplore.model.IMenuItems;

import java.util.List;

public class CreateNewDialogFragment extends DialogFragment {

  private Callback callback;

  public static CreateNewDialogFragment newInstance() {
    return new CreateNewDialogFragment();
  }

  public void setCallback(final Callback callback) {
    this.callback = callback;
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstance) {
    final View rootView = layoutInflater.inflate(R.layout.frag_create, viewGroup, false);
    final Window window = getDialog().getWindow();
    // requestFeature has to run before the dialog window receives its content view, which the
    // dialog does only after onCreateView returns.
    window.requestFeature(Window.FEATURE_NO_TITLE);

    // Position the dialog at the bottom center of the screen
    window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    WindowManager.LayoutParams wlp = window.getAttributes();

    // This makes the dialog take up the full width
    wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;

    window.setAttributes(wlp);

    final List<IMenuItems> items = CreateMenuItems.getMenuItems(getActivity());
    GridView gridView = (GridView) rootView.findViewById(R.id.createView);
    gridView.setAdapter(new MenuAdapter(getActivity(), items));
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(@SuppressWarnings("unused") AdapterView<?> parent,
                                        View view, int position, @SuppressWarnings("unused") long id) {

        // The photo entry is recognised by comparing resolved title strings while ignoring case,
        // so any title with the same text counts; without a camera, the photo entry falls through
        // to the plain callback below.
        if (getString(items.get(position).getTitleRes()).equalsIgnoreCase(getString(R.string.photo))
            && getActivity().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
          showImageOptionsMenu(view);
          return;
        }
        // On this path the callback receives a title string resource id, while the popup path
        // passes a menu item id, so the receiver has to tell the two kinds apart.
        callback.onOptionSelected(items.get(position).getTitleRes());
        a();
      }
    });

    return rootView;
  }

  private void showImageOptionsMenu(final View view) {
    final PopupMenu imageOptionMenu = new PopupMenu(getActivity(), view);
    imageOptionMenu.inflate(R.menu.add_image_options);
    imageOptionMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override public boolean onMenuItemClick(MenuItem item) {
        callback.onOptionSelected(item.getItemId());
        a();
        return true;
      }
    });

    imageOptionMenu.show();
  }

  @Override public void J_() {
    super.J_();
    callback = null;
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The cast throws ClassCastException for a host that does not implement Callback, and it
    // replaces any callback given earlier through setCallback.
    callback = (Callback)activity;
  }

  public interface Callback {
    void onOptionSelected(int titleResId);
  }
}
