/*
 * Builds and shows a popup overflow menu for one conversation message and passes menu clicks to a
 * MessageActionsUi callback. The PopupMenu is created and inflated on the first show and reused
 * after that, and this object is its click listener. Each show records the message's list position
 * and then refreshes every item's tooltip. It also recomputes which items are visible, from the
 * message's permissions, star and read state, its current folder's capability, the print
 * restrictions and the build type.
 */
package com.jalvidor.unified.ui;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.jalvidor.common.app.SecureApplication;
import com.jalvidor.email.R;
import com.jalvidor.unified.browse.ConversationMessage;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Folder;

import androidx.core.view.MenuItemCompat;

import app.lifecycle.UiUtils;
import restrictions.AccountSettings;

import v.k1_2;
import v.n0_2;
import v.p0_2;

public class MessageOverflowMenu implements PopupMenu.OnMenuItemClickListener {

    public final Context context;
    public final Account account;
    public final ConversationMessage message;
    public final MessageActionsHandler.MessageActionsUi callbacks;
    /**
     * Overwritten on each show with a non-negative position; click handling passes it back with
     * the message.
     */
    @k1_2
    public int menuPosition;
    /**
     * Null until the first show with a valid position; it is then kept, so it stays anchored to
     * the view given on that first call.
     */
    @k1_2
    public PopupMenu popupMenu;

    public MessageOverflowMenu(@n0_2 Context context, @n0_2 Account account,
            @n0_2 ConversationMessage message, @n0_2 MessageActionsHandler.MessageActionsUi callbacks) {
        this.context = context;
        this.account = account;
        this.message = message;
        this.callbacks = callbacks;
    }

    /**
     * Runs on every show. Each tooltip is built from the item's title, not from its old tooltip,
     * so repeated calls give the same text.
     */
    public void setTooltips(@n0_2 Menu menu) {
        setTooltip(menu.findItem(R.id.reply));
        setTooltip(menu.findItem(R.id.reply_all));
        setTooltip(menu.findItem(R.id.forward));
        setTooltip(menu.findItem(R.id.add_star));
        setTooltip(menu.findItem(R.id.remove_star));
        setTooltip(menu.findItem(R.id.mark_unread));
        setTooltip(menu.findItem(R.id.delete_message));
        setTooltip(menu.findItem(R.id.print_message));
        setTooltip(menu.findItem(R.id.report_rendering_problem));

    }

    @k1_2
    public void setTooltip(MenuItem menuItem) {
        // For an item titled "Reply" this gives "Reply , " followed by the app's button string.
        MenuItemCompat.setTooltipText(menuItem, menuItem.getTitle() + " , " + this.context.getString(R.string.button));
    }

    @k1_2
    public void updateMenuVisibility(@n0_2 Menu menu) {
        menu.findItem(R.id.reply).setVisible(this.message.isReplyAllowed());
        // Reply all needs both the message's permission and shouldReplyAll for this account.
        menu.findItem(R.id.reply_all).setVisible(this.message.isReplyAllAllowed()
                && message.shouldReplyAll(this.account));
        // Forward is only hidden here, never made visible, so otherwise it keeps the visibility it
        // was inflated with.
        if (!this.message.isForwardAllowed()) {
            menu.findItem(R.id.forward).setVisible(false);
        }

        // Exactly one of add star and remove star is visible, depending on the starred flag.
        menu.findItem(R.id.add_star).setVisible(!this.message.starred);
        menu.findItem(R.id.remove_star).setVisible(this.message.starred);
        UiUtils.setMenuItemVisible(menu, R.id.print_message, canPrint());
        // Mark unread is offered only for a message that is already read.
        menu.findItem(R.id.mark_unread).setVisible(this.message.read);
        Folder folder = this.message.getCurrentFolder();
        // Delete needs a current folder; when getCurrentFolder returns null, the item stays
        // hidden.
        boolean showDeleteOptionInPopupMenu = folder != null && folder.supportsCapability(32);
        menu.findItem(R.id.delete_message).setVisible(showDeleteOptionInPopupMenu);
        // The rendering-problem item appears only on developer or test builds.
        menu.findItem(R.id.report_rendering_problem).setVisible(UiUtils.isDeveloperBuild() || UiUtils.isTestBuild());
    }

    @k1_2
    public void dismissPopup() {
        PopupMenu popup = this.popupMenu;
        if (popup != null) {
            popup.show();
        }
    }

    public void show(@n0_2 View anchor, int position) {
        // A negative position makes show do nothing: no popup is created and menuPosition is left
        // unchanged.
        if (position >= 0) {
            if (this.popupMenu == null) {
                this.popupMenu = new PopupMenu(this.context, anchor);
                this.popupMenu.getMenuInflater().inflate(R.menu.message_header_overflow_menu, this.popupMenu.getMenu());
                this.popupMenu.setOnMenuItemClickListener(this);
            }

            this.menuPosition = position;
            Menu menu = this.popupMenu.getMenu();
            setTooltips(menu);
            updateMenuVisibility(menu);
            this.dismissPopup();
        }
    }

    @k1_2
    public boolean canPrint() {
        // Printing needs both restrictions that allow printing (the app's restrictions; missing
        // restrictions count as not allowing) and a printable message.
        final AccountSettings restrictions = SecureApplication.instance.getRestrictions();
        return restrictions != null && restrictions.isPrintAllowed() && this.message.isPrintAllowed();
    }

    @Override
    public boolean onMenuItemClick(@n0_2 MenuItem item) {
        // Returns true for each listed item id, and false for any other id so the click is not
        // consumed.
        switch(item.getItemId()) {
            case R.id.add_star:
            case R.id.remove_star:
                this.callbacks.updateMessageAt(this.message, this.menuPosition);
                return true;
            case R.id.delete_message:
                this.callbacks.showMessageDetail(this.message);
                return true;
            case R.id.forward:
                this.callbacks.onMessageRemoved(this.message);
                return true;
            case R.id.mark_unread:
                this.callbacks.notifyMessageChanged(this.message, this.menuPosition);
                return true;
            case R.id.print_message:
                this.callbacks.setMessageRead(this.message, true);
                return true;
            case R.id.reply:
                this.callbacks.onMessageAction(this.message);
                return true;
            case R.id.reply_all:
                this.callbacks.showAttachments(this.message);
                return true;
            case R.id.report_rendering_problem:
                this.callbacks.handleMessage(this.message);
                return true;
            default:
                return false;
        }
    }

    public interface OverflowListener {
        void onMenuClick(@p0_2 View anchor, @p0_2 ConversationMessage message, int position);
    }
}
