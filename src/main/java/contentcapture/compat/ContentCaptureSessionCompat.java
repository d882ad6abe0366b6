package contentcapture.compat;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStructure;
import android.view.autofill.AutofillId;
import android.view.contentcapture.ContentCaptureSession;

import androidx.annotation.RestrictTo;

import java.util.List;
import java.util.Objects;

import capture.BaseConfig;

import annotation2.RequiresApi;

/**
 * Represents the conversation between a host app and the Android system for content capture on
 * behalf of a view.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ContentCaptureSessionCompat implements BaseConfig {
  // Must be set to true and passed to notifyViewAppeared when the first node (i.e., root) is added
  // to the tree.
  public static final String TREAT_AS_VIEW_TREE_APPEARING_KEY = "TREAT_AS_VIEW_TREE_APPEARING";
  // Must be set to true and passed to notifyViewAppeared when the last node (i.e., root) is added
  // to the tree.
  public static final String TREAT_AS_VIEW_TREE_APPEARED_KEY = "TREAT_AS_VIEW_TREE_APPEARED";

  /**
   * Held as Object, so the field's type does not name ContentCaptureSession, which exists only
   * from API 29. Every use casts it back.
   */
  public final Object session;

  /**
   * The host view. Its autofill id is the parent of virtual ids, and its structure is the root
   * marker in the fallbacks below.
   */
  public final View view;

  @RequiresApi(29)
  public ContentCaptureSessionCompat(ContentCaptureSession session, View view) {
    this.session = session;
    this.view = view;
  }

  /**
   * Wraps a platform {@link ContentCaptureSession} object.
   *
   * @param session the {@link ContentCaptureSession} instance
   * @param view the view
   * @return a new {@link ContentCaptureSessionCompat} instance
   */
  @RequiresApi(29)
  public static ContentCaptureSessionCompat wrap(ContentCaptureSession session, View view) {
    return new ContentCaptureSessionCompat(session, view);
  }

  /** See {@link ContentCaptureSession#newAutofillId(AutofillId, long)}. */
  @Override
  public AutofillId newAutofillId(long virtualId) {
    // Virtual ids are created under the host view's autofill id. Below API 29 this returns null.
    if (Build.VERSION.SDK_INT >= 29) {
      AutofillIdCompat autofillId = ContentCaptureCompat.getAutofillIdCompat(view);
      Objects.requireNonNull(autofillId);
      return Api29Impl.newAutofillId(
          (ContentCaptureSession) session, autofillId.getAutofillId(), virtualId);
    }
    return null;
  }

  /** See {@link ContentCaptureSession#newVirtualViewStructure(AutofillId, long)}. */
  @Override
  public ViewStructureCompat newVirtualViewStructure(AutofillId parentId, long virtualId) {
    // Returns null below API 29. parentId is passed through unchanged.
    return Build.VERSION.SDK_INT >= 29
        ? ViewStructureCompat.wrap(
            Api29Impl.newVirtualViewStructure(
                (ContentCaptureSession) session, parentId, virtualId))
        : null;
  }

  /**
   * See {@link ContentCaptureSession#notifyViewAppeared(ViewStructure)}. If running on API level <
   * 29, content capture is not supported and this method does nothing.
   */
  @Override
  public void notifyViewAppeared(ViewStructure structure) {
    if (Build.VERSION.SDK_INT >= 29) {
      Api29Impl.notifyViewAppeared((ContentCaptureSession) session, structure);
    }
  }

  /**
   * See {@link ContentCaptureSession#notifyViewsAppeared(List)}. If running on API level < 34,
   * content capture implementation falls back to
   * notifyViewAppeared(TREAT_AS_VIEW_TREE_APPEARING),
   * notifyViewAppeared(subtree),...,notifyViewAppeared(subtree),notifyViewAppeared(TREAT_AS_VIEW_TREE_APPEARED).
   * If running on API level < 29, content capture is not supported and this method does nothing.
   */
  @Override
  public void notifyViewsAppeared(List<ViewStructure> structures) {
    // API 34 reports the whole list in one call. On 29 to 33 a batch is emulated: an appearing
    // marker from the host view, each structure in list order, then an appeared marker. An empty
    // list still sends both markers.
    if (Build.VERSION.SDK_INT >= 34) {
      Api34Impl.notifyViewsAppeared((ContentCaptureSession) session, structures);
    } else if (Build.VERSION.SDK_INT >= 29) {
      ViewStructure rootStructure = Api29Impl.newViewStructure((ContentCaptureSession) session, view);
      // The marker flag lives in the structure's extras. The order appearing, items, appeared must
      // be kept.
      Api23Impl.getExtras(rootStructure).putBoolean(TREAT_AS_VIEW_TREE_APPEARING_KEY, true);
      Api29Impl.notifyViewAppeared((ContentCaptureSession) session, rootStructure);
      for (int i = 0; i < structures.size(); i++) {
        Api29Impl.notifyViewAppeared((ContentCaptureSession) session, structures.get(i));
      }
      // A fresh structure is built for the closing marker. Reusing rootStructure would send one
      // that also carries the appearing flag.
      ViewStructure rootStructureCopy = Api29Impl.newViewStructure((ContentCaptureSession) session, view);
      Api23Impl.getExtras(rootStructureCopy).putBoolean(TREAT_AS_VIEW_TREE_APPEARED_KEY, true);
      Api29Impl.notifyViewAppeared((ContentCaptureSession) session, rootStructureCopy);
    }
  }

  /**
   * See {@link ContentCaptureSession#notifyViewDisappeared(AutofillId)}. If running on API level <
   * 29, content capture is not supported and this method does nothing.
   */
  @Override
  public void notifyViewDisappeared(AutofillId id) {
    if (Build.VERSION.SDK_INT >= 29) {
      Api29Impl.notifyViewDisappeared((ContentCaptureSession) session, id);
    }
  }

  /**
   * See {@link ContentCaptureSession#notifyViewsDisappeared(AutofillId, long[])}. If running on API
   * level < 34, content capture implementation falls back to
   * notifyViewAppeared(TREAT_AS_VIEW_TREE_APPEARING), notifyViewsDisappeared,
   * notifyViewAppeared(TREAT_AS_VIEW_TREE_APPEARED). If running on API level < 29, content capture
   * is not supported and this method does nothing.
   */
  @Override
  public void notifyViewsDisappeared(long[] virtualIds) {
    // From API 34 the disappearance is sent directly. On 29 to 33 it is wrapped in the same
    // appearing and appeared markers as notifyViewsAppeared.
    if (Build.VERSION.SDK_INT >= 34) {
      AutofillIdCompat autofillId = ContentCaptureCompat.getAutofillIdCompat(view);
      Objects.requireNonNull(autofillId);
      Api29Impl.notifyViewsDisappeared(
          (ContentCaptureSession) session, autofillId.getAutofillId(), virtualIds);
    } else if (Build.VERSION.SDK_INT >= 29) {
      ViewStructure RootStructure = Api29Impl.newViewStructure((ContentCaptureSession) session, view);
      Api23Impl.getExtras(RootStructure).putBoolean(TREAT_AS_VIEW_TREE_APPEARING_KEY, true);
      Api29Impl.notifyViewAppeared((ContentCaptureSession) session, RootStructure);
      // The virtual ids are removed relative to the host view's autofill id.
      AutofillIdCompat autofillId = ContentCaptureCompat.getAutofillIdCompat(view);
      Objects.requireNonNull(autofillId);
      Api29Impl.notifyViewsDisappeared(
          (ContentCaptureSession) session, autofillId.getAutofillId(), virtualIds);
      ViewStructure RootStructureCopy = Api29Impl.newViewStructure((ContentCaptureSession) session, view);
      Api23Impl.getExtras(RootStructureCopy).putBoolean(TREAT_AS_VIEW_TREE_APPEARED_KEY, true);
      Api29Impl.notifyViewAppeared((ContentCaptureSession) session, RootStructureCopy);
    }
  }

  /**
   * See {@link ContentCaptureSession#notifyViewTextChanged(AutofillId, CharSequence)}. If running
   * on API level < 29, content capture is not supported and this method does nothing.
   */
  @Override
  public void notifyViewTextChanged(AutofillId id, CharSequence charSequence) {
    if (Build.VERSION.SDK_INT >= 29) {
      Api29Impl.notifyViewTextChanged((ContentCaptureSession) session, id, charSequence);
    }
  }

  /**
   * Notifies the session that the views with virtual id {@code Long.MIN_VALUE} under this view
   * disappeared. If running on API level < 29, content capture is not supported and this method
   * does nothing.
   */
  @Override
  public void flush() {
    // Sends one disappearance, with Long.MIN_VALUE as the only virtual id under the host view.
    if (Build.VERSION.SDK_INT >= 29) {
      AutofillIdCompat autofillId = ContentCaptureCompat.getAutofillIdCompat(view);
      Objects.requireNonNull(autofillId);
      Api29Impl.notifyViewsDisappeared(
          (ContentCaptureSession) session,
          autofillId.getAutofillId(),
          new long[] {Long.MIN_VALUE});
    }
  }

  /** Returns the underlying {@link ContentCaptureSession} instance. */
  @RequiresApi(29)
  public ContentCaptureSession getContentCaptureSession() {
    // The cast is valid only from API 29, where the constructor stored a ContentCaptureSession.
    return (ContentCaptureSession) ContentCaptureSessionCompat.this.session;
  }

  /**
   * Used here only inside branches already at API 29 or higher.
   */
  @RequiresApi(23)
  public static class Api23Impl {
    public static Bundle getExtras(ViewStructure structure) {
      return structure.getExtras();
    }
  }

  /**
   * Each method forwards straight to ContentCaptureSession, so callers must be on API 29 or
   * higher.
   */
  @RequiresApi(29)
  public static class Api29Impl {

    public static AutofillId newAutofillId(ContentCaptureSession session, AutofillId hostVirtualParentId, long virtualChildId) {
      return session.newAutofillId(hostVirtualParentId, virtualChildId);
    }

    public static ViewStructure newViewStructure(ContentCaptureSession session, View view) {
      return session.newViewStructure(view);
    }

    public static ViewStructure newVirtualViewStructure(ContentCaptureSession session, AutofillId hostVirtualParentId, long virtualChildId) {
      return session.newVirtualViewStructure(hostVirtualParentId, virtualChildId);
    }

    public static void notifyViewAppeared(ContentCaptureSession session, ViewStructure structure) {
      session.notifyViewAppeared(structure);
    }

    public static void notifyViewDisappeared(ContentCaptureSession session, AutofillId hostVirtualParentId) {
      session.notifyViewDisappeared(hostVirtualParentId);
    }

    public static void notifyViewsDisappeared(ContentCaptureSession session, AutofillId hostVirtualParentId, long[] virtualChildIds) {
      session.notifyViewsDisappeared(hostVirtualParentId, virtualChildIds);
    }

    public static void notifyViewTextChanged(ContentCaptureSession session, AutofillId charSequence, CharSequence text) {
      session.notifyViewTextChanged(charSequence, text);
    }
  }

  /**
   * Called only after an API 34 check, because the list form of notifyViewsAppeared needs that
   * level.
   */
  @RequiresApi(34)
  public static class Api34Impl {

    public static void notifyViewsAppeared(ContentCaptureSession contentCaptureSession, List<ViewStructure> viewStructures) {
      contentCaptureSession.notifyViewsAppeared(viewStructures);
    }
  }
}
