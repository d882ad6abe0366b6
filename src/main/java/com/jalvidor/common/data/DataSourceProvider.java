package com.jalvidor.common.data;

import android.content.ContentResolver;
import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Hands out the message store the conversation views read: the mail provider's message and
 * attachment rows, reached through the application's content resolver (as the conversation
 * message adapter reads the attachments of its messages).
 */
@Singleton
public class DataSourceProvider {

    private final Context context;

    @Inject
    public DataSourceProvider(Context context) {
        this.context = context;
    }

    /** The content resolver the account's messages and attachments are read through. */
    public ContentResolver getDataSource() {
        return context.getContentResolver();
    }
}
