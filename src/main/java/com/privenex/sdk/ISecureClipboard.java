package com.privenex.sdk;

/**
 * The host's clipboard policy: copied text passes through it before it reaches the clipboard, and
 * pasted text before it reaches the document.
 */
public interface ISecureClipboard {
	/**
	 * @return the text to put on the clipboard
	 */
	String setBeforeCopyCut(String text);

	/**
	 * @param text the clipboard's text, or null when it holds none
	 * @return the text to paste
	 */
	String setBeforePaste(String text);

	boolean hasContent();
}
