/*
 * Shows one account row in the navigation drawer. init runs from both constructors: it inflates
 * the row layout into this view, binds the children and loads the border drawable. bindAccount
 * needs all of these, so init must finish first. The two typefaces are static, loaded by the first
 * instance and reused by every later row. bindAccount fills in the background, icon, color strip,
 * arrow and labels, and setLabels can also relabel the row by itself.
 */
package com.jalvidor.unified.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvidor.email.R;
import com.jalvidor.common.ui.FontUtils;
import com.jalvidor.unified.providers.Account;

import e.b.i0;
import e.b.j0;
import e.b.y0;

import h.c.a.d_2;

/**
 * A custom view that displays an Account's icon, color, name and email address
 * for Account list items in the Drawer / Nav Screen.
 */
public class NavDrawerAccountItemView extends RelativeLayout {

    /**
     * Guards the one-time typeface load in init; it is never reset, so the typefaces persist while
     * the class stays loaded.
     */
    private static boolean typefacesLoaded = false;

    @y0
    public static Typeface emailTypeface;
    @y0
    public static Typeface nameTypeface;

    @BindView(R.id.account_color)
    public View accountColorView;

    @BindView(R.id.account_type_icon)
    public ImageView accountIconImageView;

    @BindView(R.id.dropdown_arrow)
    public ImageView dropdownArrowImageView;

    @BindView(R.id.name)
    public TextView accountNameTextView;

    @BindView(R.id.email)
    public TextView accountEmailTextView;

    private Drawable bottomBorderDrawable;

    private Account account;

    public NavDrawerAccountItemView(@i0 final Context context) {
        super(context);
        init(context);
    }

    public NavDrawerAccountItemView(@i0 final Context context, @i0 final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(@i0 final Context context) {

        final Resources res = context.getResources();
        // The layout is inflated with this view as its parent, so its children become this row's
        // children and ButterKnife.bind can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.account_item, this);

        setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                res.getDimensionPixelSize(R.dimen.account_item_height)));

        // Must follow inflation, because the @BindView fields can only be filled once
        // account_item's children exist in this view.
        ButterKnife.bind(this);

        bottomBorderDrawable = res.getDrawable(R.drawable.transparent_bg_bottom_border);

        // Typefaces are shared by all instances and loaded only once
        if (!typefacesLoaded) {
            emailTypeface = FontUtils.getSecondaryTypeface();
            nameTypeface = FontUtils.getPrimaryTypeface(getContext());

            typefacesLoaded = true;
        }

        accountNameTextView.setTypeface(nameTypeface);
        accountEmailTextView.setTypeface(emailTypeface);
    }


    /**
     * Returns null until bindAccount has run, and setLabels then hides the email line.
     */
    @j0
    private String getAccountEmail() {
        return account != null ? account.getEmailAddress() : null;
    }

    /**
     * Binds the account to the item view.
     *
     * @param account The account to be bound to the view
     * @param isExpanded {@code true} if the expanded arrow needs to be displayed.
     */
    public void bindAccount(@i0 final Account account, final boolean isExpanded) {
        this.account = account;

        this.setBackground(account.showsBottomBorder() ? bottomBorderDrawable : null);

        final Resources res = getContext().getResources();

        Bitmap accountBitmap;

        // An icon id of zero means no icon, so the default mail icon is used; a nonzero id whose
        // result comes back null also falls back to that default.
        if (this.account.iconResourceId == 0) {
            accountBitmap = d_2.d(res.getDrawable(R.drawable.ic_imap_mail_light));
        } else {
            accountBitmap = d_2.d(res.getDrawable(this.account.iconResourceId));
            if (accountBitmap == null) {
                accountBitmap = d_2.d(res.getDrawable(R.drawable.ic_imap_mail_light));
            }
        }

        accountIconImageView.setImageDrawable(new BitmapDrawable(res, accountBitmap));

        final int accColor = this.account.getColor(res);
        accountColorView.setBackgroundColor(accColor);

        // An expanded row gets an arrow built with the account color, and a collapsed row gets a
        // fixed drawable; if the built bitmap is null, the arrow image is cleared.
        dropdownArrowImageView.setImageDrawable(isExpanded
                ? createExpandedArrowDrawable(accColor)
                : getCollapsedArrowDrawable());

        setLabels(this.account.displayName, accColor);
    }

    @j0
    @y0
    public Drawable getCollapsedArrowDrawable() {
        return getResources().getDrawable(2131231908);
    }

    @j0
    @y0
    public Drawable createExpandedArrowDrawable(final int accountColor) {

        final Resources resources = getResources();

        final Bitmap expandedBitmap = d_2.a(resources,
                2131231904, accountColor);

        if (expandedBitmap != null) {
            return new BitmapDrawable(resources, expandedBitmap);
        }

        return null;
    }

    public void setLabels(@j0 final String accountName, final int accountColor) {
        accountColorView.setBackgroundColor(accountColor);

        final String accountEmail = getAccountEmail();
        final String nameText;

        // A null or empty display name falls back to the email address, so the name line is not
        // blank while an email exists.
        if (!TextUtils.isEmpty(accountName)) {
            nameText = accountName;
        } else {
            nameText = accountEmail;
        }

        accountNameTextView.setText(nameText);

        // The second line appears only if it adds something. A display name of "Work" with a
        // non-empty email shows both lines. An empty name puts the email on the first line and
        // hides the second.
        if (!TextUtils.equals(nameText, accountEmail) && !TextUtils.isEmpty(accountEmail)) {
            accountEmailTextView.setText(accountEmail);
            accountEmailTextView.setVisibility(VISIBLE);
        } else {
            accountEmailTextView.setVisibility(GONE);
        }
    }

    @j0
    public Account getAccount() {
        return account;
    }
}
