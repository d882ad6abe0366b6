/*
 * Binds the meeting_dialer_fragment layout: a MeetingButtonsView, an online-meeting image, a title
 * bar separator and an included toolbar held as its own ToolbarBinding. inflate builds the root
 * and calls bind. bind finds each child by id in order, wraps the toolbar view with
 * ToolbarBinding.bind, then builds the holder or throws with the name of the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import v.n0_2;
import v.p0_2;

import com.jalvidor.conference.MeetingButtonsView;
import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MeetingDialerBinding implements ViewBinding {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final MeetingButtonsView meetingButtons;

  @n0_2
  public final ImageView onlineMeetingImage;

  @n0_2
  public final View titleBarSeparator;

  /**
   * This is a nested binding rather than a view. It is built by passing the view found under
   * R.id.tool_bar to ToolbarBinding.bind.
   */
  @n0_2
  public final ToolbarBinding toolBar;

  public MeetingDialerBinding(@n0_2 LinearLayout rootView,
      @n0_2 MeetingButtonsView meetingBtnView, @n0_2 ImageView onlineMeetingImage,
      @n0_2 View titleBarSeparator, @n0_2 ToolbarBinding toolBar) {
    this.rootView = rootView;
    // The constructor parameter meetingBtnView fills this field; bind looks it up under
    // R.id.meeting_btn_view.
    this.meetingButtons = meetingBtnView;
    this.onlineMeetingImage = onlineMeetingImage;
    this.titleBarSeparator = titleBarSeparator;
    this.toolBar = toolBar;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static MeetingDialerBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static MeetingDialerBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is attached below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.meeting_dialer_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static MeetingDialerBinding bind(@n0_2 View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.meeting_btn_view;
      MeetingButtonsView meetingBtnView = ViewBindings.findChildViewById(rootView, id);
      if (meetingBtnView == null) {
        break missingId;
      }

      id = R.id.online_meeting_image;
      ImageView onlineMeetingImage = ViewBindings.findChildViewById(rootView, id);
      if (onlineMeetingImage == null) {
        break missingId;
      }

      id = R.id.title_bar_separator;
      View titleBarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (titleBarSeparator == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // Runs only after the tool_bar view was found. Whatever ToolbarBinding.bind checks or throws
      // happens here, before the outer holder is built.
      ToolbarBinding binding_toolBar = ToolbarBinding.bind(toolBar);

      return new MeetingDialerBinding((LinearLayout) rootView, meetingBtnView, onlineMeetingImage,
          titleBarSeparator, binding_toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
