/*
 * Builds and maintains the menu, title and navigation icon of a document viewer's toolbar. The
 * constructor reads the document type and screen shape, writes the file name as a title and calls
 * rebuildMenu. rebuildMenu fills numbered menu groups from parallel resource arrays through
 * addMenuItemsFromResources and addMenuItem, which drops any item the document type or
 * configuration flags rule out. setMode swaps which groups and search fields are visible for a bar
 * mode, then refreshes the navigation icon and the toolbar height. mIsEditMode is read each time
 * groups, colors and icons are chosen, so it has to be set before those calls.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.constants.PasswordDialog;
import androidx.core.graphics.drawable.DrawableCompat;

import com.privenex.office.PhDocViewInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.porting.AccessMode;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomMenu;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

import resources.DrawableLoader;
import resources.ColorResolver;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * All menu changes go through mToolbarMenu, which is taken from mToolbar once, so when no toolbar
 * is passed, the operations on that menu do nothing instead of failing.
 */
public final class ActionBarMenuManager {

    /**
     * Main toolbar that gets the title, the navigation icon and the height; it may be null, and
     * the methods here check it before use.
     */
    @Nullable
    public final Toolbar mToolbar;

    /**
     * Holds the title text view found by R.id.main_title; updateToolbarHeight shows it only in
     * mode 1 on a phone in portrait and hides it in the other cases it handles.
     */
    @Nullable
    public final ConstraintLayout mSubBarLayout;

    @Nullable
    public final Toolbar mSubToolbar;

    /**
     * Fixed at construction from Utils.isTablet; selects where the title goes, which navigation
     * icons and bar heights apply, and the read-mode title and icon of items 5 and 6.
     */
    public final boolean mIsTablet;

    /**
     * Integer document type taken from the document info, 0 when there is none; rebuildMenu,
     * addMenuItem and updateMenuItemsEnabled branch on its value, for example type 5 gets the pdf
     * arrays.
     */
    public final int mDocType;

    /**
     * Extension type from the document info, 0 without one; only the value 15 is tested, and only
     * when print items are enabled.
     */
    public final int mDocExtType;

    /**
     * Text view inside the sub bar; the constructor gives it the file name and applyTitleStyle
     * gives it the title color.
     */
    @NonNull
    public final TextView mTitleTextView;

    /**
     * Source of the document type, file name and the per-document checks (password, template, load
     * state) used to show and enable items; may be null, in which case the types are 0.
     */
    @Nullable
    public final PhDocViewInfo mDocInfo;

    /**
     * Menu of mToolbar, captured once. rebuildMenu fills group 1 with overflow items, group 2 with
     * view action items, group 3 with edit items, groups 9 and 10 with the text-to-speech bar and,
     * for type 2, group 51.
     */
    @Nullable
    public final Menu mToolbarMenu;

    /**
     * Read from the configuration at construction; the constructor's title choice and
     * updateToolbarHeight use it to treat a landscape phone like a tablet.
     */
    public boolean mIsLandscape;

    /**
     * Relative open path from the document info, or null; it is the title text in the sub bar and,
     * on tablets or in landscape, in the toolbar.
     */
    public String mCurrentFileName;

    /**
     * Starts false. When true, applyTitleStyle and setModeGroupsVisible show group 2 instead of
     * group 3, and the gray navigation icons are used.
     */
    public boolean mIsEditMode;

    /**
     * Title color applied by applyTitleStyle when mIsEditMode is true.
     */
    public int mViewTitleColor;

    /**
     * Title color applied by applyTitleStyle when mIsEditMode is false.
     */
    public int mEditTitleColor;

    /**
     * Current bar mode. It is 0 until rebuildMenu sets it to 1 (which the constructor does), and
     * later changes go through setMode. applyNavigationState and updateToolbarHeight branch on it.
     */
    public int mMode;

    /**
     * Search field shown in modes 2, 3 and 4 and hidden when those modes are left; stays null
     * until a caller assigns it, and null is skipped.
     */
    @Nullable
    public EditText mSearchPanelSearchEditText;

    /**
     * Replace field shown together with the search field in modes 3 and 4 only.
     */
    @Nullable
    public EditText mSearchPanelReplaceEditText;

    /**
     * The document info is read first because the type and file name decide the titles and the
     * menu. The title view gets the file name in every case. The toolbar gets it only on tablets,
     * or on phones in landscape where the sub bar is hidden. The call to rebuildMenu at the end
     * leaves mMode at 1 when construction returns.
     */
    public ActionBarMenuManager(
            @NonNull Context context,
            @Nullable Toolbar toolbar,
            @Nullable Toolbar subToolbar,
            @Nullable ConstraintLayout subBarLayout,
            @Nullable PhDocViewInfo docInfo) {
        mDocInfo = docInfo;
        mToolbar = toolbar;
        mSubToolbar = subToolbar;
        mSubBarLayout = subBarLayout;
        mToolbarMenu = toolbar != null ? toolbar.getMenu() : null;
        // The title view is looked up inside the sub bar, so its existence depends on the layout
        // passed in.
        View titleView = subBarLayout != null ? subBarLayout.findViewById(R.id.main_title) : null;
        mTitleTextView = (TextView) titleView;
        mDocType = mDocInfo != null ? mDocInfo.getDocType() : 0;
        mCurrentFileName = mDocInfo != null ? mDocInfo.getRelativeOpenPath() : null;
        // Orientation is captured once here; the value stays until a caller changes mIsLandscape.
        mIsLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        Resources resources = context.getResources();
        // ColorResolver is given no theme, so both colors come straight from the resources.
        mViewTitleColor = ColorResolver.resolveColor(resources, R.color.actionbar_title_view_color, null);
        mEditTitleColor = ColorResolver.resolveColor(resources, R.color.actionbar_title_edit_color, null);
        boolean isTablet = Utils.isTablet(context);
        mIsTablet = isTablet;
        mDocExtType = mDocInfo != null ? mDocInfo.getDocExtType() : 0;
        // On a tablet the name shows in both places; on a phone the toolbar title is set only in
        // landscape, because in portrait mode 1 the sub bar shows it and updateToolbarHeight
        // clears the toolbar title.
        if (isTablet) {
            mTitleTextView.setText(mCurrentFileName);
            if (mToolbar != null) {
                mToolbar.setTitle(mCurrentFileName);
            }
        } else {
            mTitleTextView.setText(mCurrentFileName);
            if (mIsLandscape && mToolbar != null) {
                mToolbar.setTitle(mCurrentFileName);
            }
        }
        rebuildMenu(context);
    }

    /**
     * Returns the item for the id, or null when the menu is null or has no such item.
     */
    @Nullable
    public static MenuItem findMenuItem(@Nullable Menu menu, int itemId) {
        if (menu != null) {
            return menu.findItem(itemId);
        }
        return null;
    }

