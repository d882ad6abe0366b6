/*
 * Binds the qr_scanner layout: a ConstraintLayout root with an OverlayView, a help
 * AppCompatTextView and a camera PreviewView, plus an optional bottom Guideline. bind first
 * fetches the guideline without checking it. It then requires the overlay, help text and preview
 * in that order, reporting the first one missing by resource name through Preconditions2.fail.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanrilor.qrcode.ui.OverlayView;
import com.jalvidor.email.R;
import app.util2.Preconditions2;

public final class QrScannerBinding implements ViewBinding {
  @NonNull2
  public final ConstraintLayout rootView;

  /**
   * May be null, since bind stores whatever the lookup returns without checking it; code that
   * reads it must handle null.
   */
  @Nullable
  public final Guideline guidelineBottom;

  @NonNull2
  public final OverlayView overlayView;

  @NonNull2
  public final AppCompatTextView qrHelpText;

  @NonNull2
  public final PreviewView viewFinder;

  /**
   * The guideline argument may be null; qrHelpTextView and qrViewFinder are stored as qrHelpText
   * and viewFinder.
   */
  public QrScannerBinding(@NonNull2 ConstraintLayout rootView,
      @Nullable Guideline guidelineBottom, @NonNull2 OverlayView overlayView,
      @NonNull2 AppCompatTextView qrHelpTextView, @NonNull2 PreviewView qrViewFinder) {
    this.rootView = rootView;
    this.guidelineBottom = guidelineBottom;
    this.overlayView = overlayView;
    this.qrHelpText = qrHelpTextView;
    this.viewFinder = qrViewFinder;
  }

  @Override
  @NonNull2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static QrScannerBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static QrScannerBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This binding inflates R.layout.qr_scanner, and bind uses R.id entries, unlike the R.layout2
    // and R.id6 entries of the other bindings in this package.
    View root = inflater.inflate(R.layout.qr_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static QrScannerBinding bind(@NonNull2 View rootView) {
    // The guideline is optional; each required view is looked up in turn and the first one
    // missing is reported by its resource name.
    int id;
    missingId: {
      // Fetched without assigning id and without a null check, so a missing guideline never stops
      // binding and is never named in the report.
      Guideline guidelineBottom =
          (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_bottom);
      // From here each required view follows the same pattern: id is set first, so a break leaves
      // it at the view that was absent.
      id = R.id.overlay_view;
      OverlayView overlayView = (OverlayView) ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.qr_help_text_view;
      AppCompatTextView qrHelpTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (qrHelpTextView == null) {
        break missingId;
      }

      id = R.id.qr_view_finder;
      PreviewView qrViewFinder = (PreviewView) ViewBindings.findChildViewById(rootView, id);
      if (qrViewFinder == null) {
        break missingId;
      }

      return new QrScannerBinding((ConstraintLayout) rootView, guidelineBottom, overlayView,
          qrHelpTextView, qrViewFinder);
    }
    // For example, if the overlay exists but the help text does not, id is R.id.qr_help_text_view
    // and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
