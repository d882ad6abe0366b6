/*
 * Holds the certificate info note item: a LinearLayout root and its cert_list_note text view. bind
 * looks up the note and throws when it is missing. inflate builds cert_info_note_item, optionally
 * adds it to a parent, and then binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CertInfoNoteItemBinding implements ViewBinding {
	@NonNull2
    public final AWTextView certListNote;
	@NonNull2
    public final LinearLayout rootLayout;

	public CertInfoNoteItemBinding(@NonNull2 LinearLayout linearLayout, @NonNull2 AWTextView noteView) {
		this.rootLayout = linearLayout;
		this.certListNote = noteView;
	}

	@NonNull2
	public static CertInfoNoteItemBinding bind(@NonNull2 View view) {
		AWTextView noteView = (AWTextView) ViewBindings.findChildViewById(view, R.id.cert_list_note);
		if (noteView != null) {
			// The root must be a LinearLayout for this cast to succeed.
			return new CertInfoNoteItemBinding((LinearLayout) view, noteView);
		}
		// The exception text ends with the resource name of cert_list_note.
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.cert_list_note)));
	}

	@NonNull2
	public static CertInfoNoteItemBinding inflate(@NonNull2 LayoutInflater layoutInflater) {
		// Delegates with no parent and no attachment, so no parent layout parameters apply.
		return inflate(layoutInflater, null, false);
	}

	@NonNull2
	public static CertInfoNoteItemBinding inflate(@NonNull2 LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
		View view = layoutInflater.inflate(R.layout.cert_info_note_item, viewGroup, false);
		if (attachToParent) {
			viewGroup.addView(view);
		}
		return bind(view);
	}

	@Override
	@NonNull2
	public LinearLayout getRoot() {
		return this.rootLayout;
	}
}
