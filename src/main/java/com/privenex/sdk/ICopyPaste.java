package com.privenex.sdk;

/**
 * Tells the host what went to or came from the clipboard.
 */
public interface ICopyPaste {
	/**
	 * @param text the copied text
	 * @param imagePath the file of a copied image, or null
	 */
	void afterCopy(String text, String imagePath);

	void afterPaste(String text);
}
