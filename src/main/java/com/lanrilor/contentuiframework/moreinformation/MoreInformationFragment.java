/*
 * Shows a file's name, size, creator, dates and logical path through a data-bound layout, either
 * embedded or as a centred dialog. newInstance copies those values from the FileEntity into static
 * fields. getInfoViewModel later hands them to a MoreInformationViewModelFactory to get the view
 * model that onCreateView binds. In dialog form, onResume sizes the window to three quarters of
 * the display, and a click on the bound icon dismisses the fragment through onIconClick.
 */
package com.lanrilor.contentuiframework.moreinformation;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentuiframework.R;
import app.ui.binding2.DetailFragmentBinding;
import detail.DetailPresenter;
import com.lanrilor.contentui.viewmodel.MoreInformationViewModel;
import com.lanrilor.contentui.viewmodel.MoreInformationViewModelFactory;

import java.util.Date;

///// Fragment displaying information pertaining to a file
public class MoreInformationFragment extends DialogFragment implements DetailPresenter {

    public final String tag = MoreInformationFragment.class.getSimpleName();
    /**
     * These fields are static, so every instance shares them. Each newInstance call overwrites
     * them, and any existing instance then builds its view model from the most recent file. Only
     * mode goes into the arguments bundle.
     */
    public static String fileName;
    public static long fileSize;
    public static String createdBy;
    public static Date createdDate;
    public static Date lastModifiedDate;
    public static String logicalPath;
    public static boolean isDialogLayout;

    @NonNull
    public static MoreInformationFragment newInstance(int mode, @NonNull FileEntity fileEntity, @NonNull boolean showAsDialog) {
        MoreInformationFragment moreFragment = new MoreInformationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mode_key", mode);
        moreFragment.setArguments(bundle);

        fileName = fileEntity.getName();
        fileSize = fileEntity.getSize();
        createdBy = fileEntity.getCreatedBy();
        createdDate = fileEntity.getCreated();
        lastModifiedDate = fileEntity.getLastModified();
        logicalPath = fileEntity.getLogicalFilePath();
        isDialogLayout = showAsDialog;

        return moreFragment;
    }

    @VisibleForTesting
    public MoreInformationViewModel getInfoViewModel() {
        // ViewModelProvider scoped to this fragment returns the same MoreInformationViewModel on
        // later calls while the fragment's store lives. The factory, and so the current static
        // values, is used only when that model is first created.
        MoreInformationViewModelFactory factory = new MoreInformationViewModelFactory(fileName, fileSize,
                createdBy, createdDate, lastModifiedDate, logicalPath, getContext().getApplicationContext());
        return new ViewModelProvider(this, factory).get(MoreInformationViewModel.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Keeps the fragment object, and with it the view model, across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @NonNull Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root view to the
        // container itself.
        DetailFragmentBinding infoBinding = DataBindingUtil.inflate(inflater, R.layout.more_information_contents, container, false);

        // In dialog form the close button (the icon) is shown and bound to onCloseClick through the
        // presenter, and the header is hidden.
        if (isDialogLayout) {
            infoBinding.iconView.setVisibility(View.VISIBLE);
            infoBinding.setPresenter(this);
            infoBinding.headerContainer.setVisibility(View.GONE);
        }

        infoBinding.setModel(getInfoViewModel());
        return infoBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getDialog is null when the fragment is shown embedded, so the window is resized only in
        // dialog mode and only when a window exists.
        if (isDialogLayout && getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            Point size = new Point();
            window.getWindowManager().getDefaultDisplay().getSize(size);
            // Example: a 1080x1920 display gives an 810x1440 window. The int cast truncates any
            // fraction.
            window.setLayout((int) (size.x * 0.75), (int) (size.y * 0.75));
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Presenter target for the close control. It dismisses this fragment.
     */
    public void onCloseClick (View v) {
        dismiss();
    }

    /** The icon of the binding is the close button. */
    @Override
    public void onIconClick(View v) {
        onCloseClick(v);
    }


}
