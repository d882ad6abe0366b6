package com.jalvidor.unified.ui;

import android.view.View;

import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentManager;

import com.jalvidor.email.R;

import d0.e.a.d;

import java.util.HashMap;

import u.j2.i_2;
import u.j2.t.f0;
import u.j2.t.u_2;
import u.y_2;

@y_2(bv = {1, 0, 3}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0006\b\u0016\u0018\0 \r2\u00020\u0001:\u0001\rB\u0005\u00a2\u0006\u0002\u0010\u0002R\u0014\u0010\u0003\u001a\u00020\u00048TX\u0094\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0005\u0010\u0006R\u0014\u0010\u0007\u001a\u00020\b8TX\u0094\u0004\u00a2\u0006\u0006\u001a\u0004\b\t\u0010\nR\u0014\u0010\u000b\u001a\u00020\b8TX\u0094\u0004\u00a2\u0006\u0006\u001a\u0004\b\f\u0010\n\u00a8\u0006\u000e", d2 = {"Lcom/jalvidor/unified/ui/GsuiteFlagOneTimeAlertDialog;", "Lcom/jalvidor/unified/ui/AbstractShowOnceDialogFragment;", "()V", "key", "", "getKey", "()Ljava/lang/String;", "messageResourceID", "", "getMessageResourceID", "()I", "titleResourceID", "getTitleResourceID", "Companion", "SampleMail_playstoreRelease"}, k = 1, mv = {1, 1, 16})
public class GsuiteFlagOneTimeAlertDialog extends AbstractShowOnceDialogFragment {
    @d
    public static final String FRAGMENT_TAG = "GsuiteFlagAlertDialogFragment";
    public static final String ALERT_TAG = "GsuiteFlagAlertDialogFragment";
    public static final Companion companion = new Companion((u_2)null);
    public HashMap cachedViews;

    @i_2
    public static final void show(@d FragmentManager fragmentManager) {
        companion.show(fragmentManager);
    }

    @Override
    @d
    public String getKey() {
        return "GsuiteFlagAlertDialogFragment";
    }

    @Override
    public int getMessageResourceID() {
        return R.string.alert_message_flag_action_gsuite;
    }

    @Override
    public int getTitleResourceID() {
        return R.string.alert_title_flag_action_gsuite;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if(this.cachedViews != null) {
            this.cachedViews.clear();
        }

    }

    @Override
    public View _$_findCachedViewById(int viewId) {
        if(this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }

        View view = (View)this.cachedViews.get(Integer.valueOf(viewId));
        if(view == null) {
            View rootView = this.getView();
            if(rootView == null) {
                return null;
            }

            view = rootView.findViewById(viewId);
            this.cachedViews.put(Integer.valueOf(viewId), view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(u_2 marker) {
            this();
        }

        @i_2
        public final void show(@d FragmentManager fragmentManager) {
            f0.f(fragmentManager, "fragmentManager");
            GsuiteFlagOneTimeAlertDialog dialog = this.create();
            dialog.show(fragmentManager, GsuiteFlagOneTimeAlertDialog.ALERT_TAG);
        }

        @VisibleForTesting
        @d
        public final GsuiteFlagOneTimeAlertDialog create() {
            GsuiteFlagOneTimeAlertDialog gsuiteAlert = new GsuiteFlagOneTimeAlertDialog();
            return gsuiteAlert;
        }
    }
}
