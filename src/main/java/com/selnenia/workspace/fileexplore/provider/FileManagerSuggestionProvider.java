/*
 * Records recent file-manager search queries under this authority so the search UI can offer them
 * again as suggestions.
 */
package com.selnenia.workspace.fileexplore.provider;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Recent search suggestion provider of the file manager.
 */
public class FileManagerSuggestionProvider extends SearchRecentSuggestionsProvider {

    public static final String AUTHORITY = "com.jalvidor.email.FileManagerSuggestionProvider";

    /**
     * Saves only the query text of each search, with no second description line.
     */
    public static final int SUGGESTIONS_MODE = DATABASE_MODE_QUERIES;

    public FileManagerSuggestionProvider() {
        // Called in the constructor because onCreate reads these settings when the provider
        // starts.
        setupSuggestions(AUTHORITY, SUGGESTIONS_MODE);
    }
}