    /**
     * Turns two parallel resource arrays into MenuItemSpec entries, marking each search option
     * from the current DocSearchController state. The loop length comes from the id array, so the
     * title array must have at least as many entries. Ids outside the switch keep the count that
     * the MenuItemSpec constructor gives them.
     */
    public static void populateStatusItems(@NonNull Context context, @NonNull ArrayList<MenuItemSpec> outItems, int titleArrayRes, int idArrayRes) {
        String[] titles = context.getResources().getStringArray(titleArrayRes);
        int[] ids = context.getResources().getIntArray(idArrayRes);
        for (int i = 0; i < ids.length; i++) {
            String title = titles[i];
            int id = ids[i];
            MenuItemSpec spec = new MenuItemSpec(title, id);
            // The search engine singleton is cast to DocSearchController, so this only works while
            // that is the registered engine.
            int searchDirection = ((DocSearchController) SearchEngine.getInstance()).mSearchDirection;
            int searchRangeMode = ((DocSearchController) SearchEngine.getInstance()).mSearchRangeMode;
            // Options matching the current search settings get 2, all others 1.
            switch (id) {
                case 2049:
                    spec.count = ((DocSearchController) SearchEngine.getInstance()).mIsMatchCase ? 2 : 1;
                    break;
                case 2050:
                    spec.count = ((DocSearchController) SearchEngine.getInstance()).mIsMatchWord ? 2 : 1;
                    break;
                case 2052:
                    spec.count = ((DocSearchController) SearchEngine.getInstance()).mIsWrapSearch ? 2 : 1;
                    break;
                case 2053:
                    // Direction options form a pair: with mSearchDirection 1, option 2053 gets 2
                    // and 2054 gets 1; with 0 it is the other way round, and any other direction
                    // leaves both at 1.
                    spec.count = searchDirection == 1 ? 2 : 1;
                    break;
                case 2054:
                    spec.count = searchDirection == 0 ? 2 : 1;
                    break;
                case 2055:
                    // Range options 2055, 2056 and 2057 match range modes 0, 1 and 2. For mode 1
                    // only 2056 gets 2, and a mode outside 0 to 2 marks none of them.
                    spec.count = searchRangeMode == 0 ? 2 : 1;
                    break;
                case 2056:
                    spec.count = searchRangeMode == 1 ? 2 : 1;
                    break;
                case 2057:
                    spec.count = searchRangeMode == 2 ? 2 : 1;
                    break;
                default:
                    break;
            }
            outItems.add(spec);
        }
    }

    /**
     * Sets the navigation icon for the manager's current mode. Mode 1 uses the document-type rules
     * in updateNavigationIcon, and modes 2 to 5 use a done icon, gray in edit mode. Modes 6 and 8
     * use the plain done icon and mode 7 a close icon. Any other mode, including 0, leaves the
     * icon unchanged.
     */
    public static void applyNavigationState(@NonNull ActionBarMenuManager manager) {
        switch (manager.mMode) {
            case 1: {
                manager.updateNavigationIcon();
                return;
            }
            case 2:
            case 3:
            case 4:
            case 5: {
                boolean isEditMode = manager.mIsEditMode;
                Toolbar toolbar = manager.mToolbar;
                if (isEditMode) {
                    if (toolbar != null) {
                        toolbar.setNavigationIcon(R.drawable.p7_ico_done_gray);
                    }
                    return;
                }
                if (toolbar != null) {
                    toolbar.setNavigationIcon(R.drawable.p7_ico_done);
                }
                return;
            }
            case 6:
            case 8: {
                Toolbar toolbar = manager.mToolbar;
                if (toolbar != null) {
                    toolbar.setNavigationIcon(R.drawable.p7_ico_done);
                }
                return;
            }
            case 7: {
                Toolbar toolbar = manager.mToolbar;
                if (toolbar != null) {
                    toolbar.setNavigationIcon(R.drawable.p7_ico_close);
                }
                return;
            }
            default: {
                return;
            }
        }
    }

    /**
     * True only when the menu exists and contains an item with this id.
     */
    public static boolean hasMenuItem(@Nullable Menu menu, int itemId) {
        return (menu != null ? menu.findItem(itemId) : null) != null;
    }

    /**
     * Ids that are not in the menu are ignored, so rebuildMenu can remove ids that the chosen
     * arrays or visibility rules may never have added.
     */
    public final void removeMenuItem(int itemId) {
        if (hasMenuItem(mToolbarMenu, itemId)) {
            if (mToolbarMenu != null) {
                mToolbarMenu.removeItem(itemId);
            }
        }
    }

    /**
     * Does nothing if the mode is unchanged. The old mode's groups are hidden before the new
     * mode's are shown, because modes share groups. Going from mode 2 in view state to mode 4
     * hides group 7 and then shows groups 7 and 8, so group 7 ends visible. The reverse order
     * would leave it hidden. mMode is stored before the icon and height are refreshed, because
     * both read it.
     */
    public final void setMode(int mode2, @NonNull Context context) {
        int currentMode = mMode;
        if (currentMode == mode2) {
            return;
        }
        setModeGroupsVisible(currentMode, false);
        setModeGroupsVisible(mode2, true);
        mMode = mode2;
        applyNavigationState(this);
        updateToolbarHeight(context);
    }

    /**
     * Makes the item checkable before setting its state, so the arrays need not declare it
     * checkable; a missing id is ignored.
     */
    public final void setMenuItemChecked(int itemId, boolean isChecked) {
        if (hasMenuItem(mToolbarMenu, itemId)) {
            MenuItem findMenuItem = findMenuItem(mToolbarMenu, itemId);
            if (findMenuItem != null) {
                findMenuItem.setCheckable(true);
            }
            MenuItem findMenuItem2 = findMenuItem(mToolbarMenu, itemId);
            if (findMenuItem2 != null) {
                findMenuItem2.setChecked(isChecked);
            }
        }
    }

