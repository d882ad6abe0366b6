/*
 * Drives a document viewer's action bar, title, side drawer, find/replace panel and text-to-speech
 * menu, mostly by forwarding work to an ActionBarMenuManager held in titleListener. bindActionBar
 * has to run first: it stores the views, the document info and the event sink. onCreateMenu then
 * builds the manager from those fields. After that, handleEvent (keyed on ActionBarEvent ordinals)
 * and onMenuItemSelected (keyed on menu item ids) send each request to the manager, the
 * find/replace panel or the TTS controller. The panel is created lazily by buildRightMenu and the
 * TTS controller by event 0. pendingEditMode and editModeBlocked carry state between events and
 * refreshReadOnlyState, which decides between edit and view mode.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.IUserCustomMenu;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

import app.constants.PasswordDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public abstract class ViewHost extends ActionBarController {
    /**
     * Only read when createTtsController builds a TtsMenuController, which receives it unchanged.
     */
    public Marker layoutState;

    public ViewHost(Context context) {
        super(context);
    }

    /**
     * Found inside titleLayout by bindActionBar. setupTitleArrow requires it to be present,
     * because it reads and changes its ConstraintLayout parameters.
     */
    public TextView titleText;
    /**
     * Looked up only on tablets whose document type is not 9, so it stays null on phones and in
     * that case; every use checks for null.
     */
    public ImageButton titleIconButton;
    public View actionBarDivider;
    /**
     * Handed both to the ActionBarMenuManager in onCreateMenu and to the ReplaceController in
     * buildRightMenu.
     */
    public Toolbar replaceToolbar;
    /**
     * Supplies the document type, open path, load state and read mode that the read-only, title
     * and sub-bar decisions are based on.
     */
    public PhDocViewInfo docViewInfo;
    /**
     * Created in bindActionBar; event 16 only posts message 2 to it, so nothing is sent before
     * binding.
     */
    public WeakMainHandler eventHandler;
    /**
     * Every drawer call here passes the start gravity 8388611, so only the start-side drawer is
     * ever addressed.
     */
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    /**
     * Queried for isTabletLayout when the find/replace panel and TTS controller are laid out; when
     * it is null the panel is not put into replace mode.
     */
    public DocumentFunction viewSettings;

    /**
     * Null until the first buildRightMenu call, which creates it once; later calls reuse the same
     * panel.
     */
    public ReplaceController findReplacePanel;
    /**
     * Set by event 0 according to the requested type, and dropped when the home button is pressed
     * while the manager is in mode 5.
     */
    public TtsMenuController ttsController;

    public ConstraintLayout titleLayout;
    /**
     * Set by event 11 and read once by refreshReadOnlyState, which then resets it to false.
     */
    public boolean pendingEditMode;
    /**
     * Event 15 sets it and event 12 clears it; while it is true, the USE_OpenEditMode
     * configuration no longer forces edit mode in refreshReadOnlyState.
     */
    public boolean editModeBlocked;
    /**
     * One-shot flag: consumeBackPress returns false once when it is set and clears it.
     */
    public boolean skipDrawerToggle;

    /**
     * Click handler that setupTitleArrow installs on the title icon button; it sends code 2 to the
     * event sink and does nothing if no sink is bound.
     */
    public static final void onBackIconClick(ViewHost host, View v) {
        EventSink sink = host.actionListener;
        if (sink != null) {
            sink.dispatch(2);
        }
    }

    /**
     * Dispatches on event.ordinal(), so reordering the ActionBarEvent constants would send events
     * to different branches. Cases 0, 11 and 13 read args[0] as Integer or Boolean, and case 14 as
     * the title, so a missing or null argument throws before anything changes.
     */
    @Override
    public void handleEvent(ActionBarEvent event, Object... args) {
        switch (event.ordinal()) {
            case 0:
                createTtsController((Integer) args[0]);
                return;
            case 1:
                updateReflowTitleHeight();
                return;
            case 2:
                // Passing true asks for the read-only title prefix when the document turns out to
                // be read-only; case 12 passes false so the title stays untouched.
                refreshReadOnlyState(true);
                return;
            case 3: {
                // When the panel reports a special document type it handles the event itself with
                // a copy of the arguments, and the toolbar is left alone.
                ReplaceController panel = this.findReplacePanel;
                if (panel != null && panel.isSpecialDocType()) {
                    panel.dispatchEvent(event, Arrays.copyOf(args, args.length));
                    return;
                }
                // Fallback for other document types: the main toolbar's second call runs only when
                // its first check returns false.
                Toolbar bar = this.toolbar;
                if (bar != null && !bar.E()) {
                    bar.P();
                }
                return;
            }
            case 4:
            case 5:
            case 10: {
                TtsMenuController controller = this.ttsController;
                if (controller != null) {
                    Object[] eventArgs = Arrays.copyOf(args, args.length);
                    // The inner switch goes through TtsEventMap's table, so its cases 1 to 3 are
                    // that table's values rather than the outer ordinals 4, 5 and 10.
                    switch (TtsEventMap.$SwitchMap$unnamed$ActionBarEvent[event.ordinal()]) {
                        case 1: {
                            // A null text resets the controller instead of speaking, so one event
                            // covers both speaking and stopping.
                            String text = (String) eventArgs[0];
                            if (text == null) {
                                controller.reset();
                                return;
                            }
                            TtsPlayer player = controller.ttsPlayer;
                            if (player != null) {
                                player.speak(text);
                            }
                            return;
                        }
                        case 2:
                            controller.reset();
                            return;
                        // After release the player reference is cleared, so the play and stop
                        // branches in onMenuItemSelected skip it from then on.
                        case 3: {
                            TtsPlayer player = controller.ttsPlayer;
                            if (player != null) {
                                player.release();
                            }
                            controller.ttsPlayer = null;
                            return;
                        }
                        default:
                            break;
                    }
                }
                return;
            }
            // Ordinals 6 and 8 both open the find/replace panel, creating it on first use.
            case 6:
            case 8:
                buildRightMenu();
                return;
            // Items 17 and 18 are the ones onMenuItemSelected maps to setEditing(true) and
            // setEditing(false); removing them takes away the edit/view toggle without setting
            // editModeBlocked, unlike case 15.
            case 7: {
                ActionBarMenuManager manager = this.titleListener;
                if (manager != null) {
                    manager.removeMenuItem(17);
                    manager.removeMenuItem(18);
                }
                return;
            }
            case 11:
                this.pendingEditMode = (Boolean) args[0];
                return;
            // Unblocks edit mode, empties the title menu before rebuilding it so the rebuild
            // starts from nothing, and then re-evaluates the mode without asking for the read-only
            // prefix.
            case 12: {
                this.editModeBlocked = false;
                ActionBarMenuManager manager = this.titleListener;
                if (manager != null) {
                    Menu menu = manager.menu;
                    if (menu != null) {
                        menu.clear();
                    }
                    manager.rebuildMenu(this.context);
                }
                refreshReadOnlyState(false);
                return;
            }
            case 13: {
                ActionBarMenuManager manager = this.titleListener;
                if (manager != null) {
                    manager.setItemEnabled(17, (Boolean) args[0]);
                }
                return;
            }
            case 14: {
                String titleText;
                // In read-only builds the new title is the readonly string, a space and the
                // argument, so prefix P with argument a.docx gives "P a.docx"; otherwise the
                // argument must be a non-null String.
                if (B2BConfig.USE_ReadOnly()) {
                    titleText = this.context.getResources().getString(R.string.string_common_title_readonly) + " " + args[0];
                } else {
                    titleText = (String) Objects.requireNonNull(args[0]);
                }
                this.title = titleText;
                ActionBarMenuManager manager = this.titleListener;
                if (manager != null) {
                    // Tablets update both the title view and the toolbar title; phones always
                    // update the title view but the toolbar title only in landscape.
                    if (manager.tablet) {
                        manager.titleView.setText(titleText);
                        Toolbar managerToolbar = manager.toolbar;
                        if (managerToolbar != null) {
                            managerToolbar.setTitle(titleText);
                        }
                    } else {
                        manager.titleView.setText(titleText);
                        if (manager.landscape) {
                            Toolbar managerToolbar = manager.toolbar;
                            if (managerToolbar != null) {
                                managerToolbar.setTitle(titleText);
                            }
                        }
                    }
                    // openPath keeps the displayed title so the manager can reuse it;
                    // setOrientation overwrites it from this.title as well.
                    manager.openPath = titleText;
                }
                return;
            }
            // Same removal as case 7, but editModeBlocked also stays true, so later read-only
            // refreshes cannot switch back into edit mode.
            case 15: {
                this.editModeBlocked = true;
                ActionBarMenuManager manager = this.titleListener;
                if (manager != null) {
                    manager.removeMenuItem(17);
                    manager.removeMenuItem(18);
                }
                return;
            }
            case 16: {
                Handler handler = this.eventHandler;
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }
                return;
            }
            case 17: {
                ActionBarMenuManager manager = this.titleListener;
                if (manager != null) {
                    manager.removeMenuItem(260);
                }
                return;
            }
            // Any other ordinal, including 9, is ignored.
            default:
                break;
        }
    }

    /**
     * Acts only when itemId exists in the title menu. It sets the icon, then rebuilds the item
     * title as a SpannableString coloured bookmark_edit_text across its full length.
     */
    public final void applyMenuItemIcon(int itemId, int drawableRes) {
        ActionBarMenuManager manager = this.titleListener;
        if (manager != null && ActionBarMenuManager.hasMenuItem(manager.menu, itemId))
            {
                ActionBarMenuManager tm = this.titleListener;
                if (tm != null) {
                    MenuItem item = ActionBarMenuManager.findMenuItem(tm.menu, itemId);
                    if (item != null) {
                        item.setIcon(drawableRes);
                    }
                }

                // The item is looked up a second time because the title text is needed for the
                // span.
                ActionBarMenuManager tm2 = this.titleListener;
                MenuItem target = (tm2 != null)
                        ? ActionBarMenuManager.findMenuItem(tm2.menu, itemId)
                        : null;
                CharSequence title = target != null ? target.getTitle() : null;
                SpannableString span = new SpannableString(String.valueOf(title));
                span.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.bookmark_edit_text, null)), 0, span.length(), 0);

                if (target != null) {
                    target.setTitle(span);
                }
            }
    }

    /**
     * Does nothing unless itemId exists in the title menu and the drawable resolves to non-null;
     * the drawable and tintList go through a helper before the drawable becomes the item's icon.
     */
    public final void applyTintedMenuIcon(int itemId, int drawableRes, ColorStateList tintList) {
        ActionBarMenuManager manager = this.titleListener;
        if (manager != null && ActionBarMenuManager.hasMenuItem(manager.menu, itemId)) {
            Drawable drawable = u8.i_2.g(this.context.getResources(), drawableRes, null);
            if (drawable != null) {
                    z8.c_2.o(drawable, tintList);
                    ActionBarMenuManager tm = this.titleListener;
                    if (tm != null) {
                        MenuItem item = ActionBarMenuManager.findMenuItem(tm.menu, itemId);
                        if (item != null) {
                            item.setIcon(drawable);
                        }
                    }
            }
        }
    }

    /**
     * Each call replaces titleListener with a new manager built from the fields bindActionBar
     * stored, so it must follow bindActionBar; the left menu is filled from the navigation view's
     * menu, or from null when there is no navigation view.
     */
    public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        // A failure of this menu call is only logged, so menu creation continues either way.
        if (menu instanceof androidx.appcompat.view.menu.e_2) {
            try {
                ((androidx.appcompat.view.menu.e_2) menu).i0(true);
            } catch (Exception exception) {
                CMLog.trace(exception.getStackTrace());
            }
        }

        ActionBarMenuManager tm = this.titleListener = new ActionBarMenuManager(this.context, this.toolbar, this.replaceToolbar, this.titleLayout, this.docViewInfo);
        NavigationView navigation = this.navigationView;
        tm.populateLeftMenu(this.context, navigation != null ? navigation.getMenu() : null);
    }

    /**
     * Selections are routed by item id. Ids 9 and 16 leave the outer branches and fall through to
     * buildRightMenu at the end; the other ids return early.
     */
    public void onMenuItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Ids 5 and 6 are the mobile-view items whose icons updateMobileViewIcon swaps; after the
        // drawer call, phones refresh those icons.
        if (itemId == 5 || itemId == 6) {
            DrawerLayout drawerDrws = this.drawerLayout;
            if (drawerDrws != null) {
                // 8388611 is the START gravity
                drawerDrws.d(8388611);
            }
            if (!Utils.isTablet(this.context)) {
                updateMobileViewIcon();
            }
            return;
        }
        if (itemId != 9) {
            // The home button depends on the manager's mode. In mode 1 it refreshes the left
            // menu's enabled states and calls the drawer. In mode 5 it returns the TTS ribbon to
            // mode 1 and drops the controller. Any other mode, or no manager (read as mode 0), is
            // ignored.
            if (itemId == android.R.id.home) {
                ActionBarMenuManager manager = this.titleListener;
                int mode = (manager != null) ? manager.mode : 0;
                if (mode != 1) {
                    if (mode != 5) {
                        return;
                    }
                    TtsMenuController controller = this.ttsController;
                    if (controller != null) {
                        ActionBarMenuManager ribbon = controller.ribbon;
                        if (ribbon != null) {
                            ribbon.setMode(1, controller.context);
                        }
                        this.ttsController = null;
                    }
                    return;
                }
                if (manager != null) {
                    NavigationView navigation = this.navigationView;
                    manager.updateMenuItemsEnabled(this.context, navigation != null ? navigation.getMenu() : null);
                }
                DrawerLayout drawerLayout = this.drawerLayout;
                if (drawerLayout != null) {
                    drawerLayout.K(8388611);
                }
                return;
            }
            switch (itemId) {
                // Breaks out of the switch to reach buildRightMenu, like id 9.
                case 16:
                    break;
                case 17:
                    setEditing(true);
                    return;
                case 18:
                    setEditing(false);
                    return;
                // Find/replace items 33 to 39 go to the panel only while it reports a special
                // document type, together with the tablet-layout flag, which is false when
                // viewSettings is null.
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39: {
                    ReplaceController panel = this.findReplacePanel;
                    if (panel != null && panel.isSpecialDocType()) {
                        DocumentFunction settings = this.viewSettings;
                        panel.onMenuItemClick(item, settings != null && settings.isTabletLayout());
                    }
                    return;
                }
                // Ids 81 to 88 form four pairs with identical handling: 81/85 and 84/88 stop the
                // player, 82/86 pause and 83/87 resume. The two stop pairs differ only in the
                // value passed to the engine, 512 or 0.
                case 81:
                case 82:
                case 83:
                case 84:
                case 85:
                case 86:
                case 87:
                case 88: {
                    TtsMenuController controller = this.ttsController;
                    if (controller != null) {
                        switch (item.getItemId()) {
                            case 81:
                            case 85: {
                                // Stopping clears the play state, stops the player, sets state 3
                                // and removes pending handler message 0 before passing the value
                                // to the engine, so no queued message reaches the engine after the
                                // stop.
                                controller.updatePlayState(false);
                                TtsPlayer player = controller.ttsPlayer;
                                if (player != null) {
                                    player.stop();
                                    player.state = 3;
                                    player.handler.removeMessages(0);
                                    player.engine.IGetTextToSpeachString(512);
                                }
                                return;
                            }
                            case 82:
                            case 86:
                                controller.pause();
                                controller.updatePlayState(false);
                                return;
                            case 83:
                            case 87:
                                controller.resume();
                                controller.updatePlayState(true);
                                return;
                            case 84:
                            case 88: {
                                controller.updatePlayState(false);
                                TtsPlayer player = controller.ttsPlayer;
                                if (player != null) {
                                    player.stop();
                                    player.state = 3;
                                    player.handler.removeMessages(0);
                                    player.engine.IGetTextToSpeachString(0);
                                }
                                return;
                            }
                            default:
                                return;
                        }
                    }
                    return;
                }
                // Other ids reach the SDK custom-menu callback only while the title menu holds
                // item 4113, and are passed the selected item's title; requireNonNull throws if
                // that item is not in the title menu.
                default: {
                    ActionBarMenuManager manager = this.titleListener;
                    if (manager != null && ActionBarMenuManager.hasMenuItem(manager.menu, 4113)) {
                        IUserCustomMenu customMenu = InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu;
                        CharSequence strItemTitle = null;
                        ActionBarMenuManager manager2 = this.titleListener;
                        if (manager2 != null) {
                            MenuItem selectedIt = ActionBarMenuManager.findMenuItem(manager2.menu, item.getItemId());
                            if (selectedIt != null) {
                                strItemTitle = selectedIt.getTitle();
                            }
                        }
                        customMenu.onClickMenu(this.context, (String) Objects.requireNonNull(strItemTitle));
                    }
                    return;
                }
            }
        }
        // Reached only for ids 9 and 16.
        buildRightMenu();
    }


    /**
     * Has to run before onCreateMenu: it creates the handler, stores the sink, document info and
     * settings, and looks up the toolbar, title views, divider and replace toolbar by id inside
     * appBarLayout.
     */
    public void bindActionBar(AppBarLayout appBarLayout, NavigationView navigationView, DrawerLayout drawerLayout, ActionBar supportActionBar, PhDocViewInfo docViewInfo, DocumentFunction documentFunction, EventSink abSink) {
        this.eventHandler = new WeakMainHandler(this);
        this.appBarLayout = appBarLayout;
        this.toolbar = (Toolbar) appBarLayout.findViewById(R.id.main_toolbar);
        this.actionListener = abSink;
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE; visible is only raised here, never
        // lowered, so the portrait value comes from elsewhere.
        if (this.context.getResources().getConfiguration().orientation == 2) {
            this.visible = true;
        }
        this.docViewInfo = docViewInfo;
        this.viewSettings = documentFunction;
        // mode holds the document type; createTtsController and the tablet check below compare it
        // with 5 and 9.
        this.mode = docViewInfo.getDocType();
        this.title = docViewInfo.getRelativeOpenPath();
        this.titleLayout = (ConstraintLayout) appBarLayout.findViewById(R.id.main_title_layout);
        ConstraintLayout constraintLayout = this.titleLayout;
        this.titleText = constraintLayout != null ? (TextView) constraintLayout.findViewById(R.id.main_title) : null;
        this.actionBarDivider = appBarLayout.findViewById(R.id.actionbar_divider);
        this.replaceToolbar = (Toolbar) appBarLayout.findViewById(R.id.replace_toolbar);
        // Tablets with a document type other than 9 get the title icon button and the back icon;
        // every other case gets the menu icon and keeps the button null.
        if (Utils.isTablet(this.context) && this.mode != 9) {
            ConstraintLayout constraintLayout2 = this.titleLayout;
            this.titleIconButton = constraintLayout2 != null ? (ImageButton) constraintLayout2.findViewById(R.id.main_title_Icon) : null;
            supportActionBar.j0(R.drawable.p7_ico_back);
        } else {
            supportActionBar.j0(R.drawable.p7_ico_menu);
        }
        supportActionBar.X(true);
        this.drawerLayout = drawerLayout;
        this.navigationView = navigationView;
        TextView textView2 = this.titleText;
        if (textView2 != null) {
            textView2.setTextColor(u8.i_2.e(this.context.getResources(), R.color.white, null));
        }
        // 0 is View.VISIBLE; only phones force the title layout visible.
        if (Utils.isPhone(this.context) && (constraintLayout = this.titleLayout) != null) {
            constraintLayout.setVisibility(0);
        }
    }

    /**
     * z true means editing. The sink receives code 3 with z. The app bar is selected when not
     * editing, and manager.editMode stores the negation of z, so after setEditing(true) it is
     * false; applyThemeColors uses viewTitleColor when it is true.
     */
    public void setEditing(boolean z) {
        EventSink eventSink = this.actionListener;
        if (eventSink != null) {
            eventSink.dispatch(3, z);
        }
        if (this.titleListener != null) {
            View view = this.appBarLayout;
            if (view != null) {
                view.setSelected(!z);
            }
            ActionBarMenuManager manager = this.titleListener;
            if (manager != null) {
                manager.editMode = !z;
                manager.applyTitleStyle();
                // When notifications are enabled, the notifier is passed manager.editMode, the
                // negated value.
                if (B2BConfig.USE_Notification()) {
                    B2BConfig.USE_NotifyModeChange(manager.editMode);
                }
            }
        }
    }

        /**
         * Checks the navigation (left) menu rather than the title menu, and returns false whenever
         * no manager exists yet.
         */
        public final boolean isMenuItemPresent(int menuId) {
            if (this.titleListener != null) {
                NavigationView navigation = this.navigationView;
                if (ActionBarMenuManager.hasMenuItem(navigation != null ? navigation.getMenu() : null, menuId)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Type 1 builds a TTS controller and type 2 a MORE_TTS one; any other type leaves the
         * current controller as it is.
         */
        public void createTtsController(int type) {
        boolean targetTab7_10in;
            // The tablet-layout flag is false for document type 5 and whenever viewSettings is
            // missing.
            if (this.mode == 5 || this.viewSettings == null) {
                targetTab7_10in = false;
            } else {
                targetTab7_10in = this.viewSettings.isTabletLayout();
            }
            if (type == 1) {
                this.ttsController = new TtsMenuController(this.context, this.titleListener, AttendeeTORTERO.TTS, this.layoutState, targetTab7_10in);

            } else if (type == 2) {
                this.ttsController = new TtsMenuController(this.context, this.titleListener, AttendeeTORTERO.MORE_TTS, this.layoutState, targetTab7_10in);
            }
        }

    /**
     * Decides between edit and view mode. It starts from pendingEditMode with readOnly true; in
     * read-only builds it stays true. Otherwise it checks file permission, protection bits,
     * password state and the PDF/A-style flag. With requestReadOnly false (event 12), readOnly
     * always ends false outside read-only builds, whatever the checks report.
     */
    public final void refreshReadOnlyState(boolean requestReadOnly) {
        boolean attemptEditMode = this.pendingEditMode;
        boolean readOnly = true;
        if (!B2BConfig.USE_ReadOnly()) {
            int protectStatus = EvInterface.getInterface().IGetBWPProtectStatusInfo();
            boolean reportReadOnly;
            PhDocViewInfo info = this.docViewInfo;
            File plFile;
            // When the engine reports no protection (status 0), an existing file that cannot be
            // written counts as read-only, except on an emulator.
            if (protectStatus == 0 && (plFile = new PLFile(info != null ? info.getOpenPath() : null)).exists() && !plFile.canWrite()) {
                reportReadOnly = !B2BConfig.IsEmulator();
            } else {
                String extension = null;
                if (this.docViewInfo != null) {
                    String openPath = this.docViewInfo.getOpenPath();
                    if (openPath != null) {
                        // The extension is the open path from one past the index the helper
                        // returns for "."; it selects whether encrypted documents of that type may
                        // be edited.
                        int substring = x6c.k0_2.a4(openPath, ".", 0, false, 6, null) + 1;
                        String openPath2 = this.docViewInfo != null ? this.docViewInfo.getOpenPath() : null;
                        if (openPath2 != null) {
                            extension = openPath2.substring(substring);
                        }
                    }
                }
                if (!B2BConfig.USE_EDITOR_FOR_ENCRYPTED_DOC(extension)) {
                    // Without the encrypted-document editor, bit 4 or bit 32 of the protection
                    // status means read-only: status 36 or 4 qualifies, status 2 does not.
                    reportReadOnly =  ((protectStatus & 4) == 4) || ((protectStatus & 32) == 32);

                } else {
                    reportReadOnly = PasswordDialog.isReadOnly();
                }
                // Document type 5 is always read-only when the engine configuration's bIsPDFA flag
                // is set, even if the checks above said otherwise.
                if (this.docViewInfo != null && this.docViewInfo.getDocType() == 5) {
                    if (EvInterface.getInterface().IGetConfig().bIsPDFA) {
                        reportReadOnly = true;
                    }
                }
            }
            // Edit mode stays possible when the document is not reported read-only or the caller
            // did not ask for the read-only handling; USE_OpenEditMode then forces edit mode
            // unless editModeBlocked is set.
            if (!reportReadOnly || !requestReadOnly) {
                readOnly = false;
                if (B2BConfig.USE_OpenEditMode() && !this.editModeBlocked) {
                    attemptEditMode = true;
                }
            }
        }
        // A read-only result removes the edit/view toggle items 17 and 18 and cancels any
        // requested edit mode.
        if (readOnly) {
            if (this.titleListener != null) {
                this.titleListener.removeMenuItem(17);
                this.titleListener.removeMenuItem(18);
            }
           // Only a caller that asked for read-only handling gets the prefix; the title is shown
           // the same tablet/phone way as in event 14 and stored back into openPath.
           if (requestReadOnly) {
                   String titleText = this.context.getResources().getString(R.string.string_common_title_readonly) + " " + this.title;
                   this.title = titleText;
                   if (this.titleListener != null) {
                       if (this.titleListener.tablet) {
                            this.titleListener.titleView.setText(titleText);
                           Toolbar toolbar = this.titleListener.toolbar;
                           if (toolbar != null) {
                              toolbar.setTitle(titleText);
                           }
                       } else {
                            this.titleListener.titleView.setText(titleText);
                           if (this.titleListener.landscape) {
                                Toolbar toolbar = this.titleListener.toolbar;
                                if (toolbar != null) {
                                   toolbar.setTitle(titleText);
                               }
                           }
                       }
                       this.titleListener.openPath = titleText;
                   }
               }
               attemptEditMode = false;
           }
           // setEditing runs on every path, so the app bar selection and title style always match
           // the outcome; the pending request is then consumed.
           setEditing(attemptEditMode);
           this.pendingEditMode = false;
           // With this option the edit item 17 stays disabled until the whole document has loaded.
           if (B2BConfig.USE_EditModeInTotalLoadComplete()) {
               PhDocViewInfo phDocViewInfo = this.docViewInfo;
               if (phDocViewInfo != null) {
                   if (!phDocViewInfo.isTotalLoadComplete()) {
                        ActionBarMenuManager manager = this.titleListener;
                        if (manager != null) {
                            manager.setItemEnabled(17, false);
                        }
                    }
                }
            }
        }

        /**
         * Acts only once the manager exists. Orientation 2 (landscape) updates visible, the
         * manager's landscape flag and stored title, the navigation state and toolbar height, and
         * passes visible on to the panel, which re-lays itself out when it has a special document
         * type.
         */
        public void setOrientation(int orientation) {
        ActionBarMenuManager manager = this.titleListener;
        if (manager != null) {
            boolean isLandscape = orientation == 2;
            this.visible = isLandscape;
            String currentTitle = this.title;
            manager.landscape = isLandscape;
            manager.openPath = currentTitle;
            ActionBarMenuManager.applyNavigationState(manager);
            manager.updateToolbarHeight(this.context);
            ReplaceController controller = this.findReplacePanel;
            if (controller != null) {
                controller.visible = this.visible;
                if (controller.isSpecialDocType()) {
                    controller.updateLayout();
                }
            }
        }
        }

        /**
         * Reads bit 0x1 of the editor's operation status, with no info counting as not allowed;
         * nStatusOP 3 allows both edit and save, 2 allows only save.
         */
        public boolean isEditOperationAllowed() {
            EV.BWP_OP_INFO op = EvInterface.getInterface().IGetBWPOpInfo_Editor();
            if (op == null) return false;
            return (op.nStatusOP & 0x00000001) == 0x00000001;
        }

        /**
         * Same check as isEditOperationAllowed but on bit 0x2.
         */
        public boolean isSaveOperationAllowed() {
            EV.BWP_OP_INFO op = EvInterface.getInterface().IGetBWPOpInfo_Editor();
            if (op == null) return false;
            return (op.nStatusOP & 0x00000002) == 0x00000002;
        }

        /**
         * Returns false after tearing down an active special-type find panel, and true otherwise.
         * When there is no such panel, the drawer is called only if its start-gravity check passes
         * and the document is still open.
         */
        public final boolean dismissFindOrDrawer() {
            if (this.findReplacePanel != null && this.findReplacePanel.isSpecialDocType()) {
                ReplaceController panel = this.findReplacePanel;
                if (panel != null) {
                    panel.toolbarVisible = false;
                    View closeBar = panel.toolbar;
                    if (closeBar != null && closeBar.getVisibility() == 0) {
                        View searchBar = panel.toolbar;
                        if (searchBar != null) {
                           searchBar.setVisibility(8);
                        }
                    }
                    if (panel.replaceEdit != null) {
                        panel.replaceEdit.setText("");
                    }
                    PopupWindow popupWindow = panel.popupWindow;
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    // 8 is View.GONE; the inputs are cleared and the keyboard hidden so the next
                    // opening starts empty.
                    panel.container.setVisibility(8);
                    if (panel.findEditText != null) {
                        panel.findEditText.setText("");

                        View toolbar = panel.findEditText;
                        if (toolbar != null) {
                            toolbar.clearFocus();
                        }

                        panel.hideKeyboard();
                    }
                    // A search in state 3 is cleared before the engine is stopped, and the shared
                    // search state is then set to 1, whatever it was before.
                    if (((DocSearchController) SearchEngine.getInstance()).searchState == 3) {
                        panel.clearSearchState();
                    }
                    SearchEngine.getInstance().stopSearch();
                    ((DocSearchController) SearchEngine.getInstance()).searchState = 1;
                    // Puts the panel's menu manager back into mode 1, undoing the mode 2 that
                    // buildRightMenu sets.
                    if (panel.menuManager != null) {
                        panel.menuManager.setMode(1, panel.context);
                    }
                }
                return false;
            }
            if (this.drawerLayout != null && this.drawerLayout.C(8388611) && this.docViewInfo != null && !this.docViewInfo.isDocClosed()) {
                DrawerLayout drawer = this.drawerLayout;
                if (drawer != null) {
                    drawer.d(8388611);
                }
            }
            return true;
        }

        /**
         * The skip flag is checked first, so it yields false even when the drawer is open.
         * Otherwise the result is true when the drawer's start-gravity check passes or the find
         * panel has a special document type.
         */
        public final boolean consumeBackPress() {
        boolean consumed = false;
            if (this.skipDrawerToggle) {
                this.skipDrawerToggle = false;
                return false;
            }
            if (this.drawerLayout != null && this.drawerLayout.C(8388611)) {
                consumed = true;
            }
            if (this.findReplacePanel != null && this.findReplacePanel.isSpecialDocType()) {
                return true;
            }
            return consumed;
        }

        /**
         * Calls the drawer first, then creates the find/replace panel on first use and puts it
         * into replace mode with the tablet flag and the landscape visibility.
         */
        public final void buildRightMenu() {
        ArrayList arrayList;
            DrawerLayout drawer = this.drawerLayout;
            if (drawer != null) {
                drawer.d(8388611);
            }
            // The right-menu item list is built only once, when the panel is created, from the
            // manager's document type at that moment.
            if (this.findReplacePanel == null) {
                ActionBarMenuManager manager = this.titleListener;
                arrayList = new ArrayList<>();
                if (manager != null) {
                    Context context = this.context;
                    // Each addMenuItems call appends the entries of a string array paired with an
                    // id array. Sheet types list their radio items first, type 5 gets only the
                    // common and wsp groups, and unlisted types or a missing manager leave the
                    // list empty.
                    switch (manager.docType) {
                        case 1:
                        case 3:
                        case 6:
                        case 7:
                        case 8:
                        case 10:
                        case 17:
                        case 18:
                        case 21:
                        case 22:
                            ActionBarMenuManager.addMenuItems(context, arrayList, R.array.common_right_menu_item_string, R.array.common_right_menu_item_id);
                            ActionBarMenuManager.addMenuItems(context, arrayList, R.array.wsp_right_menu_item_string, R.array.wsp_right_menu_item_id);
                            ActionBarMenuManager.addMenuItems(context, arrayList, R.array.ws_right_menu_item_string, R.array.ws_right_menu_item_id);
                            break;
                        case 2:
                        case 16:
                        case 19:
                        case 20:
                            ActionBarMenuManager.addMenuItems(context, arrayList, R.array.sheet_right_radio_menu_item_string, R.array.sheet_right_radio_menu_item_id);
                            ActionBarMenuManager.addMenuItems(context, arrayList, R.array.common_right_menu_item_string, R.array.common_right_menu_item_id);
                            ActionBarMenuManager.addMenuItems(context, arrayList, R.array.sheet_right_menu_item_string, R.array.sheet_right_menu_item_id);
                            break;
                        case 5:
                            ActionBarMenuManager.addMenuItems(context, arrayList, R.array.common_right_menu_item_string, R.array.common_right_menu_item_id);
                            ActionBarMenuManager.addMenuItems(context, arrayList, R.array.wsp_right_menu_item_string, R.array.wsp_right_menu_item_id);
                            break;
                        default:
                            break;
                    }
                }
                View toolbarView = this.toolbar;
                // ViewStub.inflate replaces the stub in the hierarchy, so this lookup only finds
                // it the first time; the inflated layout is then fetched by its own id.
                ViewStub findReplaceInputStub = toolbarView != null ? (ViewStub) toolbarView.findViewById(R.id.find_replace_input_view) : null;
                if (findReplaceInputStub != null) {
                    findReplaceInputStub.inflate();
                }
                View inflatedToolbarView = this.toolbar;
                View findReplaceInput = inflatedToolbarView != null ? inflatedToolbarView.findViewById(R.id.find_replace_input_layout) : null;
                // The inflated input layout is required; if it cannot be found, the panel is never
                // created.
                Objects.requireNonNull(findReplaceInput);
                this.findReplacePanel = new ReplaceController(this.context, this.replaceToolbar, (ConstraintLayout) findReplaceInput, this.titleListener, arrayList, this.docViewInfo, this.viewSettings, this.actionListener);
                if (this.viewSettings != null) {
                    boolean isTablet = this.viewSettings.isTabletLayout();
                    if (this.findReplacePanel != null) {
                        this.findReplacePanel.enterReplaceMode(isTablet, this.visible);
                    }
                }
            }
            // Runs on every call, including the first, so each call puts the panel back into
            // replace mode and switches its menu manager to mode 2.
            if (this.findReplacePanel != null && this.viewSettings != null) {
                boolean isTablet2 = this.viewSettings.isTabletLayout();
                if (this.findReplacePanel != null) {
                    this.findReplacePanel.enterReplaceMode(isTablet2, this.visible);
                    if (this.findReplacePanel.menuManager != null) {
                        this.findReplacePanel.menuManager.setMode(2, this.findReplacePanel.context);
                    }
                    // For document type 2 the entries at positions 3 and 4 of the panel's item
                    // list are enabled, so that list needs at least five entries.
                    if (this.findReplacePanel.docInfo != null && this.findReplacePanel.docInfo.getDocType() == 2) {
                        ((ReplaceMenuItem) this.findReplacePanel.items.get(3)).enabled = true;
                        ((ReplaceMenuItem) this.findReplacePanel.items.get(4)).enabled = true;
                    }
                }
           }
       }


        /**
         * Empties and rebuilds the title menu, refills the left menu from the navigation view and
         * resets the title icon's content description; with no manager only the description
         * changes.
         */
        public final void refreshMenu() {
            if (this.titleListener != null) {
                Menu menu = this.titleListener.menu;
                if (menu != null) {
                    menu.clear();
                }
                this.titleListener.rebuildMenu(this.context);
            }
            if (this.titleListener != null) {
                NavigationView navigation = this.navigationView;
                this.titleListener.populateLeftMenu(this.context, navigation != null ? navigation.getMenu() : null);
            }
            View view = this.titleIconButton;
            if (view != null) {
                view.setContentDescription(this.context.getResources().getString(R.string.ribbon_menu_show_hide));
            }
        }



        /**
         * Reads every colour from resources again and applies them to the drawer, title, menu
         * icons, overflow icon, divider and find panel.
         */
        public final void applyThemeColors() {
            NavigationView navigationView = this.navigationView;
            if (navigationView != null) {
                navigationView.setBackgroundColor(this.context.getResources().getColor(R.color.common_popover_bg, null));
            }

            // Enabled items get bookmark_edit_text and disabled ones the disabled variant.
            int[][] tmpActiveArray = new int[][]{new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_enabled}};
            int[] tmpActiveColorArray = new int[]{this.context.getColor(R.color.bookmark_edit_text), this.context.getColor(R.color.bookmark_edit_text_disabled)};
            ColorStateList itemTextColors = new ColorStateList(tmpActiveArray, tmpActiveColorArray);
            NavigationView navigationView1 = this.navigationView;
            if (navigationView1 != null) {
                navigationView1.setItemTextColor(itemTextColors);
            }

            applyStyle(this.context, this.styleType);
            ActionBarMenuManager manager = this.titleListener;
            if (manager != null) {
                Context context2 = this.context;
                // The title colour depends on manager.editMode: true (not editing, see setEditing)
                // uses viewTitleColor, false uses editTitleColor.
                manager.viewTitleColor = u8.i_2.e(context2.getResources(), R.color.actionbar_title_view_color, null);
                int editTitleColor = manager.editTitleColor = u8.i_2.e(context2.getResources(), R.color.actionbar_title_edit_color, null);
                Toolbar managerToolbar = manager.toolbar;
                if (manager.editMode) {
                    if (managerToolbar != null) {
                        managerToolbar.setTitleTextColor(manager.viewTitleColor);
                    }
                    manager.titleView.setTextColor(manager.viewTitleColor);
                } else {
                    if (managerToolbar != null) {
                        managerToolbar.setTitleTextColor(editTitleColor);
                    }
                    manager.titleView.setTextColor(manager.editTitleColor);
                }
                manager.updateNavigationIcon();
                ActionBarMenuManager.applyNavigationState(manager);
            }

            int[][] navStates = new int[][]{new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_enabled}};
            int[] navColors = new int[]{this.context.getColor(R.color.actionbar_item_view), this.context.getColor(R.color.actionbar_item_view_disable)};
            ColorStateList navColorsList = new ColorStateList(navStates, navColors);
            // Gray icons tinted with the item_view colours are set on ids 9, 17, 7 and 5. Each
            // applyTintedMenuIcon call skips ids the title menu lacks.
            applyTintedMenuIcon(9, R.drawable.p7_ico_search_gray, navColorsList);
            applyTintedMenuIcon(17, R.drawable.p7_ico_edit, navColorsList);
            applyTintedMenuIcon(7, R.drawable.p7_ico_slideshow_gray, navColorsList);

            // On phones item 5 first gets the gray mobile-view icon, and updateMobileViewIcon then
            // replaces it according to document type and flag; tablets use the reading icon
            // instead.
            if (Utils.isPhone(this.context)) {
                applyTintedMenuIcon(5, R.drawable.p7_ico_mobileview_gray, navColorsList);
                updateMobileViewIcon();
            } else {
                applyTintedMenuIcon(5, R.drawable.p7_ico_read_gray, navColorsList);
            }

            // The edit-mode icons 16, 18 and 8 use the item_edit colour pair.
            int[][] tmpActiveArray2 = new int[][]{new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_enabled}};
            int[] tmpActiveColorArray2 = new int[]{this.context.getColor(R.color.actionbar_item_edit), this.context.getColor(R.color.actionbar_item_edit_disable)};
            ColorStateList colorsList2 = new ColorStateList(tmpActiveArray2, tmpActiveColorArray2);
            applyTintedMenuIcon(16, R.drawable.p7_ico_search, colorsList2);
            applyTintedMenuIcon(18, R.drawable.p7_ico_view, colorsList2);
            applyTintedMenuIcon(8, R.drawable.p7_ico_slideshow, colorsList2);

            // A ColorStateList uses the first state that matches, so a selected overflow icon
            // takes the item_view colour and an enabled, unselected one the item_edit colour.
            int[][] recycleStates = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{android.R.attr.state_enabled}};
            int[] recycleColors = new int[]{this.context.getColor(R.color.actionbar_item_view), this.context.getColor(R.color.actionbar_item_edit)};
            ColorStateList recycleColorsList = new ColorStateList(recycleStates, recycleColors);
            if ((this.toolbar != null ? this.toolbar.getOverflowIcon() : null) != null && this.toolbar != null) {
                Drawable overflowIcon = this.toolbar.getOverflowIcon();
                if (overflowIcon != null) {
                    overflowIcon.setTintList(recycleColorsList);
                }
            }
            View view = this.actionBarDivider;
            if (view != null) {
                view.setBackgroundColor(this.context.getResources().getColor(R.color.actionbar_divider, null));
            }

            if (Utils.isTablet(this.context)) {
                setupTitleArrow();
            }
            // Ribbon items get their icon and coloured title only when present in the title menu;
            // 258 and 260 share the draw icon.
            applyMenuItemIcon(258, R.drawable.ribbon_big_ico_draw);
            applyMenuItemIcon(259, R.drawable.ribbon_big_ico_showink);
            applyMenuItemIcon(260, R.drawable.ribbon_big_ico_draw);
            applyMenuItemIcon(261, R.drawable.ribbon_big_ico_pdf_annotationview);
            applyMenuItemIcon(263, R.drawable.ribbon_big_ico_calculate_now);
            applyMenuItemIcon(264, R.drawable.ribbon_big_ico_screenshot);
            applyMenuItemIcon(149, R.drawable.ribbon_big_ico_slidenote);
            applyMenuItemIcon(150, R.drawable.ribbon_big_ico_movepage);
            applyMenuItemIcon(151, R.drawable.ribbon_big_ico_freeze);
            applyMenuItemIcon(152, R.drawable.ribbon_big_ico_gotocell);

            ReplaceController panel = this.findReplacePanel;
            if (panel != null) {
                panel.applyTextColor(panel.findEditText);
                panel.applyTextColor(panel.replaceEdit);

                View rootView = panel.rootView;
                if (rootView != null) {
                    rootView.setBackgroundColor(panel.context.getColor(R.color.common_popover_bg));
                }
                TextView headerTitle = panel.headerTitle;
                if (headerTitle != null) {
                    headerTitle.setTextColor(panel.context.getColor(R.color.common_popover_title_text));
                }
                View divider = panel.divider;
                if (divider != null) {
                    divider.setBackgroundColor(panel.context.getColor(R.color.divider_background_color));
                }
                TextView menuText = panel.menuText;
                if (menuText != null) {
                    menuText.setTextColor(panel.context.getColorStateList(R.color.actionbar_menu_text_color));
                }
                // Assumes the panel's list uses a ReplaceOptionAdapter; the refresh makes its rows
                // pick up the new colours.
                ListAdapter adapter = panel.listView.getAdapter();
                ((ReplaceOptionAdapter) adapter).notifyDataSetChanged();

                // Find arrows 33 and 35 and settings item 39 use the view colours; arrows 34 and
                // 36 use the edit colours with the same enabled/disabled states.
                int[][] findStates = new int[][]{new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_enabled}};
                int[] findColors = new int[]{this.context.getColor(R.color.actionbar_item_view), this.context.getColor(R.color.actionbar_item_view_disable)};
                ColorStateList colorsList = new ColorStateList(findStates, findColors);
                applyTintedMenuIcon(33, R.drawable.p7_ico_line_arrow_left_gray, colorsList);
                applyTintedMenuIcon(35, R.drawable.p7_ico_line_arrow_right_gray,  colorsList);
                applyTintedMenuIcon(39, R.drawable.p7_ico_setting_gray,  colorsList);

                int[] editColors = new int[]{this.context.getColor(R.color.actionbar_item_edit), this.context.getColor(R.color.actionbar_item_edit_disable)};
                ColorStateList editColorsList = new ColorStateList(findStates, editColors);

                applyTintedMenuIcon(34, R.drawable.p7_ico_line_arrow_left,  editColorsList);
                applyTintedMenuIcon(36, R.drawable.p7_ico_line_arrow_right,  editColorsList);

            }
        }

        /**
         * Needs a manager, and docViewInfo must be a DocViewInfoBase, because its passwordFlag is
         * read through a cast.
         */
        public final void updateMobileViewIcon() {
            ActionBarMenuManager manager = this.titleListener;
            if (manager != null) {
                Context context3 = this.context;
                PhDocViewInfo info = this.docViewInfo;
                boolean hasPassword = ((DocViewInfoBase) info).passwordFlag;
                // On tablets the sub bar is set to the reflow height either way; a set flag shows
                // the sub bar and hides the toolbar, and a clear flag does the reverse.
                if (manager.tablet) {
                    if (hasPassword) {
                        int height = context3.getResources().getDimensionPixelSize(R.dimen.titlebar_reflow_height);
                        View targetTab3 = manager.subBar;
                        ViewGroup.LayoutParams params = targetTab3 != null ? targetTab3.getLayoutParams() : null;
                        if (params != null) {
                            params.height = height;
                        }
                        manager.setSubBarVisibility(0);
                        View toolbar = manager.toolbar;
                        if (toolbar != null) {
                            toolbar.setVisibility(8);
                        }
                    } else {
                        int height2 = context3.getResources().getDimensionPixelSize(R.dimen.titlebar_reflow_height);
                        View targetTab22 = manager.subBar;
                        ViewGroup.LayoutParams params2 = targetTab22 != null ? targetTab22.getLayoutParams() : null;
                        if (params2 != null) {
                            params2.height = height2;
                        }
                        manager.setSubBarVisibility(8);
                        View toolbar2 = manager.toolbar;
                        if (toolbar2 != null) {
                            toolbar2.setVisibility(0);
                        }
                    }
                } else {
                    // On phones, doc types 1, 6, 7, 10, 17 and 18 change item 5 when
                    // manager.editMode is true and item 6 otherwise; type 5 always changes item 6.
                    // The flag selects the "on" icons: type 1 with the flag set and editMode false
                    // gives item 6 p7_ico_mobileview_on.
                    int docType = manager.docType;
                    if (hasPassword) {
                        if (docType == 1 || docType == 10 || docType == 17 || docType == 18 || docType == 6 || docType == 7) {
                            if (manager.editMode) {
                                MenuItem viewOn = ActionBarMenuManager.findMenuItem(manager.menu, 5);
                                if (viewOn != null) {
                                    viewOn.setIcon(R.drawable.p7_ico_mobileview_on_word);
                                }
                            } else {
                                MenuItem viewOn2 = ActionBarMenuManager.findMenuItem(manager.menu, 6);
                                if (viewOn2 != null) {
                                    viewOn2.setIcon(R.drawable.p7_ico_mobileview_on);
                                }
                            }
                        } else if (docType == 5) {
                            MenuItem its2 = ActionBarMenuManager.findMenuItem(manager.menu, 6);
                            if (its2 != null) {
                                its2.setIcon(R.drawable.p7_ico_mobileview_on_pdf);
                            }
                        }
                    } else if (docType == 1 || docType == 10 || docType == 17 || docType == 18 || docType == 6 || docType == 7) {
                        if (manager.editMode) {
                            MenuItem on3 = ActionBarMenuManager.findMenuItem(manager.menu, 5);
                            if (on3 != null) {
                                on3.setIcon(R.drawable.p7_ico_mobileview_gray);
                            }
                        } else {
                            MenuItem on2 = ActionBarMenuManager.findMenuItem(manager.menu, 6);
                            if (on2 != null) {
                                on2.setIcon(R.drawable.p7_ico_mobileview);
                            }
                        }
                    } else if (docType == 5) {
                        MenuItem its3 = ActionBarMenuManager.findMenuItem(manager.menu, 6);
                        if (its3 != null) {
                            its3.setIcon(R.drawable.p7_ico_mobileview);
                        }
                    }
                }
            }
        }

        /**
         * Precondition: titleText exists and sits in a ConstraintLayout; getClass() on the
         * parameters throws at once when it is missing. The start margin is 40 pixels, because
         * setMarginStart takes pixels.
         */
        public final void setupTitleArrow() {
            ViewGroup.LayoutParams layoutParams;
            if (this.titleText != null) {
                layoutParams = this.titleText.getLayoutParams();
            } else {
                layoutParams = null;
            }
            layoutParams.getClass();
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
            params.setMarginStart(40);
            if (this.titleText != null) {
                this.titleText.setLayoutParams(params);
            }
            ImageButton imageButton = this.titleIconButton;
            if (imageButton != null) {
                imageButton.setVisibility(0);
            }
            Drawable drawable = u8.i_2.g(this.context.getResources(), R.drawable.p7_ico_line_arrow_down, null);
            // newDrawable makes a separate instance from the resource's constant state, so the
            // resource has to resolve for this step to work.
            Drawable.ConstantState constantState = drawable.getConstantState();
            // mutate so the tint does not leak into other users of the shared drawable
            Drawable lineArrowDown = constantState.newDrawable().mutate();
            // Selected takes the item_view colour, anything else the item_edit colour.
            int[][] tmpActiveArray = {new int[]{android.R.attr.state_selected}, new int[]{-android.R.attr.state_selected}};
            int[] tmpActiveColorArray = {this.context.getColor(R.color.actionbar_item_view), this.context.getColor(R.color.actionbar_item_edit)};
            lineArrowDown.setTintList(new ColorStateList(tmpActiveArray, tmpActiveColorArray));
            ImageView imageView = this.titleIconButton;
            if (imageView != null) {
                imageView.setImageDrawable(lineArrowDown);
            }
            View iconView = this.titleIconButton;
            if (iconView != null) {
                // Clicking the arrow goes through onBackIconClick, which sends code 2 to the event
                // sink.
                iconView.setOnClickListener((view) -> onBackIconClick(this, view));
            }
        }


        /**
         * Runs on event 1 and only changes tablet layouts; phones are left as they are.
         */
        public final void updateReflowTitleHeight() {
            ViewGroup.LayoutParams headerSubText;
            ActionBarMenuManager manager = this.titleListener;
            if (manager != null) {
                Context targetTab2 = this.context;
                // Read mode decides the layout, with a missing docViewInfo treated as not read
                // mode; the sub bar gets the reflow height in both branches.
                boolean targetTab7 = this.docViewInfo != null ? this.docViewInfo.isReadMode() : false;
                if (manager.tablet) {
                    if (targetTab7) {
                        int targetTab3 = targetTab2.getResources().getDimensionPixelSize(R.dimen.titlebar_reflow_height);
                        View childLayout = manager.subBar;
                        headerSubText = childLayout != null ? childLayout.getLayoutParams() : null;

                        if (headerSubText != null) {
                            headerSubText.height = targetTab3;
                        }

                        // 0 is VISIBLE and 8 is GONE: in read mode the sub bar replaces the
                        // toolbar, otherwise the toolbar comes back and the sub bar is hidden.
                        manager.setSubBarVisibility(0);
                        View targetTab7_10in = manager.toolbar;
                        if (targetTab7_10in != null) {
                            targetTab7_10in.setVisibility(8);
                        }
                    } else {
                        int targetTab7_10in2 = targetTab2.getResources().getDimensionPixelSize(R.dimen.titlebar_reflow_height);
                        View childLayout2 = manager.subBar;
                        headerSubText = childLayout2 != null ? childLayout2.getLayoutParams() : null;

                        if (headerSubText != null) {
                            headerSubText.height = targetTab7_10in2;
                        }

                        manager.setSubBarVisibility(8);
                        View targetTab_3 = manager.toolbar;
                        if (targetTab_3 != null) {
                            targetTab_3.setVisibility(0);
                        }
                    }
                }
            }
        }

    }
