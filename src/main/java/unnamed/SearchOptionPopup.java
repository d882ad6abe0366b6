/*
 * Builds the search options popup shown below the find toolbar and runs searches from it. The
 * constructor inflates the option list, wires the find field's listeners, installs a status
 * notifier on the shared SearchEngine, and sizes a PopupWindow. updateVisibility then switches
 * that window between a collapsed and an expanded height. Tapping an option toggles its
 * MenuItemSpec.count between 1 and 2 and copies the result into a DocSearchController flag;
 * grouped options clear their neighbours. Searches go through performSearch, delayed 500 ms for
 * password-protected documents or doc type 5.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.privenex.document.baseframe.DocumentCallback;
import com.privenex.office.PhDocViewInfo;
import com.privenex.branovex.R;
import com.privenex.branovex.common.ClearEditText;
import com.privenex.util.Utils;

import java.util.ArrayList;

public abstract class SearchOptionPopup implements DocumentCallback {

    /**
     * Created in the constructor; methods still null-check it before dismissing, showing or
     * resizing.
     */
    public PopupWindow popupWindow;

    /**
     * Toggled by menu item 39: set when handleMenuItem shows the popup, cleared on the next press
     * of that item.
     */
    public boolean optionPopupVisible;
    public boolean hasPendingUpdate;
    /**
     * When true, updateVisibility hides the option button and divider and uses collapsedHeight.
     * applyTextColor passes this value unless the document is doc type 5.
     */
    public boolean isReadOnly;

    public final View popupView;
    public final View dividerView;
    public MenuItem findMenuItem;
    public final TextView optionButton;
    public MenuItem replaceMenuItem;
    public final ClearEditText findEditText;
    public final ConstraintLayout rootLayout;
    public final EventSink actionHandler;
    public final ConstraintLayout optionLayout;
    public final DocumentFunction searchHost;
    /**
     * List height plus title height, used while the option button is hidden.
     */
    public final int collapsedHeight;
    /**
     * collapsedHeight plus the option button height and the find_menu_add_height dimension, used
     * while the button is visible.
     */
    public final int expandedHeight;
    public final MenuDismissListener dismissListener;
    public final ActionBarMenuManager editPanel;
    public final MenuCancelHandler popupHelper;
    public final TextView titleView;
    public final Context context;
    public final PhDocViewInfo docViewInfo;
    /**
     * MenuItemSpec entries in list order: count 2 goes with a true flag and 1 with false. Grouped
     * entries must stay adjacent because onOptionItemClick updates neighbours by index offset.
     */
    public final ArrayList optionItems;
    public final ListView optionListView;
    public final View.OnTouchListener outsideTouchListener;

    /**
     * Assigned from SearchEngine.getInstance(), the same singleton the static handlers read.
     */
    public SearchEngine engineManager;

    /**
     * Steps run in a fixed order. Views are looked up, then listeners and the engine callback are
     * attached and the list is measured. Both heights are derived before the PopupWindow is
     * created with them.
     */
    public SearchOptionPopup(
            Context context,
            ConstraintLayout rootLayout,
            ActionBarMenuManager editPanel,
            ArrayList optionItems,
            PhDocViewInfo docViewInfo,
            DocumentFunction searchAction,
            EventSink actionHandler
    )
    {
        this.context = context;
        this.rootLayout = rootLayout;
        this.editPanel = editPanel;
        this.optionItems = optionItems;
        this.docViewInfo = docViewInfo;
        this.searchHost = searchAction;
        this.actionHandler = actionHandler;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.search_case_window, null);
        optionListView = (ListView)popupView.findViewById(R.ResourceIds.list_search_option);
        titleView = (TextView)popupView.findViewById(R.ResourceIds.list_search_title);
        dividerView = popupView.findViewById(R.ResourceIds.list_search_divider);
        optionButton = (TextView)popupView.findViewById(R.ResourceIds.list_search_option_button);
        this.optionLayout = (ConstraintLayout)popupView.findViewById(R.ResourceIds.ListSearchOptionLayout);

        // With an edit panel, its find and replace fields are looked up in its toolbar, or left
        // null when it has none. Three menu item groups with ids 6, 7 and 8 are added from
        // resource arrays, then each is hidden unless the panel has no menu.
        if(editPanel != null)
        {
            View v = editPanel.toolbar;
            editPanel.searchField = v != null? (EditText)v.findViewById(R.ResourceIds.find_edit) : null;
            View v0 = editPanel.toolbar;
            editPanel.replaceField = v0 != null? (EditText)v0.findViewById(R.ResourceIds.replace_edit) : null;
            editPanel.addMenuItemsFromResources(context, editPanel.menu, R.array.find_replace_land_view_action_item_image, R.array.find_replace_land_view_action_item_title, R.array.find_replace_land_view_action_item_id, 6, false, true);
            editPanel.addMenuItemsFromResources(context, editPanel.menu, R.array.find_replace_land_action_item_image, R.array.find_replace_land_action_item_title, R.array.find_replace_land_action_item_id, 7, false, false);
            editPanel.addMenuItemsFromResources(context, editPanel.menu, R.array.replace_land_only_action_item_image, R.array.replace_land_only_action_item_title, R.array.replace_land_only_action_item_id, 8, false, false);
            Menu menu = editPanel.menu;
            if(menu != null)
            {
                menu.setGroupVisible(6, false);
            }

            Menu menu0 = editPanel.menu;
            if(menu0 != null)
            {
                menu0.setGroupVisible(7, false);
            }

            Menu menu1 = editPanel.menu;
            if(menu1 != null)
            {
                menu1.setGroupVisible(8, false);
            }
        }

        // The find field comes from rootLayout, not the inflated popup, so it may be null and
        // every use below is guarded.
        findEditText = (ClearEditText)rootLayout.findViewById(R.ResourceIds.find_edit);
        // Every instance must be a ReplaceController; any other subclass makes the constructor
        // throw ClassCastException.
        final ReplaceController replaceController = (ReplaceController)this;
        InputTextWatcher2 inputListener = new InputTextWatcher2(replaceController);
        if(findEditText != null)
        {
            findEditText.addTextChangedListener(inputListener);
        }

        if(findEditText != null)
        {
            findEditText.setOnEditorActionListener((view, actionId, event) -> onEditorAction(this, view, actionId, event));
        }

        SearchEngine engine = engineManager = SearchEngine.getInstance();
        // The engine is a shared singleton, so this assignment replaces any notifier installed by
        // an earlier popup.
        DelayedStatusNotifier notifier = new DelayedStatusNotifier(replaceController);
        ((DocSearchController)engine).searchCallback = notifier;

        View.OnClickListener clickListener = view -> onOptionButtonClick(this, view);
        if(optionButton != null)
        {
            optionButton.setOnClickListener(clickListener);
        }

        // Gives the DocumentFunction a back-reference to this popup.
        if(searchAction != null)
        {
            searchAction.searchOptionPopup = this;
        }

        // Only the height at index 1 is used. measureOptionList also attaches the item click
        // listener, so it must run before the popup is shown.
        int listHeight = measureOptionList()[1];
        int i3;
        ViewGroup.LayoutParams lp;
        // A missing title or button, or missing layout params, counts as height 0.
        if(titleView != null && (lp = titleView.getLayoutParams()) != null)
        {
            i3 = lp.height;
        }
        else
        {
            i3 = 0;
        }

        int i4 = 0;
        if(optionButton != null)
        {
            ViewGroup.LayoutParams lp0 = optionButton.getLayoutParams();
            if(lp0 != null)
            {
                i4 = lp0.height;
            }
        }
        int i6 = context.getResources().getDimensionPixelSize(R.dimen.find_menu_add_height);
        int i7 = context.getResources().getDimensionPixelSize(R.dimen.find_menu_width);
        // Example: list 240, title 40, button 48 and add height 20 px give collapsedHeight 280 and
        // expandedHeight 348.
        collapsedHeight = listHeight + i3;
        expandedHeight = listHeight + i4 + i3 + i6;
        // The window starts at width find_menu_width and collapsedHeight; updateVisibility then
        // picks the final height from the read-only and doc type state.
        this.popupWindow = new PopupWindow(popupView, i7, collapsedHeight);
        updateVisibility();
        PopupWindow popupWindow = this.popupWindow;
        if(popupWindow != null)
        {
            popupWindow.setElevation(20f);
        }

        // The touch and dismiss listeners are only created further below, so null is passed here.
        popupView.setOnTouchListener(null);
        PopupWindow popupWindow0 = this.popupWindow;
        if(popupWindow0 != null)
        {
            // Focusable, touchable and outside-touchable together let the window take key input
            // and close when the user touches outside it.
            popupWindow0.setFocusable(true);
        }

        PopupWindow popupWindow1 = this.popupWindow;
        if(popupWindow1 != null)
        {
            popupWindow1.setTouchable(true);
        }

        PopupWindow popupWindow2 = this.popupWindow;
        if(popupWindow2 != null)
        {
            popupWindow2.setOutsideTouchable(true);
        }

        PopupWindow popupWindow3 = this.popupWindow;
        if(popupWindow3 != null)
        {
            popupWindow3.setOnDismissListener(null);
        }

        // These helpers are built last, after all views exist; outsideTouchListener dismisses the
        // popup and consumes the touch.
        this.popupHelper = new MenuCancelHandler(replaceController);
        this.dismissListener = new MenuDismissListener(replaceController);
        this.outsideTouchListener = (v, event) -> onOutsideTouch(this, v, event);
    }

    /**
     * Assumes the list's adapter is a ListItemAdapter; a null adapter throws NullPointerException
     * here.
     */
    public static final void notifyOptionsChanged(SearchOptionPopup popup) {
        ListAdapter optionListAdapter = popup.optionListView.getAdapter();
        ((ListItemAdapter)optionListAdapter).notifyDataSetChanged();
    }

    /**
     * Clicks from other views are ignored. The popup is dismissed before the mode flips, then
     * updateLayout and updateButtons run with the new toggleLocked value.
     */
    public static final void onOptionButtonClick(SearchOptionPopup popup, View view) {
        if(view.getId() == R.ResourceIds.list_search_option_button) {
            PopupWindow popupWindow = popup.popupWindow;
            if(popupWindow != null) {
                popupWindow.dismiss();
            }
            ReplaceController replaceController = (ReplaceController)popup;
            replaceController.toggleLocked ^= true;
            replaceController.updateLayout();
            replaceController.updateButtons();
            boolean locked = replaceController.toggleLocked;
            TextView button = replaceController.optionButton;
            // The label follows the new state: dm_find_mode while locked, dm_replace_mode
            // otherwise. A missing button skips only the label.
            if(locked) {
                if(button != null) {
                    button.setText(R.string.dm_find_mode);
                    return;
                }
            } else if(button != null) {
                button.setText(R.string.dm_replace_mode);
            }
        }
    }

    public static final void onOptionItemClick(SearchOptionPopup popup, AdapterView parent, View view, int position, long id) {
        Utils.setCheckBoxAccessibility(view);
        // Disabled entries keep their state, but the list is still refreshed below.
        if(((MenuItemSpec)popup.optionItems.get(position)).enabled) {
            int count = ((MenuItemSpec)popup.optionItems.get(position)).count;
            ArrayList optionItems = popup.optionItems;
            boolean countCheck;
            // Any count other than 2, including 0, becomes 2 and sets the flag true; 2 becomes 1
            // and sets it false.
            if(count == 2) {
                ((MenuItemSpec)optionItems.get(position)).count = 1;
                countCheck = false;
            } else {
                ((MenuItemSpec)optionItems.get(position)).count = 2;
                countCheck = true;
            }

            // Values 2049 to 2052 each toggle one boolean flag, with 2050 and 2051 both driving
            // wholeWord. The rest act as radio groups: the tapped entry is forced to count 2 even
            // if the toggle above just cleared it, and its group neighbours are set to 1.
            switch(((MenuItemSpec)popup.optionItems.get(position)).value) {
                case 2049:
                    ((DocSearchController)SearchEngine.getInstance()).caseSensitive = countCheck;
                    break;
                case 2050:
                case 2051:
                    ((DocSearchController)SearchEngine.getInstance()).wholeWord = countCheck;
                    break;
                case 2052:
                    ((DocSearchController)SearchEngine.getInstance()).wrapAround = countCheck;
                    break;
                // 2053 and 2054 form the direction pair and must be adjacent in that order; 2053
                // gives direction 1 and 2054 gives 0.
                case 2053:
                    ((DocSearchController)SearchEngine.getInstance()).searchDirection = 1;
                    ((MenuItemSpec)popup.optionItems.get(position)).count = 2;
                    ((MenuItemSpec)popup.optionItems.get(position + 1)).count = 1;
                    break;
                case 2054:
                    ((DocSearchController)SearchEngine.getInstance()).searchDirection = 0;
                    ((MenuItemSpec)popup.optionItems.get(position)).count = 2;
                    ((MenuItemSpec)popup.optionItems.get(position - 1)).count = 1;
                    break;
                // 2055 to 2057 are consecutive scope entries giving scope 0, 1 and 2. Example:
                // tapping 2056 at position 5 sets scope 1, item 5 to count 2, and items 4 and 6 to
                // 1. Any other order would change the wrong entries or throw
                // IndexOutOfBoundsException.
                case 2055:
                    ((DocSearchController)SearchEngine.getInstance()).searchScope = 0;
                    ((MenuItemSpec)popup.optionItems.get(position)).count = 2;
                    ((MenuItemSpec)popup.optionItems.get(position + 1)).count = 1;
                    ((MenuItemSpec)popup.optionItems.get(position + 2)).count = 1;
                    break;
                case 2056:
                    ((DocSearchController)SearchEngine.getInstance()).searchScope = 1;
                    ((MenuItemSpec)popup.optionItems.get(position)).count = 2;
                    ((MenuItemSpec)popup.optionItems.get(position - 1)).count = 1;
                    ((MenuItemSpec)popup.optionItems.get(position + 1)).count = 1;
                    break;
                case 2057:
                    ((DocSearchController)SearchEngine.getInstance()).searchScope = 2;
                    ((MenuItemSpec)popup.optionItems.get(position)).count = 2;
                    ((MenuItemSpec)popup.optionItems.get(position - 1)).count = 1;
                    ((MenuItemSpec)popup.optionItems.get(position - 2)).count = 1;
                    break;
                default:
                    break;
            }
        }

        // The refresh is posted so it runs after this click callback returns.
        view.post(() -> notifyOptionsChanged(popup));
    }

    /**
     * Returns true, consuming the touch, only when a popup exists to dismiss.
     */
    public static final boolean onOutsideTouch(SearchOptionPopup popup, View view, MotionEvent event) {
        PopupWindow popupWindow = popup.popupWindow;
        if(popupWindow != null) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    public static final boolean onEditorAction(SearchOptionPopup popup, TextView view, int actionId, KeyEvent event) {
        // 3 is EditorInfo.IME_ACTION_SEARCH; a keyboard search runs performSearch(false), and
        // other actions do nothing.
        if(actionId == 3) {
            popup.hideKeyboard();
            PhDocViewInfo docViewInfo = popup.docViewInfo;
            // Password-protected documents and doc type 5 get the search after a 500 ms delay on
            // the main looper; others search at once.
            if(!((DocViewInfoImpl)docViewInfo).passwordProtected && ((DocViewInfoImpl)popup.docViewInfo).getDocType() != 5) {
                popup.performSearch(false);
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(() -> runEditorSearch(popup), 500L);
            }
        }

        // Returning false leaves the editor action unconsumed, so the default handling still runs.
        return false;
    }

    /**
     * Lambda targets for the delayed searches; each only fixes the direction flag passed to
     * performSearch.
     */
    public static final void runEditorSearch(SearchOptionPopup popup) {
        popup.performSearch(false);
    }

    public static final void runForwardSearch(SearchOptionPopup popup) {
        popup.performSearch(true);
    }

    public static final void runBackwardSearch(SearchOptionPopup popup) {
        popup.performSearch(false);
    }

    /**
     * Items 33 and 34 search with true and 35 and 36 with false. Each hides the keyboard and
     * follows the same 500 ms delay rule as onEditorAction. Item 39 toggles the options popup;
     * every other id is ignored.
     */
    public void handleMenuItem(MenuItem item, boolean selected) {
        int itemId = item.getItemId();
        if(itemId != 39) {
            switch(itemId) {
                case 33:
                case 34: {
                    this.hideKeyboard();
                    PhDocViewInfo docViewInfo = this.docViewInfo;
                    if(!((DocViewInfoImpl)docViewInfo).passwordProtected && ((DocViewInfoImpl)this.docViewInfo).getDocType() != 5) {
                        this.performSearch(true);
                        return;
                    }
                    new Handler(Looper.getMainLooper()).postDelayed(() -> runForwardSearch(this), 500L);
                    return;
                }
                case 35:
                case 36: {
                    this.hideKeyboard();
                    PhDocViewInfo docViewInfo = this.docViewInfo;
                    if(!((DocViewInfoImpl)docViewInfo).passwordProtected && ((DocViewInfoImpl)this.docViewInfo).getDocType() != 5) {
                        this.performSearch(false);
                        return;
                    }
                    new Handler(Looper.getMainLooper()).postDelayed(() -> runBackwardSearch(this), 500L);
                    return;
                }
                default:
                    return;
            }
        }

        // A second press of item 39 only clears the flag and does not call dismiss.
        if(optionPopupVisible) {
            optionPopupVisible = false;
            return;
        }
        optionPopupVisible = true;
        showPopupBelow(rootLayout);
    }

    /**
     * updateVisibility runs first so the height matches the current read-only state. The window
     * drops below the anchor, shifted right by find_menu_max_right_move_size, and update() applies
     * any pending size change to the shown window.
     */
    public final void showPopupBelow(View anchorView) {
        this.updateVisibility();
        int offset = this.context.getResources().getDimensionPixelSize(R.dimen.find_menu_max_right_move_size);
        PopupWindow popupWindow = this.popupWindow;
        if(popupWindow != null) {
            popupWindow.showAsDropDown(anchorView, offset, 0);
        }

        PopupWindow popupWindow1 = this.popupWindow;
        if(popupWindow1 != null) {
            popupWindow1.update();
        }
    }

    /**
     * Doc type 5 always passes false; otherwise isReadOnly is passed to the field's setTextColor.
     */
    public final void applyTextColor(ClearEditText editText) {
        boolean readOnly = this.isReadOnly;
        PhDocViewInfo docViewInfo = this.docViewInfo;
        if(docViewInfo != null && docViewInfo.getDocType() == 5) {
            readOnly = false;
        }

        if(editText != null) {
            editText.setTextColor(readOnly);
        }
    }

    /**
     * Always dismisses the popup first. Nothing is searched when the field is missing or empty, or
     * when the engine's searchType is anything other than 1 or 81.
     */
    public final void performSearch(boolean forward) {
        PopupWindow popupWindow = this.popupWindow;
        if(popupWindow != null) {
            popupWindow.dismiss();
        }

        EditText findEdit = this.findEditText;
        if((findEdit != null ? findEdit.getText() : null) != null) {
            String searchText = String.valueOf(findEdit != null ? findEdit.getText() : null);
            if(!TextUtils.isEmpty(searchText)) {
                int searchType = ((DocSearchController)SearchEngine.getInstance()).searchType;
                if(searchType == 1 || searchType == 81) {
                    SearchEngine.getInstance().findText(searchText, forward);
                }
            }
        }
    }

    /**
     * Lets actionHandler handle event 33 with the list and items, then configures the list and
     * sets its height to the summed item heights. Returns {width, height} from the list's layout
     * params, with 0 where there are none.
     */
    public final int[] measureOptionList() {
        EventSink handler = this.actionHandler;
        if(handler != null) {
            handler.dispatch(33, this.optionListView, optionItems);
        }

        // With a null divider, ListView reports divider height 0, so the divider term below adds
        // nothing.
        this.optionListView.setDivider(null);
        this.optionListView.setOnItemClickListener((parent, view, position, id) -> onOptionItemClick(this, parent, view, position, id));
        ViewGroup.LayoutParams layoutParams = this.optionListView.getLayoutParams();
        if(layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        ListView listView = this.optionListView;
        if(listView != null) {
            Adapter adapter = listView.getAdapter();
            if(adapter != null) {
                // Integer.MIN_VALUE is MeasureSpec.AT_MOST, capping each item at the list's
                // current width. Height spec 0 is UNSPECIFIED, so items take their natural height.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), Integer.MIN_VALUE);
                int count = adapter.getCount();
                int totalHeight = 0;
                for(int index = 0; index < count; index++) {
                    View itemView = adapter.getView(index, null, listView);
                    itemView.measure(widthSpec, 0);
                    totalHeight += itemView.getMeasuredHeight();
                }

                int dividerHeight = listView.getDividerHeight();
                // Example: 5 items of 48 px with divider height 0 give 240 px; an empty list gives
                // 0.
                int listHeight = (adapter.getCount() - 1) * dividerHeight + totalHeight;
                ViewGroup.LayoutParams listParams = listView.getLayoutParams();
                listParams.height = listHeight;
                listView.setLayoutParams(listParams);
                listView.requestLayout();
            }
        }

        // Index 0 is the layout width, set to WRAP_CONTENT above, not a measured pixel width.
        ViewGroup.LayoutParams widthParams = this.optionListView.getLayoutParams();
        int width = widthParams != null ? widthParams.width : 0;
        ViewGroup.LayoutParams heightParams = this.optionListView.getLayoutParams();
        return new int[]{width, heightParams != null ? heightParams.height : 0};
    }

    /**
     * Only hides the soft keyboard while the find field is the input method target.
     */
    public final void hideKeyboard() {
        ClearEditText findEdit = this.findEditText;
        if(findEdit != null && findEdit.isInputMethodTarget()) {
            KeyboardUtils.hideSoftInput(this.context, findEdit != null ? findEdit.getWindowToken() : null);
        }
    }

    /**
     * True only for edit panel mode 2, 3 or 4; no panel or a null mode gives false.
     */
    public final boolean isSpecialDocType() {
        ActionBarMenuManager manager = this.editPanel;
        Integer mode;
        if(manager != null) {
            mode = manager.mode;
        } else {
            mode = null;
        }

        return mode != null && mode.intValue() == 2 || mode != null && mode.intValue() == 3
                || mode != null && mode.intValue() == 4;
    }

    /**
     * Editable documents that are not doc type 5, or have no view info, show the divider and
     * option button and use expandedHeight. Read-only documents and doc type 5 hide both with GONE
     * and use collapsedHeight. PopupWindow.setHeight affects a shown window only at its next show
     * or update().
     */
    public final void updateVisibility() {
        if(!this.isReadOnly) {
            PhDocViewInfo docViewInfo = this.docViewInfo;
            if(docViewInfo == null || docViewInfo.getDocType() != 5) {
                View divider = this.dividerView;
                if(divider != null) {
                    divider.setVisibility(View.VISIBLE);
                }

                View button = this.optionButton;
                if(button != null) {
                    button.setVisibility(View.VISIBLE);
                }

                PopupWindow popupWindow = this.popupWindow;
                if(popupWindow != null) {
                    popupWindow.setHeight(this.expandedHeight);
                }
                return;
            }
        }

        View divider = this.dividerView;
        if(divider != null) {
            divider.setVisibility(View.GONE);
        }

        View button = this.optionButton;
        if(button != null) {
            button.setVisibility(View.GONE);
        }

        PopupWindow popupWindow = this.popupWindow;
        if(popupWindow != null) {
            popupWindow.setHeight(this.collapsedHeight);
        }
    }

    /**
     * Reports event 35 to actionHandler; nothing happens without one.
     */
    public final void notifyPopupClosed() {
        EventSink handler = this.actionHandler;
        if(handler != null) {
            handler.dispatch(35);
        }
    }
}
