package com.jalvidor.unified.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import concurrent.BackgroundExecutor;
import com.jalvidor.notifications.FailedOpNotifier;

import d0.e.a.d;
import d0.e.a.e_2;

import java.util.HashMap;

import u.j2.i_2;
import u.j2.t.f0;
import u.j2.t.u_2;
import u.y_2;

@y_2(bv = {1, 0, 3}, d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u000f2\u00020\u0001:\u0001\u000fB\u0005\u00a2\u0006\u0002\u0010\u0002J\u001f\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0010\u00a2\u0006\u0002\b\tJ\u0018\u0010\n\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0002J\u0012\u0010\u000b\u001a\u00020\f2\b\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0016\u00a8\u0006\u0010", d2 = {"Lcom/jalvidor/unified/ui/DraftSyncFailedDialogFragment;", "Lcom/jalvidor/unified/ui/BaseDraftRedirectDialogFragment;", "()V", "cleanUp", "", "context", "Landroid/content/Context;", "accountId", "", "cleanUp$SampleMail_playstoreRelease", "deleteDraftOpsWithFatalError", "onCreateDialog", "Landroid/app/Dialog;", "savedInstanceState", "Landroid/os/Bundle;", "Companion", "SampleMail_playstoreRelease"}, k = 1, mv = {1, 1, 16})
public final class DraftSyncFailedDialogFragment extends BaseDraftRedirectDialogFragment {
    @d
    public static final String DIALOG_TAG = "draftFailDialogTag";
    public static final Companion companion = new Companion((u_2)null);
    public HashMap cachedViews;

    private final void deleteDraftOpsWithFatalError(Context context, long accountId) {
        BackgroundExecutor.execute(new DeleteDraftOpsTask(context, accountId));
    }

    @Override
    public void cleanUp(@e_2 Context context, long accountId) {
        if (context != null) {
            this.deleteDraftOpsWithFatalError(context, accountId);
        }

        this.dismissAllowingStateLoss();
    }

    @Override
    @d
    public Dialog onCreateDialog(@e_2 Bundle savedInstanceState) {
        Bundle args = this.getArguments();
        Long sendMailOpId = args != null?Long.valueOf(args.getLong("sendMailOpIdKey")):null;
        Context ctx = this.getContext();
        Context appContext = ctx != null?ctx.getApplicationContext():null;
        if(appContext != null && sendMailOpId != null) {
            FailedOpNotifier.getInstance(appContext).cancel(sendMailOpId.longValue());
        }

        return super.onCreateDialog(savedInstanceState);
    }

    @i_2
    @d
    public static final DraftSyncFailedDialogFragment newInstance(long sendMailOpId, @d String errorTitle, @d String errorDescription, boolean showingInDraft) {
        return companion.create(sendMailOpId, errorTitle, errorDescription, showingInDraft);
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

        // Uses false for showingInDraft when bit 8 of the mask is set
        public static DraftSyncFailedDialogFragment create$default(Companion companion, long sendMailOpId, String errorTitle, String errorDescription, boolean showingInDraft, int mask, Object marker) {
            return companion.create(sendMailOpId, errorTitle, errorDescription, (mask & 8) != 0 ? false : showingInDraft);
        }

        public Companion(u_2 marker) {
            this();
        }

        @i_2
        @d
        public final DraftSyncFailedDialogFragment create(long sendMailOpId, @d String errorTitle, @d String errorDescription, boolean showingInDraft) {
            f0.f(errorTitle, "errorTitle");
            f0.f(errorDescription, "errorDescription");
            DraftSyncFailedDialogFragment draftFailedDialog = new DraftSyncFailedDialogFragment();
            Bundle args = new Bundle(4);
            args.putString("errorTitle", errorTitle);
            args.putString("errorDesc", errorDescription);
            args.putLong("sendMailOpIdKey", sendMailOpId);
            args.putBoolean("showingInDraft", showingInDraft);
            draftFailedDialog.setArguments(args);
            return draftFailedDialog;
        }
    }
}
