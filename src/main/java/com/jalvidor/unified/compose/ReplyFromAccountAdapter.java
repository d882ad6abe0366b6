/*
 * Supplies ReplyFromAccount items to a spinner that chooses the sending identity. The title view
 * shows a rotating arrow, and each dropdown row shows an account-type icon and a check mark.
 * getView and getDropDownView share createAccountView, which fills in the address and, for
 * dropdown rows, marks the item that matches selectedAccount. setSelectedAccount and
 * setDropdownOpen change that state. setDropdownOpen also calls notifyDataSetChanged, so the title
 * is redrawn and its arrow animates to the new angle.
 */
package com.jalvidor.unified.compose;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.unified.providers.ReplyFromAccount;

import java.util.List;

import annotation2.NonNull2;
import annotation2.Nullable2;
import annotation2.VisibleForTesting2;

/**
 * Adapter to manage account selector
 */
public class ReplyFromAccountAdapter extends ArrayAdapter<ReplyFromAccount> {
    public LayoutInflater inflater;
    public Account.Type[] accountTypes;
    /**
     * These two fields are static, so every new adapter overwrites them in its constructor and all
     * instances share the latest values.
     */
    public static String formattedEmailAddressFormat;
    public static long animationDuration;
    @VisibleForTesting2
    public boolean dropdownOpen;
    /**
     * Arrow angles in degrees: -180 turns the arrow around while the dropdown is open, and 0
     * restores it.
     */
    public final float openRotation = -180f;
    public final float closedRotation = 0f;

    // The account currently marked as selected in the dropdown.
    @VisibleForTesting2
    public ReplyFromAccount selectedAccount;

    public ReplyFromAccountAdapter(final Context context) {
        super(context, R.layout.actionbar_account_spinner_title, R.id.account_address);

        ReplyFromAccountAdapter.formattedEmailAddressFormat = getContext().getString(R.string.formatted_email_address);
        // Cached once so that each row's getTypeIndex can index into it to pick the icon.
        this.accountTypes = Account.Type.values();
        ReplyFromAccountAdapter.animationDuration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public void addAccounts(final List<ReplyFromAccount> accounts) {
        for (final ReplyFromAccount account : accounts) {
            add(account);
        }
    }

    public final View createAccountView(final int position, @Nullable2 View view, @NonNull2 final ViewGroup parent, final int layoutId) {
        final ReplyFromAccount replyFromAccount = getItem(position);

        // A recycled view is reused as it is, and only a null view is inflated. attachToRoot is
        // false so that the parent adds the view itself.
        if (view == null) {
            final LayoutInflater inflater = getInflater();
            view = inflater.inflate(layoutId, parent, false);
        }
        final TextView addressTextView = (TextView) view.findViewById(R.id.account_address);
        addressTextView.setText(replyFromAccount.address);
        // Only the dropdown row layout has the icon and checkbox views, so the title layout skips
        // this block.
        if (layoutId == R.layout.actionbar_account_spinner_items) {
            final ImageView accountTypeIconView = (ImageView) view.findViewById(R.id.account_type_icon);
            final int icon = Account.getIconResource(this.accountTypes[replyFromAccount.account.getTypeIndex()]);
            accountTypeIconView.setImageDrawable(view.getResources().getDrawable(icon));
            final ImageView checkBox = (ImageView) view.findViewById(R.id.account_checkbox);
            // An item counts as selected only when both its name and its address match
            // selectedAccount. TextUtils.equals treats two nulls as equal.
            if ((selectedAccount != null) &&
                    TextUtils.equals(selectedAccount.name, replyFromAccount.name) &&
                    TextUtils.equals(selectedAccount.address, replyFromAccount.address)) {
                checkBox.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_circle_check));
                addressTextView.setTextColor(getContext().getResources().getColor(com.ws1.wha.R.color.denim3));
            } else {
                checkBox.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_circle_uncheck));
                addressTextView.setTextColor(getContext().getResources().getColor(R.color.actionbar_account_text_color));
            }
        }

        return view;
    }

    public final void rotateArrow(@NonNull2 final ImageView dropDownArrowView, final float finalRotation) {
        dropDownArrowView.animate().rotation(finalRotation).setDuration(ReplyFromAccountAdapter.animationDuration).start();
    }

    /**
     * Created on first use and kept for later rows.
     */
    public LayoutInflater getInflater() {
        if (this.inflater == null) {
            this.inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return this.inflater;
    }

    public void setSelectedAccount(@NonNull2 final ReplyFromAccount replyFromAccount) {
        this.selectedAccount = replyFromAccount;
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        return createAccountView(position, convertView, parent, R.layout.actionbar_account_spinner_items);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View view = createAccountView(position, convertView, parent, R.layout.actionbar_account_spinner_title);
        final ImageView dropDownArrowView = (ImageView) view.findViewById(R.id.dropdown_arrow);

        // Runs on every title redraw, so the arrow animates toward the angle for the current
        // dropdownOpen value over the platform's short animation time.
        if (this.dropdownOpen) {
            rotateArrow(dropDownArrowView, openRotation);
        } else {
            rotateArrow(dropDownArrowView, closedRotation);
        }

        return view;
    }

    public void setDropdownOpen(final boolean dropdownOpen) {
        this.dropdownOpen = dropdownOpen;
        notifyDataSetChanged();
    }
}
