package com.jalvidor.unified.browse;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Attachment;

import java.util.HashMap;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3},
        d1 = {"\u0000,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0000\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0016J\u0012\u0010\u0005\u001a\u00020\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\bH\u0016J\u0010\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\u0004H\u0016J\u0010\u0010\f\u001a\u00020\n2\u0006\u0010\r\u001a\u00020\u000eH\u0016\u00a8\u0006\u000f"},
        d2 = {"Lcom/jalvidor/unified/browse/IndeterminateAttachmentProgressDialogFragment;", "Lcom/jalvidor/unified/browse/AttachmentProgressDialogFragment;", "()V", "isIndeterminate", "", "onCreateDialog", "Landroid/app/Dialog;", "savedInstanceState", "Landroid/os/Bundle;", "setIndeterminate", "", "indeterminate", "setProgress", "progress", "", "MailClient_playstoreRelease"}, k = 1, mv = {1, 1, 16})
public final class IndeterminateAttachmentProgressDialogFragment extends AttachmentProgressDialogFragment {
    public HashMap cachedViews;

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public View _$_findCachedViewById(int i) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        View cachedView = (View) this.cachedViews.get(Integer.valueOf(i));
        if (cachedView == null) {
            View view = getView();
            if (view == null) {
                return null;
            }
            cachedView = view.findViewById(i);
            this.cachedViews.put(Integer.valueOf(i), cachedView);
        }
        return cachedView;
    }

    @Override // com.jalvidor.unified.browse.AttachmentProgressDialogFragment
    public boolean isIndeterminate() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override // com.jalvidor.unified.browse.AttachmentProgressDialogFragment
    @NotNull
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        this.progressDialog = new ProgressDialog(getActivity());
        this.progressDialog.setTitle(R.string.fetching_attachment);
        ProgressDialog progressDialog = this.progressDialog;
        Attachment attachment = this.attachment;
        progressDialog.setMessage(attachment.getName());
        this.progressDialog.setProgressStyle(1);
        ProgressDialog progressDialog2 = this.progressDialog;
        progressDialog2.setIndeterminate(true);
        ProgressDialog progressDialog3 = this.progressDialog;
        progressDialog3.setMax(this.attachment.size);
        this.progressDialog.setProgressNumberFormat(null);
        this.progressDialog.setProgressPercentFormat(null);
        ProgressDialog progressDialog4 = this.progressDialog;
        return progressDialog4;
    }

    @Override // com.jalvidor.unified.browse.AttachmentProgressDialogFragment
    public void setIndeterminate(boolean z) {
        if (this.progressDialog != null) {
            ProgressDialog progressDialog = this.progressDialog;
            progressDialog.setIndeterminate(true);
        }
    }

    @Override // com.jalvidor.unified.browse.AttachmentProgressDialogFragment
    public void setProgress(int i) {
    }
}
