/*
 * View binding for item_photo_editor, whose root is a PhotoEditorView holding a frame, a
 * QuickContactImageView photo and a triangle affordance image. bind looks up the three children in
 * field order and requires all of them. On the first missing id it throws NullPointerException
 * with that resource name, and any later ids are not checked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvidor.contacts.editor.PhotoEditorView;
import com.jalvidor.contacts.widget.QuickContactImageView;
import com.jalvidor.email.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PhotoEditorItemBinding implements ViewBinding {
  @NonNull
  public final PhotoEditorView root;

  @NonNull
  public final View frame;

  @NonNull
  public final QuickContactImageView photo;

  @NonNull
  public final ImageView photoTriangleAffordance;

  public PhotoEditorItemBinding(@NonNull PhotoEditorView rootView, @NonNull View frame,
      @NonNull QuickContactImageView photo, @NonNull ImageView photoTriangleAffordance) {
    this.root = rootView;
    this.frame = frame;
    this.photo = photo;
    this.photoTriangleAffordance = photoTriangleAffordance;
  }

  @Override
  @NonNull
  public PhotoEditorView getRoot() {
    return root;
  }

  @NonNull
  public static PhotoEditorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoEditorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only, and attachment happens below so that bind always sees
    // the inflated root.
    View root = inflater.inflate(R.layout.item_photo_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoEditorItemBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it names the view that failed. For
    // example, if frame and photo are found but photo_triangle_affordance is not, the message
    // names photo_triangle_affordance.
    int id;
    missingId: {
      id = R.id.frame;
      View frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.photo;
      // findChildViewById is generic and casts to the declared type, so a view of another type
      // under this id fails with ClassCastException instead of the missing-id error.
      QuickContactImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.photo_triangle_affordance;
      ImageView photoTriangleAffordance = ViewBindings.findChildViewById(rootView, id);
      if (photoTriangleAffordance == null) {
        break missingId;
      }

      // The root cast to PhotoEditorView is checked only here, after all three lookups have
      // succeeded.
      return new PhotoEditorItemBinding((PhotoEditorView) rootView, frame, photo,
          photoTriangleAffordance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