    /**
     * Sets mMode to 1 directly, without setModeGroupsVisible. It then adds overflow items by
     * document type, adds the shared view and edit action items, and makes per-type additions and
     * removals. Custom SDK items, the hidden speech bars and the initial enabled and checked
     * states follow. The menu is not cleared first, so the items are added on top of whatever it
     * already holds.
     */
    public final void rebuildMenu(@NonNull Context context) {
        mMode = 1;
        // Each document type picks its own overflow arrays. Any type not listed, such as 0, 1, 2,
        // 3 or 9, falls to the last branch, which puts main_edit items in group 3 so they follow
        // the edit-group visibility, and main_both items in group 1.
        if (mDocType == 5) {
            addMenuItemsFromResources(context, mToolbarMenu, R.array.pdf_view_action_over_item_image, R.array.pdf_view_action_over_item_title, R.array.pdf_view_action_over_item_id, 1, true, false);
            addMenuItemsFromResources(context, mToolbarMenu, R.array.main_both_action_over_item_image, R.array.main_both_action_over_item_title, R.array.main_both_action_over_item_id, 1, true, false);
        } else if (mDocType == 6) {
            addMenuItemsFromResources(context, mToolbarMenu, R.array.odt_action_over_item_image, R.array.odt_action_over_item_title, R.array.odt_action_over_item_id, 1, true, false);
        } else if (mDocType == 7) {
            addMenuItemsFromResources(context, mToolbarMenu, R.array.rtf_view_action_over_item_image, R.array.rtf_view_action_over_item_title, R.array.rtf_view_action_over_item_id, 1, true, false);
            addMenuItemsFromResources(context, mToolbarMenu, R.array.main_both_action_over_item_image, R.array.main_both_action_over_item_title, R.array.main_both_action_over_item_id, 1, true, false);
        } else if (mDocType == 8) {
            addMenuItemsFromResources(context, mToolbarMenu, R.array.main_both_action_over_item_image, R.array.main_both_action_over_item_title, R.array.main_both_action_over_item_id, 1, true, false);
        } else if (mDocType == 10) {
            addMenuItemsFromResources(context, mToolbarMenu, R.array.odt_action_over_item_image, R.array.odt_action_over_item_title, R.array.odt_action_over_item_id, 1, true, false);
        } else if (mDocType == 16 || mDocType == 19 || mDocType == 20) {
            addMenuItemsFromResources(context, mToolbarMenu, R.array.sheet_template_macro_csv_view_action_over_item_image, R.array.sheet_template_macro_csv_view_action_over_item_title, R.array.sheet_template_macro_csv_view_action_over_item_id, 1, true, false);
        } else if (mDocType == 17 || mDocType == 18) {
            addMenuItemsFromResources(context, mToolbarMenu, R.array.word_template_macro_view_action_over_item_image, R.array.word_template_macro_view_action_over_item_title, R.array.word_template_macro_view_action_over_item_id, 1, true, false);
        } else if (mDocType == 21 || mDocType == 22) {
            addMenuItemsFromResources(context, mToolbarMenu, R.array.slide_template_macro_view_action_over_item_image, R.array.slide_template_macro_view_action_over_item_title, R.array.slide_template_macro_view_action_over_item_id, 1, true, false);
        } else {
            addMenuItemsFromResources(context, mToolbarMenu, R.array.main_edit_action_over_item_image, R.array.main_edit_action_over_item_title, R.array.main_edit_action_over_item_id, 3, true, false);
            addMenuItemsFromResources(context, mToolbarMenu, R.array.main_both_action_over_item_image, R.array.main_both_action_over_item_title, R.array.main_both_action_over_item_id, 1, true, false);
        }
        // Group 2 items are tinted with the view palette (useViewColor true) and group 3 items
        // with the edit palette; neither group goes to the overflow.
        if (mToolbarMenu != null) {
            addMenuItemsFromResources(context, mToolbarMenu, R.array.main_view_action_item_image, R.array.main_view_action_item_title, R.array.main_view_action_item_id, 2, false, true);
            addMenuItemsFromResources(context, mToolbarMenu, R.array.main_edit_action_item_image, R.array.main_edit_action_item_title, R.array.main_edit_action_item_id, 3, false, false);
        }
        // Type 0 loses items 1, 2, 9 and 17 and hides the whole overflow group 1.
        if (mDocType == 0) {
            removeMenuItem(1);
            removeMenuItem(2);
            removeMenuItem(9);
            removeMenuItem(17);
            if (mToolbarMenu != null) {
                mToolbarMenu.setGroupVisible(1, false);
            }
        } else if (mDocType == 1) {
            addMenuItemsFromResources(context, mToolbarMenu, R.array.word_view_action_item_image, R.array.word_view_action_item_title, R.array.word_view_action_item_id, 2, false, true);
            addMenuItemsFromResources(context, mToolbarMenu, R.array.word_edit_action_item_image, R.array.word_edit_action_item_title, R.array.word_edit_action_item_id, 3, false, false);
        } else if (mDocType == 3) {
            addMenuItemsFromResources(context, mToolbarMenu, R.array.slide_view_action_item_image, R.array.slide_view_action_item_title, R.array.slide_view_action_item_id, 2, false, true);
            addMenuItemsFromResources(context, mToolbarMenu, R.array.slide_edit_action_item_image, R.array.slide_edit_action_item_title, R.array.slide_edit_action_item_id, 3, false, false);
        } else if (mDocType == 17 || mDocType == 18) {
            addMenuItemsFromResources(context, mToolbarMenu, R.array.word_view_action_item_image, R.array.word_view_action_item_title, R.array.word_view_action_item_id, 2, false, true);
        } else if (mDocType == 5) {
            // Item 261 is checked before the pdf and slide edit items are added. Ink item 259,
            // redo and undo (18 and 17) are removed from pdf documents.
            setMenuItemChecked(261, true);
            addMenuItemsFromResources(context, mToolbarMenu, R.array.pdf_edit_action_item_image, R.array.pdf_edit_action_item_title, R.array.pdf_edit_action_item_id, 3, false, false);
            addMenuItemsFromResources(context, mToolbarMenu, R.array.slide_edit_action_item_image, R.array.slide_edit_action_item_title, R.array.slide_edit_action_item_id, 3, false, false);
            removeMenuItem(259);
            removeMenuItem(18);
            removeMenuItem(17);
        } else if (mDocType == 6) {
            // Any level of this support adds the word view and edit items, but items 17 and 18
            // (the pair areUndoRedoEnabled reads) stay only at the editor level.
            if (B2BConfig.USE_HWP_Support() != B2BConfig.HWP_SUPPORT.NONE) {
                addMenuItemsFromResources(context, mToolbarMenu, R.array.word_view_action_item_image, R.array.word_view_action_item_title, R.array.word_view_action_item_id, 2, false, true);
                addMenuItemsFromResources(context, mToolbarMenu, R.array.word_edit_action_item_image, R.array.word_edit_action_item_title, R.array.word_edit_action_item_id, 3, false, false);
            }
            if (B2BConfig.USE_HWP_Support() != B2BConfig.HWP_SUPPORT.EDITOR) {
                removeMenuItem(18);
                removeMenuItem(17);
            }
        } else if (mDocType == 7) {
            addMenuItemsFromResources(context, mToolbarMenu, R.array.word_view_action_item_image, R.array.word_view_action_item_title, R.array.word_view_action_item_id, 2, false, true);
        } else if (mDocType == 8) {
            removeMenuItem(259);
        } else if (mDocType == 9) {
            // Type 9 removes both the view tools (258, 259) and the edit items, including undo and
            // redo.
            removeMenuItem(258);
            removeMenuItem(259);
            removeMenuItem(1);
            removeMenuItem(2);
            removeMenuItem(9);
            removeMenuItem(16);
            removeMenuItem(18);
            removeMenuItem(17);
        } else if (mDocType == 10) {
            addMenuItemsFromResources(context, mToolbarMenu, R.array.word_view_action_item_image, R.array.word_view_action_item_title, R.array.word_view_action_item_id, 2, false, true);
            addMenuItemsFromResources(context, mToolbarMenu, R.array.word_edit_action_item_image, R.array.word_edit_action_item_title, R.array.word_edit_action_item_id, 3, false, false);
            // Odt documents always get the word items, and undo and redo are removed unless odt
            // support is at the editor level.
            if (B2BConfig.USE_ODT_Support() != AccessMode.EDITOR) {
                removeMenuItem(18);
                removeMenuItem(17);
            }
        }
        // Custom SDK entries get ids counting up from 4113. Only entries whose add type maps to 1,
        // 2 or 3 take an id: a list mapping to 1, 4, 3 yields ids 4113 and 4114. Type 1 goes to
        // the overflow group 1, type 2 to the action group 2 with view colors, and type 3 to the
        // overflow in group 3.
        if (B2BConfig.USE_CustomUserMenu()) {
            ArrayList<IUserCustomMenu.CustomMenuInfo> menuList = InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu.getMenuList();
            if (menuList != null) {
                int menuItemId = 4113;
                Iterator<IUserCustomMenu.CustomMenuInfo> it = menuList.iterator();
                while (it.hasNext()) {
                    IUserCustomMenu.CustomMenuInfo menuInfo = it.next();
                    IUserCustomMenu.ADD_TYPE addMode = menuInfo.getAddMode();
                    // The mapping table turns the enum ordinal into a branch number, and a null
                    // add mode becomes -1, which the branches below treat like an unknown type.
                    int i = addMode == null ? -1 : AddTypeMapping.$SwitchMap$com$privenex$sdk$IUserCustomMenu$ADD_TYPE[addMode.ordinal()];
                    if (i == 1) {
                        Menu menu = mToolbarMenu;
                        int resId = menuInfo.getResId();
                        String title = menuInfo.getMenuName();
                        addMenuItem(context, menu, resId, title, menuItemId, 1, true, false);
                    } else if (i == 2) {
                        Menu menu2 = mToolbarMenu;
                        int resId2 = menuInfo.getResId();
                        String title2 = menuInfo.getMenuName();
                        addMenuItem(context, menu2, resId2, title2, menuItemId, 2, true, true);
                    } else if (i == 3) {
                        Menu menu3 = mToolbarMenu;
                        int resId3 = menuInfo.getResId();
                        String title3 = menuInfo.getMenuName();
                        addMenuItem(context, menu3, resId3, title3, menuItemId, 3, true, false);
                    } else {
                        // Entries for other places do not use up an id here.
                        continue;
                    }
                    menuItemId++;
                }
            }
        }
        // Must come after groups 2 and 3, custom items included, have been added, because
        // setGroupVisible only affects items already in the menu.
        applyTitleStyle();
        // Both speech bars are added and then hidden; setModeGroupsVisible shows group 10 in edit
        // mode or group 9 in view mode when mode 5 is entered.
        addMenuItemsFromResources(context, mToolbarMenu, R.array.ttsbar_image, R.array.ttsbar_title, R.array.ttsbar_id, 9, false, false);
        addMenuItemsFromResources(context, mToolbarMenu, R.array.ttsbar_gray_image, R.array.ttsbar_title, R.array.ttsbar_view_id, 10, false, true);
        if (mToolbarMenu != null) {
            mToolbarMenu.setGroupVisible(9, false);
        }
        if (mToolbarMenu != null) {
            mToolbarMenu.setGroupVisible(10, false);
        }
        // Item 264 is removed when the overflow screen capture flag is off, or when the app is
        // built as the handheld variant that flag names.
        if ((!B2BConfig.USE_OverFlowMenuScreenCapture() || B2BConfig.USE_BlackBerryApp()) && hasMenuItem(mToolbarMenu, 264)) {
            removeMenuItem(264);
        }
        // Item 259 mirrors the engine's pen drawing frame state at the moment the menu is built.
        if (EvInterface.getInterface().IsPenDrawFrameShow()) {
            setMenuItemChecked(259, true);
        }
        // Items 1 and 2 start disabled, and 151 and 149 start unchecked (made checkable first);
        // callers enable or check them later.
        setMenuItemEnabled(1, false);
        setMenuItemEnabled(2, false);
        setMenuItemChecked(151, false);
        setMenuItemChecked(149, false);
        // A viewer-only build removes undo and redo for every document type.
        if (B2BConfig.USE_ViewerApp()) {
            removeMenuItem(17);
            removeMenuItem(18);
        }
        // Runs after the menu is built so the height matches mode 1, which was set at the top.
        updateToolbarHeight(context);
        // Only type 2 gets the title bar group 51; it stays hidden until modes 6, 7 or 8 show it.
        if (mDocType == 2) {
            addMenuItemsFromResources(context, mToolbarMenu, R.array.titlebar_common_image, R.array.titlebar_common_title, R.array.titlebar_common_id, 51, false, false);
            if (mToolbarMenu != null) {
                mToolbarMenu.setGroupVisible(51, false);
            }
        }
    }

