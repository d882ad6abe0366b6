/*
 * Holds one file's details and copies them, unchanged, into a new MoreInformationViewModel when
 * the ViewModelProvider asks for one. The provider keeps the model it gets, so a factory built
 * later with other values changes nothing for a model that already exists.
 */
package com.lanrilor.contentui.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Date;

/**
 * Makes the MoreInformationViewModel of one file for MoreInformationFragment's
 * ViewModelProvider (used only when the fragment has no view model yet).
 */
public class MoreInformationViewModelFactory implements ViewModelProvider.Factory {

    private final String fileName;
    private final long fileSize;
    private final String createdBy;
    private final Date createdDate;
    private final Date lastModifiedDate;
    private final String logicalPath;
    private final Context context;

    public MoreInformationViewModelFactory(String fileName, long fileSize, String createdBy, Date createdDate,
                                           Date lastModifiedDate, String logicalPath, Context context) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.createdBy = createdBy;
        this.createdDate = createdDate;
        this.lastModifiedDate = lastModifiedDate;
        this.logicalPath = logicalPath;
        // The context is kept only for the model's constructor, which uses it to format the file
        // size.
        this.context = context;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom accepts MoreInformationViewModel and its supertypes: a request for
        // ViewModel.class passes, while one for any other ViewModel subclass throws.
        if (!modelClass.isAssignableFrom(MoreInformationViewModel.class)) {
            throw new IllegalArgumentException("Unknown view model class " + modelClass.getName());
        }
        // The unchecked cast holds because the check above makes T a supertype of
        // MoreInformationViewModel.
        return (T) new MoreInformationViewModel(fileName, fileSize, createdBy, createdDate, lastModifiedDate,
                logicalPath, context);
    }
}
