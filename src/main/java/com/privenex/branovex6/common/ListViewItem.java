/*
 * Pairs an image resource id with a text label, both fixed at construction.
 */
package com.privenex.branovex6.common;

public class ListViewItem {
	private int mListImage;
	private String mListText;
	
    public ListViewItem(int ResourceId, String text) {
    	mListImage = ResourceId;
    	mListText = text;
    }
}