    /**
     * Clears and rebuilds the given menu (not mToolbarMenu) each call, so repeated calls do not
     * stack items. The fixed entries get no icons (icon array -1) and group 201. Custom entries
     * whose add type maps to 4 follow with ids counting from 4097 in group 1.
     */
    public final void populateLeftMenu(@NonNull Context context, @Nullable Menu menu) {
        if (menu != null) {
            menu.clear();
        }
        addMenuItemsFromResources(context, menu, -1, R.array.actionbar_left_menu_title, R.array.actionbar_left_menu_id, 201, false, false);
        if (B2BConfig.USE_CustomUserMenu()) {
            ArrayList<IUserCustomMenu.CustomMenuInfo> menuList = InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu.getMenuList();
            if (menuList != null) {
                int menuItemId = 4097;
                Iterator<IUserCustomMenu.CustomMenuInfo> it = menuList.iterator();
                while (it.hasNext()) {
                    IUserCustomMenu.CustomMenuInfo menuInfo = it.next();
                    IUserCustomMenu.ADD_TYPE addMode = menuInfo.getAddMode();
                    int i = addMode == null ? -1 : AddTypeMapping.$SwitchMap$com$privenex$sdk$IUserCustomMenu$ADD_TYPE[addMode.ordinal()];
                    if (i == 4) {
                        int resId = menuInfo.getResId();
                        String title = menuInfo.getMenuName();
                        addMenuItem(context, menu, resId, title, menuItemId, 1, false, false);
                        menuItemId++;
                    }
                }
            }
        }
    }

    /**
     * Adds one item per id in the id array, pairing the titles and icons by index. Passing -1 for
     * the icon array skips icons. A slot without a resource gives -1, which addMenuItem treats as
     * no icon. The typed array is recycled after the loop.
     */
    public final void addMenuItemsFromResources(@NonNull Context context, @Nullable Menu menu, int iconArrayRes, int titleArrayRes, int idArrayRes, int groupId, boolean overflow, boolean useViewColor) {
        TypedArray icons = null;
        if (iconArrayRes != -1) {
            icons = context.getResources().obtainTypedArray(iconArrayRes);
        }
        String[] titles = context.getResources().getStringArray(titleArrayRes);
        int[] ids = context.getResources().getIntArray(idArrayRes);
        for (int i = 0; i < ids.length; i++) {
            addMenuItem(context, menu, icons != null ? icons.getResourceId(i, -1) : -1, titles[i], ids[i], groupId, overflow, useViewColor);
        }
        if (icons != null) {
            icons.recycle();
        }
    }

