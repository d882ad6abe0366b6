package com.jalvidor.email.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.Account;

/**
 * A button of the account type selection: it stands for one {@link Account.Type}, given in the
 * layout by its {@code accountType} attribute (the enum values are the ordinals of
 * Account.Type). Without the attribute the button stands for {@link Account.Type#INVALID}.
 */
public class AccountButton extends AppCompatButton {

    @NonNull
    private Account.Type identifier = Account.Type.INVALID;

    public AccountButton(Context context) {
        super(context);
    }

    public AccountButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readIdentifier(context, attrs);
    }

    public AccountButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readIdentifier(context, attrs);
    }

    private void readIdentifier(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AccountButton);
        try {
            final int ordinal = a.getInt(R.styleable.AccountButton_accountType,
                    Account.Type.INVALID.ordinal());
            final Account.Type[] types = Account.Type.values();
            if (ordinal >= 0 && ordinal < types.length) {
                identifier = types[ordinal];
            }
        } finally {
            a.recycle();
        }
    }

    /**
     * The account type this button stands for.
     */
    @NonNull
    public Account.Type getIdentifier() {
        return identifier;
    }
}
