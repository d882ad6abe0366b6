package com.jalvidor.unified.ui;

import java.util.ArrayList;

/**
 * Interface that defines a mailbox selection host.
 */
public interface MailboxSelectionHost {

    /**
     * Add a mailbox change observer
     */
    void addObserver(MailboxChangeObserver observer);

    /**
     * Remove a mailbox change observer
     */
    void removeObserver(MailboxChangeObserver observer);

    void clear();

    int getSize();

    /**
     * Names and selected names are kept and set as separate lists.
     */
    ArrayList<String> getNames();

    ArrayList<String> getSelectedNames();

    void setNames(ArrayList<String> names);

    void setSelectedNames(ArrayList<String> names);

}