    /**
     * First decides whether the item applies; if not, nothing is added at all, so a later
     * removeMenuItem or findMenuItem simply finds nothing. Branch order matters. Items 1284 and
     * 1283 are settled before any type test, type 9 comes next, then type 0 or a viewer build, and
     * only then the ink and calculator flags. For example, item 259 in a viewer build takes that
     * branch's default and is shown whatever USE_ShowInk says.
     */
    public final void addMenuItem(@NonNull Context context, @Nullable Menu menu, int iconResId, @NonNull String title, int itemId, int groupId, boolean overflow, boolean useViewColor) {
        // Decide whether the item applies to the current document type and configuration.
        boolean isVisible;
        if (itemId == 1284) {
            isVisible = B2BConfig.USE_isPassApp();
        } else if (itemId == 1283) {
            isVisible = B2BConfig.COMPANY_LIST.PASS_LGUPLUS == B2BConfig.COMPANY;
        } else if (mDocType == 9) {
            // Type 9 drops save (1281), save as (1282), print (1287) and 1288, and shows every
            // other id.
            isVisible = itemId != 1281 && itemId != 1282 && itemId != 1287 && itemId != 1288;
        } else if (mDocType == 0 || B2BConfig.USE_ViewerApp()) {
            switch (itemId) {
                case 1281: {
                    // Type 0 never shows 1281, even when the save menu flag is on.
                    isVisible = B2BConfig.USE_SaveMenu() && mDocType != 0;
                    break;
                }
                case 1282: {
                    isVisible = B2BConfig.USE_SaveAsMenu();
                    break;
                }
                case 1285: {
                    isVisible = false;
                    break;
                }
                case 1286: {
                    isVisible = B2BConfig.USE_SendDocument();
                    // For one configured company, a password-protected type 2 document hides item
                    // 1286 even when sending is enabled.
                    if (B2BConfig.COMPANY_LIST.LANRILOR_OFFICE == B2BConfig.COMPANY && mDocType == 2 && mDocInfo != null && mDocInfo.isPassword()) {
                        isVisible = false;
                    }
                    break;
                }
                case 1287: {
                    isVisible = B2BConfig.USE_PRINT();
                    break;
                }
                case 1288: {
                    B2BConfig.USE_DisableUserNameMenu();
                    isVisible = true;
                    break;
                }
                case 1289: {
                    isVisible = B2BConfig.USE_DocInfoMenu();
                    break;
                }
                default: {
                    isVisible = true;
                    break;
                }
            }
        } else if (itemId == 259) {
            isVisible = B2BConfig.USE_ShowInk();
        } else if (itemId == 263) {
            isVisible = B2BConfig.USE_Calculator();
        } else if (mDocInfo != null && mDocInfo.isRTFType()) {
            switch (itemId) {
                case 1281:
                case 1285:
                case 1288: {
                    isVisible = false;
                    break;
                }
                case 1282: {
                    isVisible = B2BConfig.USE_SaveAsMenu() && B2BConfig.USE_SaveRTF();
                    break;
                }
                case 1286: {
                    isVisible = B2BConfig.USE_SendDocument();
                    break;
                }
                case 1287: {
                    isVisible = B2BConfig.USE_PRINT();
                    break;
                }
                case 1289: {
                    isVisible = B2BConfig.USE_DocInfoMenu();
                    break;
                }
                default: {
                    isVisible = true;
                    break;
                }
            }
        } else if (mDocInfo != null && mDocInfo.isTemplateType()) {
            switch (itemId) {
                case 1281: {
                    isVisible = false;
                    break;
                }
                case 1282: {
                    isVisible = B2BConfig.USE_SaveAsMenu();
                    break;
                }
                case 1285: {
                    isVisible = B2BConfig.USE_ExportPdfMenu();
                    break;
                }
                case 1286: {
                    isVisible = B2BConfig.USE_SendDocument();
                    break;
                }
                case 1287: {
                    isVisible = B2BConfig.USE_PRINT();
                    break;
                }
                case 1288: {
                    isVisible = B2BConfig.USE_SaveAsMenu() && !B2BConfig.USE_DisableUserNameMenu();
                    break;
                }
                case 1289: {
                    isVisible = B2BConfig.USE_DocInfoMenu();
                    break;
                }
                default: {
                    isVisible = true;
                    break;
                }
            }
        } else if ((mDocInfo == null || !mDocInfo.isCSVType()) && (mDocInfo == null || !mDocInfo.isMacroType())) {
            switch (itemId) {
                case 258: {
                    isVisible = B2BConfig.USE_DrawingInfraPen() || mDocType == 5;
                    break;
                }
                case 260: {
                    isVisible = B2BConfig.USE_Annotation() && !B2BConfig.USE_ReadOnly();
                    break;
                }
                case 261: {
                    isVisible = B2BConfig.USE_ShowAnnotation();
                    break;
                }
                case 1281: {
                    isVisible = B2BConfig.USE_SaveMenu() && !B2BConfig.USE_ReadOnly();
                    break;
                }
                case 1282: {
                    isVisible = B2BConfig.USE_SaveAsMenu();
                    break;
                }
                case 1285: {
                    isVisible = B2BConfig.USE_ExportPdfMenu();
                    // The ternary chooses which test hides export. For type 5 export is hidden
                    // when the pass-app flag is on. For any other type it is hidden when the type
                    // is 8. Type 1 therefore simply follows USE_ExportPdfMenu.
                    if (mDocType != 5 ? mDocType == 8 : B2BConfig.USE_isPassApp()) {
                        isVisible = false;
                    }
                    break;
                }
                case 1286: {
                    isVisible = B2BConfig.USE_SendDocument();
                    if (B2BConfig.COMPANY_LIST.LANRILOR_OFFICE == B2BConfig.COMPANY && mDocType == 2 && mDocInfo != null && mDocInfo.isPassword()) {
                        isVisible = false;
                    }
                    break;
                }
                case 1287: {
                    isVisible = B2BConfig.USE_PRINT();
                    break;
                }
                case 1288: {
                    // Item 1288 needs the user-name menu not to be disabled and an office, odt or
                    // hwp document; without document info it is hidden.
                    isVisible = !B2BConfig.USE_DisableUserNameMenu()
                            && ((mDocInfo != null && mDocInfo.isOfficeType())
                            || (mDocInfo != null && mDocInfo.isODTType())
                            || (mDocInfo != null && mDocInfo.isHwpType()));
                    break;
                }
                case 1289: {
                    isVisible = B2BConfig.USE_DocInfoMenu();
                    break;
                }
                default: {
                    isVisible = true;
                    break;
                }
            }
        } else {
            // CSV and macro documents
            switch (itemId) {
                case 1281: {
                    // In the csv and macro branch, save needs a csv document with the csv editor
                    // enabled, so a macro document never shows 1281.
                    isVisible = B2BConfig.USE_SaveMenu() && mDocInfo != null && mDocInfo.isCSVType() && B2BConfig.USE_CSVEditor();
                    break;
                }
                case 1282: {
                    // Save as needs the save-as flag first. Macro documents then follow the macro
                    // save flag, and csv documents need either csv saving or the csv editor.
                    boolean showMenu = false;
                    if (B2BConfig.USE_SaveAsMenu()) {
                        if (mDocInfo != null && mDocInfo.isMacroType()) {
                            showMenu = B2BConfig.USE_SaveMacroDocument();
                        } else {
                            showMenu = mDocInfo != null && mDocInfo.isCSVType() && (B2BConfig.USE_SaveCSV() || B2BConfig.USE_CSVEditor());
                        }
                    }
                    isVisible = showMenu;
                    break;
                }
                case 1285: {
                    isVisible = B2BConfig.USE_ExportPdfMenu() && mDocInfo != null && mDocInfo.isCSVType() && B2BConfig.USE_CSVEditor();
                    break;
                }
                case 1286: {
                    isVisible = B2BConfig.USE_SendDocument();
                    break;
                }
                case 1287: {
                    isVisible = B2BConfig.USE_PRINT() && mDocInfo != null && mDocInfo.isCSVType() && B2BConfig.USE_CSVEditor();
                    break;
                }
                case 1288: {
                    boolean showMenu2 = false;
                    if (B2BConfig.USE_SaveAsMenu() && !B2BConfig.USE_DisableUserNameMenu()) {
                        if (mDocInfo != null && mDocInfo.isMacroType()) {
                            showMenu2 = B2BConfig.USE_SaveMacroDocument();
                        } else {
                            showMenu2 = mDocInfo != null && mDocInfo.isCSVType() && (B2BConfig.USE_SaveCSV() || B2BConfig.USE_CSVEditor());
                        }
                    }
                    isVisible = showMenu2;
                    break;
                }
                case 1289: {
                    isVisible = B2BConfig.USE_DocInfoMenu();
                    break;
                }
                default: {
                    isVisible = true;
                    break;
                }
            }
        }
        // Titles are adjusted only for items that passed. Items 5 and 6 get the read-mode title on
        // tablets or the reflow title for pdf on phones. On phones with other types they keep the
        // array title. Save is renamed under the handheld build's save-back flag.
        if (isVisible) {
            if (itemId != 5 && itemId != 6) {
                if (itemId == 1281 && B2BConfig.USE_BlackBerryApp() && B2BConfig.USE_SaveBack()) {
                    title = context.getResources().getString(R.string.dm_save_back);
                }
            } else if (mIsTablet) {
                title = context.getResources().getString(R.string.read_mode);
            } else if (mDocType == 5) {
                title = context.getResources().getString(R.string.ribbon_view_reflow_text);
            }
            // On tablets item 5 gets the gray read icon and item 6 the normal one, replacing the
            // array icon.
            if (itemId != 5) {
                if (itemId == 6 && mIsTablet) {
                    iconResId = R.drawable.p7_ico_read;
                }
            } else if (mIsTablet) {
                iconResId = R.drawable.p7_ico_read_gray;
            }
            MenuItem menuItem = null;
            if (menu != null) {
                // The order argument equals the item id, so items sort by id inside the menu
                // whatever array they came from.
                menuItem = menu.add(groupId, itemId, itemId, title);
            }
            // Values 0 and -1 both mean no icon, so only real resource ids are loaded.
            if (iconResId > 0) {
                Drawable icon = DrawableLoader.loadDrawable(context, iconResId);
                // The first state set matches when the state attribute is present and the second
                // when it is negated, pairing with the normal and disabled colors of the view or
                // edit palette.
                int[][] states = {new int[]{16842910}, new int[]{-16842910}};
                int[] colors = useViewColor ? new int[]{context.getColor(R.color.actionbar_item_view), context.getColor(R.color.actionbar_item_view_disable)} : new int[]{context.getColor(R.color.actionbar_item_edit), context.getColor(R.color.actionbar_item_edit_disable)};
                // Overflow icons keep their drawn colors; only icons shown on the bar itself are
                // tinted.
                if (!overflow) {
                    ColorStateList tint = new ColorStateList(states, colors);
                    if (icon != null) {
                        DrawableCompat.setTintList(icon, tint);
                    }
                }
                if (menuItem != null) {
                    menuItem.setIcon(icon);
                }
            }
            if (menuItem != null) {
                menuItem.setVisible(true);
            }
            // Overflow items use show-as-action 0, which never places them on the bar; the others
            // use 2, which always does.
            if (overflow) {
                if (menuItem != null) {
                    menuItem.setShowAsAction(0);
                }
            } else if (menuItem != null) {
                menuItem.setShowAsAction(2);
            }
        }
    }

