/*
 * Abstract data-binding base for the file manager item with preview. It holds the filename, sender
 * and size text views, the info button and the file-type image. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with the file_manager_with_preview_item layout, and both bind
 * overloads end in ViewDataBinding's bind. The overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent(). Because the class is abstract, the instance returned is a
 * subclass created by the data-binding machinery, which supplies the views to this constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import annotation2.NonNull2;
import annotation2.Nullable;

public abstract class FileManagerWithPreviewItemBinding extends ViewDataBinding {

  @NonNull2
  public final AWTextView fileItemFilename;

  @NonNull2
  public final ImageButton fileItemInfo;

  @NonNull2
  public final AWTextView fileItemSender;

  @NonNull2
  public final AWTextView fileItemSize;

  @NonNull2
  public final ImageView fileItemType;

  public FileManagerWithPreviewItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AWTextView fileItemFilename, ImageButton fileItemInfo,
      AWTextView fileItemSender, AWTextView fileItemSize, ImageView fileItemType) {
    // _localFieldCount sizes the base class's table of observed fields for the subclass.
    super(_bindingComponent, _root, _localFieldCount);
    this.fileItemFilename = fileItemFilename;
    this.fileItemInfo = fileItemInfo;
    this.fileItemSender = fileItemSender;
    this.fileItemSize = fileItemSize;
    this.fileItemType = fileItemType;
  }

  @NonNull2
  public static FileManagerWithPreviewItemBinding inflate(@NonNull2 LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  public static FileManagerWithPreviewItemBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, with the default binding component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  @Deprecated
  public static FileManagerWithPreviewItemBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.file_manager_with_preview_item, root, attachToRoot, bindingComponent);
  }

  @NonNull2
  @Deprecated
  public static FileManagerWithPreviewItemBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.file_manager_with_preview_item, null, false, bindingComponent);
  }

  public static FileManagerWithPreviewItemBinding bind(@NonNull2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FileManagerWithPreviewItemBinding bind(@NonNull2 View view,
      @Nullable Object bindingComponent) {
    // The layout id tells the data-binding lookup which binding class to create for view, and the
    // result is cast to this type.
    return (FileManagerWithPreviewItemBinding)bind(bindingComponent, view, R.layout.file_manager_with_preview_item);
  }
}
