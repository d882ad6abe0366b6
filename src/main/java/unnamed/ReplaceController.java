/*
 * Adds the replace part of the find-and-replace bar on top of the search popup. It holds a second
 * edit field, replace items on the toolbar and on the edit panel, and sends commands to the shared
 * SearchEngine. The constructor looks up the items once and registers a ReplaceAllNotifier on the
 * engine. enterReplaceMode then shows the layout, focuses the find field and disables the replace
 * items until they are enabled again. Menu clicks hide the keyboard, and scheduleReplace then
 * posts runReplace to the main looper, with a delay if the keyboard is still visible.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.privenex.office.PhDocViewInfo;
import com.privenex.branovex.R;
import com.privenex.branovex.common.ClearEditText;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public final class ReplaceController extends SearchOptionPopup {

    public final Toolbar       toolbar;
    public         int         mode;
    /**
     * Read by setReplaceEnabled and updateLayout to choose whether the separate toolbar is shown
     * and which bar mode to use. It is never assigned in this class.
     */
    public boolean             toolbarVisible;
    /**
     * These toolbar items are looked up by id once, in the constructor. Each stays null when the
     * toolbar or its menu is missing, so every later use checks for null.
     */
    public final MenuItem      replaceMenuItem2;
    public final MenuItem      replaceAllMenuItem;
    public final MenuItem      nextMenuItem;
    public final MenuItem      prevMenuItem;
    /**
     * Ids 37 and 38 again, this time looked up in the edit panel's menu instead of the toolbar.
     */
    public final MenuItem      nextButtonItem;
    public final MenuItem      prevButtonItem;
    public final ClearEditText replaceEdit;

    /**
     * rootLayout must contain the replace field. editPanel and toolbar may be null, and the items
     * that depend on them are then left null.
     */
    public ReplaceController(@NonNull Context context,
                              Toolbar toolbar,
                              @NonNull ConstraintLayout rootLayout,
                              ActionBarMenuManager editPanel,
                              ArrayList list,
                              PhDocViewInfo docViewInfo,
                              DocumentFunction documentFunction,
                              EventSink eventSink) {
        super(context, rootLayout, editPanel, list, docViewInfo, documentFunction,eventSink);
        this.toolbar = toolbar;

        FindTextWatcher replaceTextWatcher = new FindTextWatcher(this);
        this.isReadOnly = false;

        // Adds the replace action items from three matching resource arrays to the secondary
        // toolbar's menu under group 101, not visible at first. Without a secondary toolbar, a
        // null menu is passed.
        if (editPanel != null) {
            Toolbar barView = editPanel.secondaryToolbar;
            int arrayResId = R.array.added_replace_action_item_image;
            int titleResId = R.array.added_replace_action_item_title;
            int idResId = R.array.added_replace_action_item_id;
            int groupId = 101;
            Menu col = (barView != null) ? barView.getMenu() : null;
            int whichOnClick = 0;
            boolean visible = false;

            editPanel.addMenuItemsFromResources(context, col, arrayResId, titleResId, idResId, groupId, whichOnClick != 0, visible);
        }

        ClearEditText editText = (ClearEditText) rootLayout.findViewById(R.id.replace_edit);

        this.replaceEdit = editText;
        if (editText != null) {
            editText.addTextChangedListener(replaceTextWatcher);
        }

        // Each of the four items is found on its own. A missing toolbar or menu leaves all four
        // null, and the constructor still finishes.
        if (this.toolbar != null) {
            Menu menu = this.toolbar.getMenu();
            this.replaceMenuItem2 = menu != null ? menu.findItem(34) : null;
        } else {
            this.replaceMenuItem2 = null;
        }

        if (this.toolbar != null) {
            Menu menu = this.toolbar.getMenu();
            this.replaceAllMenuItem = menu != null ? menu.findItem(36) : null;
        } else {
            this.replaceAllMenuItem = null;
        }

        if (this.toolbar != null) {
            Menu menu = this.toolbar.getMenu();
            this.nextMenuItem = menu != null ? menu.findItem(37) : null;
        } else {
            this.nextMenuItem = null;
        }

        if (this.toolbar != null) {
            Menu menu = this.toolbar.getMenu();
            this.prevMenuItem = menu != null ? menu.findItem(38) : null;
        } else {
            this.prevMenuItem = null;
        }

        this.nextButtonItem = editPanel != null ? ActionBarMenuManager.findMenuItem(editPanel.menu, 37) : null;
        this.prevButtonItem = editPanel != null ? ActionBarMenuManager.findMenuItem(editPanel.menu, 38) : null;

        // SearchEngine.getInstance only creates and returns DocSearchController, so this cast
        // holds.
        SearchEngine engine = this.engineManager = SearchEngine.getInstance();

        ((DocSearchController) engine).onFindOptionsListener = new ReplaceAllNotifier(this);
    }

    /**
     * Reads both fields as strings and runs one engine command. Type 0 finds, type 1 replaces one
     * match, and type 2 first sends event 34 with the popup helper to the action handler and then
     * replaces all. Any other type does nothing.
     */
    public static final void runReplace(ReplaceController controller, int type) {
        TextView findView = controller.findEditText;
        String findText = String.valueOf(findView != null ? findView.getEditableText() : null);
        TextView replaceView = controller.replaceEdit;
        String replaceText = String.valueOf(replaceView != null ? replaceView.getEditableText() : null);
        switch (type) {
            case 0:
                SearchEngine.getInstance().findText(findText, false);
                break;
            case 1:
                SearchEngine.getInstance().replaceText(findText, replaceText, false);
                break;
            case 2:
                EventSink sink = controller.actionHandler;
                if (sink != null) {
                    sink.handleEvent(34, new Object[]{controller.popupHelper});
                }

                SearchEngine.getInstance().replaceText(findText, replaceText, true);
        }

    }

    /**
     * Item 37 schedules type 1, a single replace, and item 38 schedules type 2, replace-all; both
     * hide the keyboard first. Item 39 flips toggleLocked, and only when it becomes true does it
     * show the popup, below the toolbar if that is visible and below the root layout if not. Other
     * ids go to the search popup's handling.
     */
    @Override
    public final void handleMenuItem(@NonNull MenuItem item, boolean fromToolbar) {
        switch (item.getItemId()) {
            case 37:
                this.hideKeyboard2();
                this.scheduleReplace(1);
                return;
            case 38:
                this.hideKeyboard2();
                this.scheduleReplace(2);
                return;
            case 39:
                this.hideKeyboard2();
                if (this.toggleLocked) {
                    this.toggleLocked = false;
                } else {
                    this.toggleLocked = true;
                    View toolbarView = this.toolbar;
                    if (toolbarView != null && toolbarView.getVisibility() == 0) {
                        if (this.toolbar != null) {
                            this.showPopupBelow(this.toolbar);
                        }
                    } else {
                        this.showPopupBelow(this.rootLayout);
                    }

                }
                return;
            default:
                super.handleMenuItem(item, fromToolbar);
        }
    }

    /**
     * Reads the keyboard's height through an InputMethodManager method found by reflection. If the
     * lookup or the call throws, the exception is only traced and the delay stays 0.
     */
    public final void scheduleReplace(int type) {
        long delay = 0L;

        try {
            Object service = this.context.getSystemService("input_method");
            InputMethodManager manager = (InputMethodManager) service;
            Method method = InputMethodManager.class.getMethod("getInputMethodWindowVisibleHeight");
            Object height = method.invoke(manager);
            int visibleHeight = ((Integer) height).intValue();
            // wait for the soft keyboard to close before running the command
            if (visibleHeight > 0) {
                delay = 250L;
            }
        } catch (Exception e) {
            CMLog.trace(e.getStackTrace());
        }
        // Posted on the main looper so runReplace touches views on the UI thread. A visible
        // keyboard of any height gives a 250 ms delay, and no keyboard gives 0.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            runReplace(this, type);
        },delay);
    }

    /**
     * For CLICK_RIGHT_MENU, the popup is shown below the toolbar only when a popup exists, is not
     * already showing, and the toolbar is visible. Otherwise the popup, if it exists and is
     * hidden, is shown below the root layout, and the keyboard is hidden. In the default branch
     * the CLICK_RIGHT_MENU test cannot match, so other events have no effect.
     */
    public final void handleEvent(ActionBarCommand event, Object... args) {
        switch (event) {
            case CLICK_RIGHT_MENU:
                if (this.popupWindow == null || this.popupWindow.isShowing() || this.toolbar == null || this.toolbar.getVisibility() != 0) {
                    Arrays.copyOf(args, args.length);
                    if (event == ActionBarCommand.CLICK_RIGHT_MENU) {
                        if (this.popupWindow != null && !this.popupWindow.isShowing()) {
                            this.showPopupBelow(this.rootLayout);
                        }

                        this.hideKeyboard();
                    }

                    return;
                } else {
                    if (this.toolbar != null) {
                        this.showPopupBelow(this.toolbar);
                    }
                }
                return;
            default:
                Arrays.copyOf(args, args.length);
                if (event == ActionBarCommand.CLICK_RIGHT_MENU) {
                    if (this.popupWindow != null && !this.popupWindow.isShowing()) {
                        this.showPopupBelow(this.rootLayout);
                    }

                    this.hideKeyboard();
                }
        }
    }

    /**
     * hasPendingUpdate is stored for later use by updateLayout and updateButtons. Read-only mode
     * takes edit panel ids 33 and 35 for replaceMenuItem and findMenuItem, and editable mode takes
     * 34 and 36. After that, the replace-related items are disabled until setReplaceEnabled or
     * updateButtons enables them.
     */
    public final void enterReplaceMode(boolean isReadOnly, boolean replaceNow) {
        this.isReadOnly = isReadOnly;
        this.hasPendingUpdate = replaceNow;
        if (this.editPanel != null) {
            this.editPanel.setMode(2, this.context);
        }

        applyTextColor(this.findEditText);
        this.rootLayout.setVisibility(View.VISIBLE);

        View findView = this.findEditText;
        if (findView != null) {
            findView.requestFocus();
        }

        ClearEditText findEdit = this.findEditText;
        // KeyboardUtils2 delays showing the keyboard by 50 ms, so it runs after the focus request
        // above.
        KeyboardUtils2.showSoftInput(findEdit,findEdit);
        if (this.isReadOnly) {
            this.replaceMenuItem = this.editPanel != null ? ActionBarMenuManager.findMenuItem(this.editPanel.menu, 33) : null;
            this.findMenuItem = this.editPanel != null ? ActionBarMenuManager.findMenuItem(this.editPanel.menu, 35) : null;
        } else {
            this.replaceMenuItem = this.editPanel != null ? ActionBarMenuManager.findMenuItem(this.editPanel.menu, 34) : null;
            this.findMenuItem = this.editPanel != null ? ActionBarMenuManager.findMenuItem(this.editPanel.menu, 36) : null;
        }

        MenuItem item = this.replaceMenuItem;
        if (item != null) {
            item.setEnabled(false);
        }

        item = this.findMenuItem;
        if (item != null) {
            item.setEnabled(false);
        }

        if (this.optionButton != null) {
            this.optionButton.setText(R.string.dm_replace_mode);
        }

        applyTextColor(this.replaceEdit);
        MenuItem menuItem = this.replaceMenuItem2;
        if (menuItem != null) {
            menuItem.setEnabled(false);
        }

        menuItem = this.replaceAllMenuItem;
        if (menuItem != null) {
            menuItem.setEnabled(false);
        }

        menuItem = this.nextMenuItem;
        if (menuItem != null) {
            menuItem.setEnabled(false);
        }

        menuItem = this.prevMenuItem;
        if (menuItem != null) {
            menuItem.setEnabled(false);
        }

        menuItem = this.nextButtonItem;
        if (menuItem != null) {
            menuItem.setEnabled(false);
        }

        menuItem = this.prevButtonItem;
        if (menuItem != null) {
            menuItem.setEnabled(false);
        }
    }

    /**
     * Applies one flag to both toolbar replace items and to the panel's replace and find items.
     * When the separate toolbar is shown, it first refreshes the navigation buttons from the field
     * text.
     */
    public final void setReplaceEnabled(boolean enable) {
        if (this.toolbarVisible) {
            this.updateButtons();
        }

        MenuItem item = this.replaceMenuItem2;
        if (item != null) {
            item.setEnabled(enable);
        }

        item = this.replaceAllMenuItem;
        if (item != null) {
            item.setEnabled(enable);
        }

        item = this.replaceMenuItem;
        if (item != null) {
            item.setEnabled(enable);
        }

        item = this.findMenuItem;
        if (item != null) {
            item.setEnabled(enable);
        }

    }

    /**
     * Picks the edit panel's bar mode. On a phone with no pending update, toolbarVisible shows the
     * toolbar and gives mode 3; otherwise the toolbar is hidden and the mode is 2. In every other
     * case the toolbar is hidden and the mode is 4 or 2. Focus then goes back to whichever field
     * had it, the find field by default, and the keyboard is shown again.
     */
    public final void updateLayout() {
        int barMode;
        if (!this.hasPendingUpdate && Utils.isPhone(this.context)) {
            if (this.toolbarVisible) {
                if (this.toolbar == null || this.toolbar.getVisibility() != 0) {
                    if (this.toolbar != null) {
                        this.toolbar.setVisibility(View.VISIBLE);
                    }
                }

                barMode = 3;
            } else {
                if (this.toolbar != null && this.toolbar.getVisibility() == 0) {
                    if (this.toolbar != null) {
                        this.toolbar.setVisibility(View.GONE);
                    }
                }

                barMode = 2;
            }
        } else {
            if (this.toolbarVisible) {
                barMode = 4;
            } else {
                barMode = 2;
            }

            if (this.toolbar != null && this.toolbar.getVisibility() == 0) {
                if (this.toolbar != null) {
                    this.toolbar.setVisibility(View.GONE);
                }
            }
        }

        // Focus is checked before setMode, so the field that had focus before the mode change is
        // the one given focus afterwards.
        boolean replaceFocused = this.replaceEdit != null ? this.replaceEdit.isFocused() : false;
        if (this.editPanel != null) {
            this.editPanel.setMode(barMode, this.context);
        }

        if (replaceFocused) {
            if (this.replaceEdit != null) {
                this.replaceEdit.requestFocus();
            }

            ClearEditText replaceView = this.replaceEdit;
            KeyboardUtils2.showSoftInput(replaceView,replaceView);
        } else {
            View findView = this.findEditText;
            if (findView != null) {
                findView.requestFocus();
            }

            ClearEditText findEdit = this.findEditText;
            KeyboardUtils2.showSoftInput(findEdit,findEdit);
        }

        if (this.docViewInfo!= null) {

            // Only for document type 2 are option entries 2 to 4 changed, so optionItems must hold
            // at least five entries then. With the toolbar shown, entry 2 gets count 2, and
            // entries 3 and 4 are disabled with count 1. Otherwise entries 3 and 4 are enabled
            // again and their counts stay as they were.
            if (this.docViewInfo.getDocType() == 2) {
                ArrayList items = this.optionItems;
                if (this.toolbarVisible) {
                    ((MenuItemSpec) items.get(2)).count = 2;

                    items = this.optionItems;
                    ((MenuItemSpec) items.get(3)).enabled = false;
                    ((MenuItemSpec) items.get(3)).count = 1;

                    items = this.optionItems;
                    ((MenuItemSpec) items.get(4)).enabled = false;
                    ((MenuItemSpec) items.get(4)).count = 1;
                } else {
                    items = this.optionItems;
                    boolean enabled = true;
                    ((MenuItemSpec) items.get(3)).enabled = enabled;
                    items = this.optionItems;
                    ((MenuItemSpec) items.get(4)).enabled = enabled;
                }
            }
        }
    }

    /**
     * Hides the keyboard using the window token of the focused field, checking the find field
     * first. If neither field has focus no hide call is made, but event 19 is still sent to the
     * action handler.
     */
    public final void hideKeyboard2() {

        if (this.findEditText != null && this.findEditText.isFocused()) {
            KeyboardUtils2.hideSoftInput(this.context,  this.findEditText != null ? this.findEditText.getWindowToken() : null);
        } else if (this.replaceEdit != null && this.replaceEdit.isFocused()) {
            KeyboardUtils2.hideSoftInput(this.context, this.replaceEdit != null ? this.replaceEdit.getWindowToken() : null);
        }

        EventSink sink = this.actionHandler;
        if (sink != null) {
            sink.handleEvent(19, new Object[0]);
        }

    }

    /**
     * Items 37 and 38, in both the toolbar and the edit panel, are enabled only when the find text
     * is not empty. A null field becomes the string "null" through String.valueOf, and that counts
     * as not empty.
     */
    public final void updateButtons() {
        String findText = String.valueOf(this.findEditText != null ? this.findEditText.getText() : null);
        String replaceText = String.valueOf(this.replaceEdit != null ? this.replaceEdit.getText() : null);
        boolean enableItem = !TextUtils.isEmpty((CharSequence)findText);
        boolean enableReplace = !TextUtils.isEmpty((CharSequence)replaceText);
        MenuItem item = this.nextButtonItem;
        if (item != null) {
            item.setEnabled(enableItem);
        }

        item = this.nextMenuItem;
        if (item != null) {
            item.setEnabled(enableItem);
        }

        item = this.prevButtonItem;
        if (item != null) {
            item.setEnabled(enableItem);
        }

        item = this.prevMenuItem;
        if (item != null) {
            item.setEnabled(enableItem);
        }

        // Whether the replace text is empty sets focusability on the main toolbar while an update
        // is pending, and on the secondary toolbar otherwise.
        if (this.hasPendingUpdate) {
            if (this.editPanel != null) {
                Toolbar bar = this.editPanel.toolbar;
                if (bar != null) {
                    bar.setFocusable(enableReplace);
                }
            }
        } else if (this.editPanel != null) {
            Toolbar bar = this.editPanel.secondaryToolbar;
            if (bar != null) {
                bar.setFocusable(enableReplace);
            }
        }

    }

}
