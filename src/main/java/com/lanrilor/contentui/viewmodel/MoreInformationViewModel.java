package com.lanrilor.contentui.viewmodel;

import android.content.Context;
import android.text.format.Formatter;

import java.text.DateFormat;
import java.util.Date;

import detail.DetailModel;

/**
 * The details of one file that MoreInformationFragment shows, as the fields its binding
 * (app.ui.binding2.DetailFragmentBinding, R.layout.more_information_contents) reads: the name,
 * its size, who created it, when it was last modified and where it lies.
 */
public class MoreInformationViewModel extends DetailModel {

    public MoreInformationViewModel(String fileName, long fileSize, String createdBy, Date createdDate,
                                    Date lastModifiedDate, String logicalPath, Context context) {
        summaryText = fileName;
        value = Formatter.formatFileSize(context, fileSize);
        code = createdBy;
        // The binding shows one date (dateView): the last modification, else the creation.
        Date shownDate = lastModifiedDate != null ? lastModifiedDate : createdDate;
        info = shownDate == null ? null
                : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(shownDate);
        subtitle = logicalPath;
    }
}
