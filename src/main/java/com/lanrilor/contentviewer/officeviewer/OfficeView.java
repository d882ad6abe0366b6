package com.lanrilor.contentviewer.officeviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.contentviewer.ContentSource;
import com.lanrilor.contentviewer.ContentViewerUtil;
import com.lanrilor.contentviewer.ViewerConfiguration;
import com.privenex.viewer.sdk.BranoVexSDK;
import com.privenex.viewer.sdk.BranoVexSDKListener;

import java.io.FileNotFoundException;

/**
 * OfficeView
 */

public class OfficeView extends RelativeLayout implements BranoVexSDKListener {
	private BranoVexSDK branoVexSDK = null;
	private final String logTag = OfficeView.class.getName();
	private ContentViewerUtil contentViewerUtil;

	public OfficeView(Context context) {
		this(context, null);
	}

	public OfficeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OfficeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		contentViewerUtil = new ContentViewerUtil();
	}

	/**
	 * Created on first use and then reused; setmPOSDK can replace it beforehand.
	 */
	public BranoVexSDK getBranoVexSDK() {
		if (branoVexSDK == null) {
			branoVexSDK = new BranoVexSDK(getContext(), this);
		}
		return branoVexSDK;
	}

	public void openDocument(ViewerConfiguration configuration, ContentSource source) {

		try {
			byte[] inMemoryBytes = readFileBytes(source);
			// readFileBytes returns null when the file cannot be read, and that null is passed to
			// the SDK as is.
			if (getBranoVexSDK().POSDK_Open(configuration.getDocumentPath(), inMemoryBytes)) {
				// success
			} else {
				// getBranoVexSDK above has already created the instance, so the field is set
				// here.
				branoVexSDK.POSDK_Close();
			}
		} catch (Exception e) {
			// Any failure, including one thrown by the SDK, is only logged.
			Log.e(logTag, e.getMessage());
		}

	}

	public void b() {
		// Reads the field directly, so it throws NullPointerException if no SDK has been created
		// or set yet.
		branoVexSDK.POSDK_MovePage(1);
	}

	/**
	 * All listener callbacks below are left empty; this view reacts to none of them.
	 */
	@Override
	public void a() {
		// empty implementation
	}

	@Override
	public void a(int i) {
		// empty implementation
	}

	@Override
	public void b(int i) {
		// empty implementation
	}

	@Override
	public void a(int i, Bitmap bitmap) {
		// empty implementation
	}

	@Override
	public void c(int i) {
		// empty implementation
	}

	@Override
	public void d(int i) {
		// empty implementation
	}

	@Override
	public void a(String s, Rect rect) {
		// empty implementation
	}

	@Override
	public void e(int i) {
		// empty implementation
	}

	@Override
	public void c() {
		// empty implementation
	}

	@Override
	public void d() {
		// empty implementation
	}

	@Override
	public void e() {
		// empty implementation
	}

	@Override
	public void f(int i) {
		// empty implementation
	}

	/**
	 * Utility for mocking branoVexSDK
	 *
	 * @param branoVexSDK - {@link com.privenex.viewer.sdk.BranoVexSDK}
	 */
	@VisibleForTesting
	public void setmPOSDK(BranoVexSDK branoVexSDK) {
		this.branoVexSDK = branoVexSDK;
	}

	/**
	 * Utility to read the bytes of the source file
	 *
	 * @param source - {@link ContentSource}
	 * @return the byte representation of the file, or null if it could not be read
	 */
	@VisibleForTesting
	public byte[] readFileBytes(ContentSource source) {
		byte[] inMemoryBytes = null;
		try {
			// Both kinds of read failure are logged and swallowed; callers get null instead of an
			// exception.
			inMemoryBytes = contentViewerUtil.readBytes(source.getFilePath());
		} catch (FileNotFoundException fe) {
			Log.e(logTag, fe.getMessage());
		} catch (Exception e) {
			Log.e(logTag, e.getMessage());
		}
		return inMemoryBytes;
	}

	/**
	 * Sets the content viewer utility
	 *
	 * @param contentViewerUtil - {@link ContentViewerUtil}
	 */
	@VisibleForTesting
	public void setContentViewerUtil(ContentViewerUtil contentViewerUtil) {
		this.contentViewerUtil = contentViewerUtil;
	}
}
