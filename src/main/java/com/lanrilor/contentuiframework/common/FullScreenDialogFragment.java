package com.lanrilor.contentuiframework.common;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.lanrilor.contentui.R;
import com.lanrilor.contentui.util.UIUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\b\u0016\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0006\u001a\u00020\u00072\b\u0010\b\u001a\u0004\u0018\u00010\tH\u0016J\b\u0010\n\u001a\u00020\u000bH\u0016J\u0010\u0010\f\u001a\u00020\u000b2\u0006\u0010\r\u001a\u00020\u0004H\u0004R\u0014\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\b\n\0\u0012\u0004\b\u0005\u0010\u0002\u00a8\u0006\u000e", d2 = {"Lcom/lanrilor/contentuiframework/common/FullScreenDialogFragment;", "Landroidx/fragment/app/DialogFragment;", "()V", "parentMode", "", "parentMode$annotations", "onCreateDialog", "Landroid/app/Dialog;", "savedInstanceState", "Landroid/os/Bundle;", "onStart", "", "setParentMode", "mode", "contentuiframework_release"}, k = 1, mv = {1, 1, 15})
public class FullScreenDialogFragment extends DialogFragment {
    public HashMap _$_findViewCache;
    public int parentMode = 1;

    public final void setParentMode(int mode) {
        this.parentMode = mode;
    }

    public static void parentMode$annotations() {
    }

    @Override
    @NotNull
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        Window window;
        Dialog dialog = super.onCreateDialog(bundle);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.requestFeature(1);
        }
        if (UIUtils.isLargeScreen(getResources()) && this.parentMode != 2) {
            window = dialog.getWindow();
            if (window != null) {
                window.setGravity(GravityCompat.START | 48);
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.x = getResources().getInteger(R.integer.filter_sort_dialog_xy_coordinates);
                attributes.y = getResources().getInteger(R.integer.filter_sort_dialog_xy_coordinates);
                window.setAttributes(attributes);
            }
            dialog.setCanceledOnTouchOutside(false);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && !UIUtils.isLargeScreen(getResources())) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setLayout(-1, -1);
                    FragmentActivity activity = getActivity();
                    window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.backgroundDialog)));
                }
            }
        }
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
