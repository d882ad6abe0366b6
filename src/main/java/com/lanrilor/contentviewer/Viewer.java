/*
 * Hosts a content viewer inside a RelativeLayout. open attaches this view to the caller's
 * container, works out the MIME type and asks the factory for a viewer. It then dispatches by the
 * viewer's kind: source viewers also get the ContentSource, file viewers get only the
 * configuration, and any other result shows a non-cancelable unsupported-file dialog.
 */
package com.lanrilor.contentviewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

/**
 * Viewer is a class which encapsulates the implementation of each of the
 * viewers supported. It has APIs which keep the internal details of viewer
 * implementation hidden from the external world.
 */
public class Viewer extends RelativeLayout {
	private ViewerFactory viewerFactory;
	private String fileScheme = "file://";
	private Viewer self = null;

	public Viewer(Context context) {
		this(context, null);
	}

	public Viewer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Viewer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context)
				.inflate(R.layout.view, this);

		// The field initializer leaves self null when this body runs, so self always ends up equal
		// to this, and it is the value open hands to the viewers.
		if (self == null) {
			self = this;
		}

		viewerFactory = new DefaultViewerFactory();
	}

	/**
	 * This is the method used for the client to open a given file
	 */
	public void open(@NonNull Activity activity, @NonNull final ViewerConfiguration configuration,
					 ContentSource source, @NonNull View contentView) {
		((ViewGroup) contentView).addView(this);

		// The view is added to the container before the try, so it stays attached even when
		// opening fails. A contentView that is not a ViewGroup throws ClassCastException, which is
		// not caught.
		try {
			// try to assign the contentType.
			String contentType = configuration.getContentType();
			String extension = "";

			// A type is derived from the URL only when the configuration gives none. For example,
			// a URL ending in report.pdf gives extension pdf and type application/pdf, while an
			// unknown extension yields a null type.
			if (TextUtils.isEmpty(contentType)) {
				extension = MimeTypeMap.getFileExtensionFromUrl(configuration.getFileUrl());
				contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			}
			ContentViewer viewer = viewerFactory.createViewer(contentType, getContext());

			if (viewer instanceof SourceContentViewer) {
				((SourceContentViewer) viewer)
						.open(activity, configuration, self, source);
			} else if (viewer instanceof FileContentViewer) {
				((FileContentViewer) viewer)
						.open(activity, configuration, self);
			} else {
				// not supported - show disclaimer
				showUnsupportedDialog(activity);
			}

		} catch (Exception e) {
			// Any failure, including one from the viewer's own open, is only logged, so the caller
			// gets no error and no dialog is shown.
			Log.e("Viewer.open", "Exception in opening viewer: " + e.getMessage());
		}
	}

	private void showUnsupportedDialog(Activity activity) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogTheme);
		builder.setMessage(activity.getResources()
								   .getString(R.string.file_not_supported));
		builder.setCancelable(false);
		builder.setPositiveButton(activity.getResources()
										  .getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}
}
