package com.privenex.sdk;

public interface IUserExtractText {
	void onExtractTextFromPage(int foundPage, String currentText);
	void onTotalLoadComplete(int findCount);
}
