/*
 * Binds the eula layout: a RelativeLayout root holding an AWNextActionView, a TextView for the
 * decide text and a WebView for the EULA text. bind looks the three children up in that order and
 * reports the first one missing by resource name through Preconditions2.fail. The content field
 * needs no lookup, because it is the root itself.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrilor.simplifiedenrollment.views.AWNextActionView;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalvidor.email.R;
import app.util2.Preconditions2;

public final class EulaBinding implements ViewBinding {
  @NonNull2
  public final RelativeLayout rootView;

  @NonNull2
  public final AWNextActionView actionView;

  /**
   * Same object as rootView; bind fills both from the one root, so a change made through either
   * reference affects the same layout.
   */
  @NonNull2
  public final RelativeLayout content;

  @NonNull2
  public final TextView eulaDecideText;

  @NonNull2
  public final WebView eulaText;

  /**
   * Parameter names differ from the field names; the arguments map in order to actionView,
   * content, eulaDecideText and eulaText.
   */
  public EulaBinding(@NonNull2 RelativeLayout rootView, @NonNull2 AWNextActionView awsdkActionView,
      @NonNull2 RelativeLayout awsdkContent, @NonNull2 TextView awsdkEulaDecideText,
      @NonNull2 WebView awsdkEulatext) {
    this.rootView = rootView;
    this.actionView = awsdkActionView;
    this.content = awsdkContent;
    this.eulaDecideText = awsdkEulaDecideText;
    this.eulaText = awsdkEulatext;
  }

  @Override
  @NonNull2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static EulaBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static EulaBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching gives the root matching layout params. The
    // separate addView then requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout2.eula, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static EulaBinding bind(@NonNull2 View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id6.awsdk_action_view;
      AWNextActionView actionView = (AWNextActionView) ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      // The content container is the root layout itself.
      RelativeLayout content = (RelativeLayout) rootView;

      id = R.id6.awsdk_eula_decide_text;
      TextView eulaDecideText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (eulaDecideText == null) {
        break missingId;
      }

      id = R.id6.awsdk_eulatext;
      WebView eulaText = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (eulaText == null) {
        break missingId;
      }

      return new EulaBinding((RelativeLayout) rootView, actionView, content, eulaDecideText,
          eulaText);
    }
    // id holds the ID of the lookup that failed; for example, a missing WebView leaves id at
    // R.id6.awsdk_eulatext, and that entry's name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
