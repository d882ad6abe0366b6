/*
 * Names the display states of a file item: default, highlighted and selected.
 */
package com.selnenia.workspace.files;

public enum FileViewState {

    STATE_DEFAULT, STATE_HIGHLIGHTED, STATE_SELECTED
}
