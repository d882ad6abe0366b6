package com.privenex.office.docview;

/**
 * EvBaseView passes the document content size, not the view size, as width and height.
 */
public interface OnSurfaceChangedListener
{
	/**
	 * Invoked when the view's surface is changed.
	 * @param isLandscape whether current mode is in landscape or not
	 * @param width the width of the display rectangle.
	 * @param height the height of the display rectangle.
	 */
	public abstract void onSurfaceChanged(boolean isLandscape, int width, int height);
}