    /**
     * An id not in the menu counts as enabled, so the result is false only when undo (17) or redo
     * (18) is present and disabled. With 17 enabled and 18 absent it returns true; with 17
     * disabled it returns false.
     */
    public final boolean areUndoRedoEnabled() {
        boolean isUndoEnabled = true;
        if (hasMenuItem(mToolbarMenu, 17)) {
            MenuItem menuItem = findMenuItem(mToolbarMenu, 17);
            isUndoEnabled = menuItem != null && menuItem.isEnabled();
        }
        boolean isRedoEnabled = true;
        if (hasMenuItem(mToolbarMenu, 18)) {
            MenuItem menuItem2 = findMenuItem(mToolbarMenu, 18);
            isRedoEnabled = menuItem2 != null && menuItem2.isEnabled();
        }
        return isUndoEnabled && isRedoEnabled;
    }

    /**
     * Shows group 2 and hides group 3 in edit mode, and the opposite otherwise, then colors the
     * toolbar title and the sub bar title to match. It ends with updateNavigationIcon, which sets
     * the mode 1 icon whatever mMode currently is.
     */
    public final void applyTitleStyle() {
        if (mIsEditMode) {
            if (mToolbarMenu != null) {
                mToolbarMenu.setGroupVisible(2, true);
            }
            if (mToolbarMenu != null) {
                mToolbarMenu.setGroupVisible(3, false);
            }
            if (mToolbar != null) {
                mToolbar.setTitleTextColor(mViewTitleColor);
            }
            mTitleTextView.setTextColor(mViewTitleColor);
        } else {
            if (mToolbarMenu != null) {
                mToolbarMenu.setGroupVisible(2, false);
            }
            if (mToolbarMenu != null) {
                mToolbarMenu.setGroupVisible(3, true);
            }
            if (mToolbar != null) {
                mToolbar.setTitleTextColor(mEditTitleColor);
            }
            mTitleTextView.setTextColor(mEditTitleColor);
        }
        updateNavigationIcon();
    }

    /**
     * Makes the toolbar title scroll as a marquee and then sets it from a string resource; if the
     * title view cannot be reached, only the text is set.
     */
    public final void setMarqueeTitle(int titleResId) {
        try {
            // The toolbar keeps its title view in a private field; let it scroll when too long.
            Field titleField = Toolbar.class.getDeclaredField("b");
            titleField.setAccessible(true);
            TextView titleView = (TextView) titleField.get(mToolbar);
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A repeat limit of -1 keeps the marquee running without end, and it only runs while
            // the view is selected, so setSelected is needed.
            titleView.setMarqueeRepeatLimit(-1);
            titleView.setSelected(true);
        } catch (Exception e) {
            // Without access to the title view the title is shown without scrolling.
        }
        if (mToolbar != null) {
            mToolbar.setTitle(titleResId);
        }
    }

    /**
     * Ids that are not in the menu are ignored.
     */
    public final void setMenuItemEnabled(int itemId, boolean enabled) {
        if (hasMenuItem(mToolbarMenu, itemId)) {
            MenuItem item = findMenuItem(mToolbarMenu, itemId);
            if (item != null) {
                item.setEnabled(enabled);
            }
        }
    }

