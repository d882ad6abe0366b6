/*
 * Describes email classification configuration: whether classification is on, the list of
 * classifications and a default, the inbox and spam names, and how the list is sorted.
 * getSortOrder returns a plain int; the two constants name the sort kinds, 1 for by type and 2 for
 * by priority.
 */
package com.jalvidor.model.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.sdk.api.profile.EmailClassification;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface EmailClassificationSettings {

    int SORT_BY_TYPE = 1;
    int SORT_BY_PRIORITY = 2;

    /**
     * A marker annotation kept only in source, not in class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SortOrder {}

    boolean isClassificationEnabled();

    @Nullable
    String getDefaultClassificationName();

    boolean matchesClassification(@NonNull EmailClassification classification);

    @Nullable
    EmailClassification getDefaultClassification();

    @Nullable
    String getInboxName();

    @Nullable
    String getSpamName();

    int getSortOrder();

    @Nullable
    List<EmailClassification> getClassifications();

    boolean isSortDescending();
}
