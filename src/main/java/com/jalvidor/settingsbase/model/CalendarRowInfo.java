package com.jalvidor.settingsbase.model;

/**
 * One calendar as a row of the default-calendar list: the calendar's uri, name, account and colour,
 * and whether the row is checked, that is, whether it is the default calendar.
 */
public class CalendarRowInfo {

    private String uri;
    private String displayName;
    private String accountName;
    private String accountType;
    private int color;
    private boolean checked;

    public String getUri() {
        return uri;
    }

    public void setUri(final String uri) {
        this.uri = uri;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    /** The calendar's account, an email address. */
    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(final String accountName) {
        this.accountName = accountName;
    }

    /** The email address of the calendar's account (its account name). */
    public String getEmail() {
        return accountName;
    }

    public void setAccountType(final String accountType) {
        this.accountType = accountType;
    }

    public int getColor() {
        return color;
    }

    public void setColor(final int color) {
        this.color = color;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(final boolean checked) {
        this.checked = checked;
    }

    /** Marks the row as the default calendar's, which the list shows checked. */
    public void setDefault(final boolean isDefault) {
        this.checked = isDefault;
    }
}