    /**
     * Resets the title style, then picks the sub bar visibility, the toolbar title and the bar
     * height from the mode. A phone in portrait uses per-mode heights, and tablets and landscape
     * phones share one height. For example, a phone in portrait in mode 3 hides the sub bar and
     * takes the find bar height. Only the height in the existing layout params is changed.
     */
    public final void updateToolbarHeight(@NonNull Context context) {
        int dimensionPixelSize;
        Toolbar toolbar = mToolbar;
        if (toolbar != null) {
            toolbar.setTitleTextAppearance(context, R.style.MainToolbarTitleTextAppearance);
        }
        if (!mIsTablet && !mIsLandscape) {
            switch (mMode) {
                // In mode 1 on a portrait phone the file name lives in the sub bar, so the toolbar
                // title is cleared to avoid showing it twice.
                case 1: {
                    setSubBarVisibility(0);
                    Toolbar toolbar2 = mToolbar;
                    if (toolbar2 != null) {
                        toolbar2.setTitle("");
                    }
                    dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.actionbar_portrait_height);
                    break;
                }
                case 2:
                case 3:
                case 4: {
                    setSubBarVisibility(8);
                    dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.findbar_portrait_height);
                    break;
                }
                // Mode 0 and modes 5 to 8 share the plain toolbar height.
                case 5:
                case 6:
                case 7:
                case 8:
                default: {
                    setSubBarVisibility(8);
                    dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.toolbar_portrait_height);
                    break;
                }
            }
        } else {
            // In mode 1 the sub bar is hidden and the name moves into the toolbar; other modes
            // leave both as they are.
            if (mMode == 1) {
                setSubBarVisibility(8);
                Toolbar toolbar3 = mToolbar;
                if (toolbar3 != null) {
                    toolbar3.setTitle(mCurrentFileName);
                }
            }
            dimensionPixelSize = mIsTablet ? context.getResources().getDimensionPixelSize(R.dimen.common_bar_tablet_height) : context.getResources().getDimensionPixelSize(R.dimen.common_bar_landscape_height);
        }
        Toolbar toolbar4 = mToolbar;
        ViewGroup.LayoutParams lp = toolbar4 != null ? toolbar4.getLayoutParams() : null;
        if (lp != null) {
            lp.height = dimensionPixelSize;
        }
    }

    /**
     * For each id in the left menu array that the given menu holds, computes whether it is
     * enabled; ids not found are skipped. Types 7 and 0, and any viewer build, use the shorter
     * rules at the end, and the other types use the editor rules.
     */
    public final void updateMenuItemsEnabled(@NonNull Context context, @Nullable Menu menu) {
        for (int menuItemId : context.getResources().getIntArray(R.array.actionbar_left_menu_id)) {
            MenuItem menuItem = menu != null ? menu.findItem(menuItemId) : null;
            if (menuItem != null) {
                boolean enabled;
                if (mDocType != 7 && mDocType != 0 && !B2BConfig.USE_ViewerApp()) {
                    // Items 5 and 6 are disabled while the engine reports web mode 1.
                    if (menuItemId == 5 || menuItemId == 6) {
                        enabled = EvInterface.getInterface().IsWebMode() != 1;
                    } else if (menuItemId == 1281) {
                        // For type 2 the document info is read as a DocumentViewInfo, so it must
                        // be one. Save then needs a writable document that is not in temp-save
                        // mode, not password-protected, not a template, fully loaded and modified
                        // in the engine.
                        if (mDocType == 2) {
                            DocumentViewInfo docViewInfo = (DocumentViewInfo) mDocInfo;
                            enabled = !docViewInfo.readOnly
                                    && !docViewInfo.tempSaveMode
                                    && (!docViewInfo.recoveryEnabled || B2BConfig.USE_EditModeInCustomXml())
                                    && (mDocInfo == null || !mDocInfo.isPassword())
                                    && !(B2BConfig.USE_BlackBerryApp() && mDocInfo != null && mDocInfo.IsEditableEncryptedDoc())
                                    && (mDocInfo == null || !mDocInfo.isTemplateType())
                                    && (mDocInfo == null || mDocInfo.isTotalLoadComplete())
                                    && EvInterface.getInterface().IDocumentModified_Editor();
                        } else if (mDocType == 1 || mDocType == 3 || mDocType == 6 || mDocType == 8 || mDocType == 10) {
                            // The other editable types need only the handheld-build encryption
                            // check, a non-template document, a full load and a modified document.
                            enabled = (!B2BConfig.USE_BlackBerryApp() || mDocInfo == null || !mDocInfo.IsEditableEncryptedDoc())
                                    && (mDocInfo == null || !mDocInfo.isTemplateType())
                                    && (mDocInfo == null || mDocInfo.isTotalLoadComplete())
                                    && EvInterface.getInterface().IDocumentModified_Editor();
                        } else if (mDocType == 5) {
                            // Pdf save needs the engine to report changes and the document not to
                            // be PDF/A.
                            enabled = EvInterface.getInterface().IPDFUpdated() && !EvInterface.getInterface().IGetConfig().bIsPDFA;
                        } else if (mDocType == 16) {
                            enabled = (mDocInfo == null || mDocInfo.isTotalLoadComplete())
                                    && EvInterface.getInterface().IDocumentModified_Editor()
                                    && B2BConfig.USE_CSVEditor();
                        } else {
                            enabled = false;
                        }
                    } else if (menuItemId == 1282) {
                        // Save as is enabled outright for macro documents when macro saving is on.
                        // Password documents that are not read-only depend on bit 0x20 of the
                        // protection status, and the rest depend on the operation status bit and
                        // load state.
                        if (B2BConfig.USE_SaveMacroDocument() && mDocInfo != null && mDocInfo.isMacroType()) {
                            enabled = true;
                        } else if (mDocInfo != null && mDocInfo.isPassword() && !PasswordDialog.isReadOnly()) {
                            enabled = (EvInterface.getInterface().IGetBWPProtectStatusInfo() & 0x20) == 32;
                        } else {
                            enabled = ((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 4) == 4
                                    || mDocInfo == null || mDocInfo.isTotalLoadComplete())
                                    && (mDocInfo == null || mDocInfo.isTotalLoadComplete());
                        }
                    } else if (menuItemId == 1285) {
                        // Export is disabled when status bit 4 is clear and loading is incomplete.
                        // With bit 4 set but loading incomplete the else branch runs and still
                        // gives false, because it requires no document info or a full load.
                        if ((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 4) != 4 && mDocInfo != null && !mDocInfo.isTotalLoadComplete()) {
                            enabled = false;
                        } else {
                            enabled = mDocInfo == null || mDocInfo.isTotalLoadComplete();
                        }
                    } else if (menuItemId == 1286) {
                        // Under the handheld build the send item also needs at least one sharing
                        // service.
                        if (B2BConfig.USE_BlackBerryApp() && B2BConfig.GET_ServiceListCount(context) < 1) {
                            enabled = false;
                        } else if ((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 4) != 4 && mDocInfo != null && !mDocInfo.isTotalLoadComplete()) {
                            enabled = false;
                        } else {
                            enabled = mDocInfo == null || mDocInfo.isTotalLoadComplete();
                        }
                    } else if (menuItemId == 1287) {
                        // Printing is never enabled for a document opened with a password or
                        // without document info, and extension type 15 also needs the engine to
                        // allow printing.
                        if (mDocExtType == 15) {
                            enabled = EvInterface.getInterface().IIsPDFPrintAble() && mDocInfo != null && !mDocInfo.isOpenPasswordDoc();
                        } else {
                            enabled = mDocInfo != null && !mDocInfo.isOpenPasswordDoc();
                        }
                    } else if (menuItemId == 1288) {
                        enabled = mDocInfo == null || mDocInfo.isTotalLoadComplete();
                    } else {
                        enabled = true;
                    }
                } else if (menuItemId == 5 || menuItemId == 6) {
                    enabled = EvInterface.getInterface().IsWebMode() != 1;
                } else if (menuItemId == 1286) {
                    if ((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 4) != 4 && mDocInfo != null && !mDocInfo.isTotalLoadComplete()) {
                        enabled = false;
                    } else {
                        enabled = mDocInfo == null || mDocInfo.isTotalLoadComplete();
                    }
                } else if (menuItemId == 1287) {
                    if (mDocExtType == 15) {
                        enabled = EvInterface.getInterface().IIsPDFPrintAble() && mDocInfo != null && !mDocInfo.isOpenPasswordDoc();
                    } else {
                        enabled = mDocInfo != null && !mDocInfo.isOpenPasswordDoc();
                    }
                } else if (menuItemId == 1288) {
                    enabled = false;
                } else {
                    enabled = true;
                }
                menuItem.setEnabled(enabled);
            }
        }
    }

    /**
     * Tablets, except for type 9, show a back icon, gray in edit mode. In edit mode the listed
     * template, macro, csv and rtf types use the gray menu icon instead. Phones and type 9 show a
     * menu icon, gray in edit mode.
     */
    public final void updateNavigationIcon() {
        if (mIsTablet && mDocType != 9) {
            if (mIsEditMode) {
                if (mDocType == 17 || mDocType == 18 || mDocType == 19 || mDocType == 20 || mDocType == 21 || mDocType == 22 || mDocType == 7 || mDocType == 16) {
                    Toolbar toolbar = mToolbar;
                    if (toolbar != null) {
                        toolbar.setNavigationIcon(R.drawable.p7_ico_menu_gray);
                    }
                } else {
                    Toolbar toolbar2 = mToolbar;
                    if (toolbar2 != null) {
                        toolbar2.setNavigationIcon(R.drawable.p7_ico_back_gray);
                    }
                }
            } else {
                Toolbar toolbar3 = mToolbar;
                if (toolbar3 != null) {
                    toolbar3.setNavigationIcon(R.drawable.p7_ico_back);
                }
            }
        } else if (mIsEditMode) {
            Toolbar toolbar4 = mToolbar;
            if (toolbar4 != null) {
                toolbar4.setNavigationIcon(R.drawable.p7_ico_menu_gray);
            }
        } else {
            Toolbar toolbar5 = mToolbar;
            if (toolbar5 != null) {
                toolbar5.setNavigationIcon(R.drawable.p7_ico_menu);
            }
        }
    }

    /**
     * Calls setVisibility only when the sub bar's visibility differs from the requested value.
     */
    public final void setSubBarVisibility(int visibility) {
        View view = mSubBarLayout;
        if (view == null || view.getVisibility() != visibility) {
            View view2 = mSubBarLayout;
            if (view2 != null) {
                view2.setVisibility(visibility);
            }
        }
    }

    /**
     * Shows or hides the menu groups and search fields that belong to one mode. mIsEditMode is
     * read at each call, so a hide call acts on the group the flag selects at that moment. Mode 3
     * changes only the two fields and no groups, and unknown modes do nothing.
     */
    public final void setModeGroupsVisible(int targetMode, boolean visible) {
        switch (targetMode) {
            // Showing mode 1 reveals the overflow group 1 plus group 2 or 3 by edit state; hiding
            // it hides all three, so a later show picks the right one again.
            case 1: {
                if (mToolbarMenu != null) {
                    mToolbarMenu.setGroupVisible(1, visible);
                }
                if (!visible) {
                    if (mToolbarMenu != null) {
                        mToolbarMenu.setGroupVisible(2, visible);
                    }
                    if (mToolbarMenu != null) {
                        mToolbarMenu.setGroupVisible(3, visible);
                    }
                } else if (mIsEditMode) {
                    if (mToolbarMenu != null) {
                        mToolbarMenu.setGroupVisible(2, visible);
                    }
                } else if (mToolbarMenu != null) {
                    mToolbarMenu.setGroupVisible(3, visible);
                }
                return;
            }
            case 2: {
                View view = mSearchPanelSearchEditText;
                // Visibility 0 shows the field and 8 removes it from layout.
                if (visible) {
                    if (view != null) {
                        view.setVisibility(0);
                    }
                } else if (view != null) {
                    view.setVisibility(8);
                }
                // Mode 2 uses group 6 in edit mode and group 7 otherwise.
                if (mIsEditMode) {
                    if (mToolbarMenu != null) {
                        mToolbarMenu.setGroupVisible(6, visible);
                    }
                } else if (mToolbarMenu != null) {
                    mToolbarMenu.setGroupVisible(7, visible);
                }
                return;
            }
            case 3: {
                View view2 = mSearchPanelSearchEditText;
                View view3 = mSearchPanelReplaceEditText;
                if (visible) {
                    if (view2 != null) {
                        view2.setVisibility(0);
                    }
                    if (view3 != null) {
                        view3.setVisibility(0);
                    }
                } else {
                    if (view2 != null) {
                        view2.setVisibility(8);
                    }
                    if (view3 != null) {
                        view3.setVisibility(8);
                    }
                }
                return;
            }
            case 4: {
                View view4 = mSearchPanelSearchEditText;
                if (visible) {
                    if (view4 != null) {
                        view4.setVisibility(0);
                    }
                    View view5 = mSearchPanelReplaceEditText;
                    if (view5 != null) {
                        view5.setVisibility(0);
                    }
                } else {
                    if (view4 != null) {
                        view4.setVisibility(8);
                    }
                    View view6 = mSearchPanelReplaceEditText;
                    if (view6 != null) {
                        view6.setVisibility(8);
                    }
                }
                // Mode 4 always uses groups 7 and 8, whatever the edit state.
                if (mToolbarMenu != null) {
                    mToolbarMenu.setGroupVisible(7, visible);
                }
                if (mToolbarMenu != null) {
                    mToolbarMenu.setGroupVisible(8, visible);
                }
                return;
            }
            // Mode 5 reveals the speech bar added by rebuildMenu: the gray group 10 in edit mode,
            // group 9 otherwise.
            case 5: {
                if (mIsEditMode) {
                    if (mToolbarMenu != null) {
                        mToolbarMenu.setGroupVisible(10, visible);
                    }
                } else if (mToolbarMenu != null) {
                    mToolbarMenu.setGroupVisible(9, visible);
                }
                return;
            }
            // Modes 6, 7 and 8 share the title bar group 51, which only type 2 documents have.
            case 6:
            case 7:
            case 8: {
                if (mToolbarMenu != null) {
                    mToolbarMenu.setGroupVisible(51, visible);
                }
                return;
            }
            default: {
                return;
            }
        }
    }
}
