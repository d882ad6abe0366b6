package com.privenex.sdk;

/**
 * Opens a hyperlink the user followed in a document.
 */
public interface IUserHyperLink {
	void setHyperlinkInfo(String link);
}
