/*
 * Sheet tab strip for the spreadsheet editor. It adds an add-sheet button, wires click, long-click
 * and touch listeners to each tab, supports inline renaming and lets a tab be reordered by
 * dragging. startDrag floats a translucent snapshot of the tab in the window. moveDragView, fed by
 * SheetTabTouchListener on each move, makes the snapshot follow the finger and swaps list entries
 * and layout children as the drag crosses a neighbour. endDrag removes the snapshot and restores
 * visibility. The drag indices, sheetCount and the tabs list are shared state that these methods
 * must keep in step.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.document.sheet.SheetEditorFragment;
import com.privenex.office.InteractionMode;
import com.privenex.branovex.R;
import com.privenex.util.CMLog;

import java.util.Collections;

public final class SheetTabBarView extends SheetTabBar implements CustomReminderBindingBase {
   public final GestureDetector gestureDetector;
   public final AddSheetClickListener addSheetClickListener;
   public final EnterKeyListener addSheetKeyListener;
   public final SheetNameWatcher renameTextWatcher;
   public final SheetTabRenameListener renameEditorActionListener;
   public final DialogEditTextClickListener tabDragListener;
   public final CancelListener tabLongClickListener;
   public final FocusCommitListener renameFocusListener;
   public final SheetEditorFragment sheetFragment;
   public final int tabButtonWidth;
   /**
    * X of the first touch inside the tab. moveDragView subtracts it so the snapshot keeps the same
    * grab point under the finger.
    */
   public int touchOffset;
   /**
    * Index where the drag began; this tab stays hidden while the drag runs.
    */
   public int startDragIndex;
   /**
    * Slot the dragged tab held after the last swap, compared with curDragIndex to detect a new
    * step.
    */
   public int lastDragIndex;
   /**
    * Slot the dragged tab occupies now.
    */
   public int curDragIndex;
   public boolean dragPending;
   public boolean renameMode;
   /**
    * The touch listener forwards moves only while this is true, and endDrag acts only while it is
    * true.
    */
   public boolean dragging;
   public int touchDownX;
   /**
    * Window X of the tab when the drag began, used as the base for the snapshot's X.
    */
   public int dragOriginX;
   /**
    * Number of sheet tabs. The drag loops and bounds use it rather than the list size.
    */
   public int sheetCount;
   public EditText renameEditText;
   public ImageView dragImageView;
   public SheetTabPopup renameController;
   /**
    * Tag of the tab touched last, set by SheetTabTouchListener; showRenameEditor edits this tab.
    */
   public int selectedIndex;
   public ImageButton addSheetButton;

   /**
    * Reports read-only when the document contains a pivot table.
    */
   @Override
   public boolean isReadOnly() {
      return this.sheetFragment.IsPivotTableInDoc();
   }

   /**
    * Returns the fragment's view-mode flag.
    */
   @Override
   public boolean isEditable() {
      return this.sheetFragment.isViewMode();
   }

   /**
    * Creates each shared listener once, reads the tab width used for drag bounds, and attaches a
    * gesture detector that also receives double taps. refreshTabs runs last, after all listeners
    * and the detector exist.
    */
   public SheetTabBarView(SheetEditorFragment sheetFragment) {
      super(sheetFragment);
      this.addSheetClickListener = new AddSheetClickListener(this);
      this.addSheetKeyListener = new EnterKeyListener();
      this.renameTextWatcher = new SheetNameWatcher(this);
      this.renameEditorActionListener = new SheetTabRenameListener(this);
      this.tabDragListener = new DialogEditTextClickListener(this);
      this.tabLongClickListener = new CancelListener(this);
      this.renameFocusListener = new FocusCommitListener(this);
      this.sheetFragment = sheetFragment;
      this.tabButtonWidth = this.activity.getResources().getDimensionPixelSize(R.dimen.sheet_tab_button_width);
      SheetEditorGestureListener listener = new SheetEditorGestureListener(this);
      this.gestureDetector = new GestureDetector(this.activity, listener);
      this.gestureDetector.setOnDoubleTapListener(listener);
      this.tabScroll.setOnTouchListener(new ScrollViewTouchListener(this));
      this.refreshTabs();
   }

   @Override
   public void onTabsUpdated() {
      // Appends the add-sheet button after the tabs. It is disabled while the main function edit
      // text is being edited or the editor is in page-move mode.
      LinearLayout plusLayout = (LinearLayout) View.inflate(this.activity, R.layout.sheet_tab_addbtn, null);
      this.addSheetButton = (ImageButton)plusLayout.findViewById(R.id.btn_addsheet);
      this.addSheetButton.setOnClickListener(this.addSheetClickListener);
      this.addSheetButton.setOnKeyListener(this.addSheetKeyListener);
      // -2 is WRAP_CONTENT for both width and height.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
      this.sheetTabLayout.addView(plusLayout, params);
      if (this.sheetFragment.isEditingMainFunctionEditText() || this.sheetFragment.getActionMode() == InteractionMode.PAGE_MOVE) {
         this.addSheetButton.setEnabled(false);
      } else {
         this.addSheetButton.setEnabled(true);
      }

   }

   @Override
   public void onTabCreated(LinearLayout layout) {
      // Each new tab gets fresh click, long-click and touch listener instances bound to this bar.
      layout.setOnClickListener(new SheetTabClickListener(this));
      layout.setOnLongClickListener(new PivotGuardLongClick(this));
      layout.setOnTouchListener(new SheetTabTouchListener(this));
   }

   /**
    * Snapshots the tab from its drawing cache and shows it as a floating window view at the tab's
    * window position, drawn at alpha 76 of 255. It then records the tab's index as the start, last
    * and current drag index and hides the original tab.
    */
   public void startDrag(View view) {
      view.setDrawingCacheEnabled(true);
      Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(true));
      WindowManager.LayoutParams param = new WindowManager.LayoutParams();
      param.gravity = 8388659;
      int[] loc = new int[2];
      view.getLocationInWindow(loc);
      this.dragOriginX = loc[0];
      param.x = this.dragOriginX;
      param.y = loc[1];
      param.height = -2;
      param.width = -2;
      param.flags = 920;
      param.format = -2;
      param.windowAnimations = 0;
      ImageView iv = new ImageView(this.activity);
      iv.setImageBitmap(bitmap);
      iv.setImageAlpha(76);
      WindowManager wm = (WindowManager)this.activity.getSystemService("window");
      if (wm != null) {
         wm.addView(iv, param);
      }

      this.dragImageView = iv;
      // The tab's tag must hold its Integer index.
      int index = (Integer)view.getTag();
      this.curDragIndex = this.lastDragIndex = this.startDragIndex = index;
      this.updateDragVisibility(true);
   }

   /**
    * While a drag runs, this hides the tab at startDragIndex so only the snapshot shows. When the
    * drag ends, it clears slide animations on all sheetCount tabs and shows the start tab again
    * only when the start and current indices are equal.
    */
   public void updateDragVisibility(boolean draging) {
      if (draging) {
         this.tabs.get(this.startDragIndex).container.setVisibility(View.INVISIBLE);
      } else {
         for(int i = 0; i < this.sheetCount; ++i) {
            this.tabs.get(i).container.clearAnimation();
         }

         if (this.startDragIndex == this.curDragIndex) {
            this.tabs.get(this.startDragIndex).container.setVisibility(View.VISIBLE);
         }
      }

   }

   /**
    * Takes the touch X relative to the tab. It picks the neighbours left and right of
    * curDragIndex, clamped to 0 and sheetCount - 1 and all 0 for a single sheet. curDragIndex
    * moves by at most one per call, when the finger passes a neighbour's window X.
    */
   public void moveDragView(int touchCurrentX) {
      if (this.dragImageView != null) {
         WindowManager.LayoutParams vlp = (WindowManager.LayoutParams)this.dragImageView.getLayoutParams();
         // Example: a tab at window X 200 grabbed at touchOffset 30 and a move event at 50 put the
         // snapshot at 50 - 30 + 200 = 220, 20 pixels to the right.
         vlp.x = touchCurrentX - this.touchOffset + this.dragOriginX;
         WindowManager wm = (WindowManager)this.activity.getSystemService("window");
         if (wm != null) {
            wm.updateViewLayout(this.dragImageView, vlp);
         }

         CMLog.e("TEST", "[calculateCurrentViewIndex] x : " + touchCurrentX);
         int rightIndex;

         int leftIndex;
         if (this.sheetCount != 1) {
            if (this.curDragIndex > 0) {
               leftIndex = this.curDragIndex - 1;
            } else {
               leftIndex = 0;
            }
         } else {
            this.curDragIndex = 0;
            leftIndex = 0;
         }

         if (this.sheetCount != 1) {
            rightIndex = this.curDragIndex;
            if (rightIndex < this.sheetCount - 1) {
               ++rightIndex;
            }
         } else {
            rightIndex = 0;
         }

         int[] lp = new int[2];
         int[] cp = new int[2];
         int[] oriPos = new int[2];
         int[] rp = new int[2];
         this.tabs.get(leftIndex).container.getLocationInWindow(lp);
         this.tabs.get(this.curDragIndex).container.getLocationInWindow(cp);
         this.tabs.get(this.startDragIndex).container.getLocationInWindow(oriPos);
         this.tabs.get(rightIndex).container.getLocationInWindow(rp);
         CMLog.e("TEST", "[calculateCurrentViewIndex] mCurDragViewIndex[#1] : " + this.curDragIndex + "\nleftPosition : " + lp[0] + ", centerPosition : " + cp[0] + ", rightPosition : " + rp[0]);
         // Moving left: touchCurrentX turns negative once the finger leaves the tab's left edge.
         // The step happens when the start tab's X plus that offset passes the left neighbour, but
         // not when the left neighbour is the current tab itself at index 0.
         if (touchCurrentX < 0 && oriPos[0] + touchCurrentX < lp[0] && lp[0] != cp[0]) {
            if (this.curDragIndex > 0) {
               --this.curDragIndex;
            }
         } else if (rp[0] < this.tabButtonWidth + touchCurrentX && rp[0] != cp[0] && this.curDragIndex < this.sheetCount - 1) {
            // Moving right: the step happens when the right neighbour's window X is below
            // touchCurrentX plus one tab width, unless the current tab is already the last.
            ++this.curDragIndex;
         }

         CMLog.e("TEST", "[calculateCurrentViewIndex] mCurDragViewIndex[#2] : " + this.curDragIndex);
         CMLog.e("TEST", "[drag] mStartDragViewIndex : " + this.startDragIndex + ", mCurDragViewIndex : " + this.curDragIndex + ", mLastDragViewIndex : " + this.lastDragIndex);
         // On a step, this swaps the two list entries, keeps the dragged tab hidden at its new
         // slot and shows the tab it displaced. It then moves the matching layout child by one
         // place so the views follow the list.
         if (this.lastDragIndex != this.curDragIndex) {
            Collections.swap(this.tabs, this.lastDragIndex, this.curDragIndex);
            this.tabs.get(this.curDragIndex).container.setVisibility(View.INVISIBLE);
            this.tabs.get(this.lastDragIndex).container.setVisibility(View.VISIBLE);
            if (this.lastDragIndex > this.curDragIndex) {
               // Moving left: the child at lastDragIndex moves one place earlier, and the
               // neighbour now at lastDragIndex slides in from the right.
               View dragedView = this.sheetTabLayout.getChildAt(this.lastDragIndex);
               this.sheetTabLayout.removeViewAt(this.lastDragIndex);
               this.sheetTabLayout.addView(dragedView, this.lastDragIndex - 1);
               if (this.lastDragIndex > 0 && this.lastDragIndex < this.sheetCount) {
                  this.sheetTabLayout.getChildAt(this.lastDragIndex).startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.sheet_tab_bar_right_in));
                  CMLog.e("TEST", "[drag] sheet_tab_bar_right_in");
               }
            } else if (this.lastDragIndex < this.curDragIndex) {
               // Moving right: the child is reinserted one place later, or appended at the end of
               // the layout when lastDragIndex + 1 equals sheetCount. The neighbour now at
               // lastDragIndex slides in from the left.
               View draggedView = this.sheetTabLayout.getChildAt(this.lastDragIndex);
               this.sheetTabLayout.removeViewAt(this.lastDragIndex);
               if (this.lastDragIndex + 1 == this.sheetCount) {
                  this.sheetTabLayout.addView(draggedView);
               } else {
                  this.sheetTabLayout.addView(draggedView, this.lastDragIndex + 1);
               }

               if (this.lastDragIndex < this.sheetCount) {
                  this.sheetTabLayout.getChildAt(this.lastDragIndex).startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.sheet_tab_bar_left_in));
                  CMLog.e("TEST", "[drag] sheet_tab_bar_left_in");
               }
            }

            // Keeps the selection on the same sheet while tabs shift, by comparing the selected
            // index with the range from startDragIndex to curDragIndex. Example: with 3 selected
            // and a drag from 1 to 3, the sheet moved down to 2, so 2 is selected; with 1 selected
            // and a drag from 4 to 1, 2 is selected. Nothing changes when the selected tab is the
            // dragged one.
            int tmpCurSheetViewIndex = this.currentIndex;
            if (tmpCurSheetViewIndex != this.startDragIndex) {
               if (tmpCurSheetViewIndex > this.startDragIndex && tmpCurSheetViewIndex <= this.curDragIndex) {
                  this.selectTab(tmpCurSheetViewIndex - 1);
               } else if (tmpCurSheetViewIndex < this.startDragIndex && tmpCurSheetViewIndex >= this.curDragIndex) {
                  this.selectTab(tmpCurSheetViewIndex + 1);
               } else {
                  this.selectTab(tmpCurSheetViewIndex);
               }
            }

            // Records the new slot so the next call detects only further steps.
            this.lastDragIndex = this.curDragIndex;
         }

         // Near the screen edges the strip scrolls 20 pixels per move event. It scrolls right when
         // the finger plus one tab width passes the display width, and left when the finger is at
         // or left of X 0.
         Point point = new Point();
         this.sheetFragment.getWindowManager().getDefaultDisplay().getSize(point);
         if (touchCurrentX + this.tabButtonWidth > point.x) {
            this.tabScroll.scrollBy(20, 0);
         } else if (touchCurrentX <= 0) {
            this.tabScroll.scrollBy(-20, 0);
         }
      }

   }

   /**
    * Replaces the tab at selectedIndex with an edit field filled with the tab's title. The field
    * gets the input filters and the rename watcher, focus listener and editor-action listener,
    * then takes focus and opens the soft keyboard. Any earlier rename controller is released
    * first.
    */
   public void showRenameEditor() {
      if (this.renameController != null) {
         this.renameController.release();
      }

      LinearLayout editLayout = (LinearLayout) View.inflate(this.activity, R.layout.sheet_tab_button_edit, null);
      this.renameEditText = (EditText)editLayout.findViewById(R.id.edt_sheet_tap_rename);
      this.renameEditText.setText(this.tabs.get(this.selectedIndex).title);
      this.renameEditText.setFilters((new TextInputFilters(this.activity)).filters);
      this.renameEditText.addTextChangedListener(this.renameTextWatcher);
      this.renameEditText.setOnFocusChangeListener(this.renameFocusListener);
      this.renameEditText.setOnEditorActionListener(this.renameEditorActionListener);
      this.sheetTabLayout.removeViewAt(this.selectedIndex);
      // -2 and -1 give a wrapped width and a height that matches the parent.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -1);
      this.sheetTabLayout.addView(editLayout, this.selectedIndex, params);
      this.renameEditText.requestFocus();
      KeyboardUtils2.showSoftInput(this.renameEditText, this.renameEditText);
   }

   /**
    * Detects a rename in progress by scanning the layout's children for the edit layout id. It
    * returns false when the layout does not exist yet.
    */
   public boolean hasRenameEditor() {
      if (this.sheetTabLayout == null) {
         return false;
      } else {
         for(int i = 0; i < this.sheetTabLayout.getChildCount(); ++i) {
            if (this.sheetTabLayout.getChildAt(i).getId() == R.id.edt_sheet_tap_layout) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Does nothing unless dragging is set. It removes the floating snapshot from the window manager
    * and drops its image and reference so a later drag starts fresh, then restores tab visibility.
    * SheetTabTouchListener clears dragging after calling this.
    */
   public void endDrag() {
      if (!this.dragging) {
         return;
      }

      if (this.dragImageView != null) {
         this.dragImageView.setVisibility(View.GONE);
         WindowManager wm = (WindowManager)this.sheetTabLayout.getContext().getSystemService("window");
         if (wm != null) {
            wm.removeView(this.dragImageView);
         }

         this.dragImageView.setImageDrawable(null);
         this.dragImageView = null;
      }

      this.updateDragVisibility(false);
   }
}
