/*
 * Handles taps on slide thumbnails for a SlideThumbnailManager, and every tap first runs the
 * slide-note check. Tapping the position already stored in n().selectedPosition opens an inline
 * management popup. Tapping another position stores it, calls notifyDataSetChanged on n(), moves
 * the engine to that page, resets the animation manager and hides the soft keyboard.
 */
package unnamed;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.edit.MovePage;
import com.privenex.branovex.R;

public final class SlideSelectListener implements OnSelectListener {

	/**
	 * @brief Slide select 동작 처리
	 */
	public final SlideThumbnailManager controller;

	public SlideSelectListener(SlideThumbnailManager controller) {
		this.controller = controller;
	}

	@Override
	public final void onSelect(View v, int position) {
		v.getClass();
		ViewHost host2 = this.controller.o();
		host2.getClass();
		((SlideNoteController) host2).checkSlideNoteOnThumbnailSelect();
		// A repeated tap does nothing when isPassWord() or isViewMode() is true, or while mPopup
		// is already set.
		if (this.controller.n().selectedPosition == position) {
			ViewHost host3 = this.controller.o();
			host3.getClass();
			if (((SlideNoteController) host3).isPassWord()) {
				return;
			}

			if (this.controller.o().isViewMode()) {
				return;
			}

			SlideThumbnailManager controller2 = this.controller;
			if (controller2.mPopup == null) {
				int[] array2 = new int[2];
				v.getLocationInWindow(array2);
				// The tapped view's window location is kept in mAnchorX and mAnchorY on the
				// manager.
				controller2.mAnchorX = array2[0];
				controller2.mAnchorY = array2[1];
				ViewHost host6 = controller2.o();
				Object systemService = host6.getActivity().getSystemService("layout_inflater");
				systemService.getClass();
				View viewInline = ((LayoutInflater) systemService).inflate(R.layout.slide_manage_inline, null);
				ThumbnailItem item = (ThumbnailItem) controller2.n().items.get(position);
				item.getClass();
				MenuState menuStates = (MenuState) item;
				// A hidden slide shows the cancel-hide label on the hide button.
				if (menuStates.hidden) {
					((TextView) viewInline.findViewById(R.id.slide_manage_popup_hide)).setText(R.string.popup_str_slide_hide_cancel);
				}

				// Cut and delete are removed when only one item remains, and paste is removed
				// unless mClipboardChanged is set.
				if (controller2.n().items.size() == 1) {
					viewInline.findViewById(R.id.slide_manage_popup_cut).setVisibility(View.GONE);
					viewInline.findViewById(R.id.slide_manage_popup_delete).setVisibility(View.GONE);
				}

				if (!controller2.mClipboardChanged) {
					viewInline.findViewById(R.id.slide_manage_popup_paste).setVisibility(View.GONE);
				}

				// measure(0, 0) passes UNSPECIFIED specs, giving the popup's natural size.
				viewInline.measure(0, 0);
				int widthMeasureSpec = viewInline.getMeasuredWidth();
				host2 = controller2.o();
				DisplayMetrics displayMetrics2 = host2.getApplicationContext().getResources().getDisplayMetrics();
				displayMetrics2.getClass();
				int screenWidth = displayMetrics2.widthPixels;
				int popupWidth2;
				// The width is clamped to the screen, e.g. 1300 px measured on a 1080 px screen
				// gives 1080; the height is not clamped.
				if (widthMeasureSpec >= screenWidth) {
					popupWidth2 = screenWidth;
				} else {
					popupWidth2 = widthMeasureSpec;
				}

				controller2.mPopup = controller2.createPopupWindow(viewInline, popupWidth2, viewInline.getMeasuredHeight());
				int[] popupPosition = new int[2];
				controller2.computePopupPosition(popupPosition, v, popupWidth2, viewInline.getMeasuredHeight());
				PopupWindow popup = controller2.mPopup;
				if (popup != null) {
					// Shown at the window coordinates from computePopupPosition, and only if
					// createPopupWindow returned a popup.
					popup.showAtLocation(v, Gravity.TOP | Gravity.START, popupPosition[0], popupPosition[1]);
				}

				// All seven buttons share mPopupActionListener, including ones hidden above.
				viewInline.findViewById(R.id.slide_manage_popup_cut).setOnClickListener(controller2.mPopupActionListener);
				viewInline.findViewById(R.id.slide_manage_popup_copy).setOnClickListener(controller2.mPopupActionListener);
				viewInline.findViewById(R.id.slide_manage_popup_delete).setOnClickListener(controller2.mPopupActionListener);
				viewInline.findViewById(R.id.slide_manage_popup_duplication).setOnClickListener(controller2.mPopupActionListener);
				viewInline.findViewById(R.id.slide_manage_popup_hide).setOnClickListener(controller2.mPopupActionListener);
				viewInline.findViewById(R.id.slide_manage_popup_layout).setOnClickListener(controller2.mPopupActionListener);
				viewInline.findViewById(R.id.slide_manage_popup_paste).setOnClickListener(controller2.mPopupActionListener);
			}
		} else {
			SlideThumbnailManager controller3 = this.controller;
			controller3.n().selectedPosition = position;
			this.controller.n().notifyDataSetChanged();
			// The engine receives position + 1, e.g. position 0 is sent as page 1.
			EditAPI.getInstance().setMovePage(MovePage.SETPAGE, position + 1);
			ViewHost host5 = this.controller.o();
			host5.getClass();
			AnimationController animationManager = ((SlideNoteController) host5).getSlideAnimationManager();
			if (animationManager != null) {
				// Clears the frame and sequence lists, zeroes the counters and effect fields, and
				// sets selectedIndex to -1.
				animationManager.frameIds.clear();
				animationManager.frames.clear();
				animationManager.sequences.clear();
				animationManager.selectedIndex = -1;
				animationManager.counter = 0;
				animationManager.currentEffectId = 0;
				animationManager.lastCommand = 0;
			}

			SoftKeyboardHelper keyboardHelper = new SoftKeyboardHelper(this.controller.o().getActivity());
			keyboardHelper.hideKeyboard();
		}

	}
}
