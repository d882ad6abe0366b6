package com.jalvidor.common.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Observes a URI and hands its changes to the listener at most once an interval: the changes
 * that come within the interval after the first one are delivered together, as one list of the
 * changed URIs.
 */
public class ThrottlingContentObserver extends ContentObserver {

    /** Hears the changes of one interval. */
    public interface Listener {
        void onContentChanged(List<Uri> changedUris);
    }

    private final Context context;
    private final Uri uri;
    private final boolean notifyForDescendants;
    private final long intervalMs;
    private final Listener listener;
    private final Handler handler;
    private final List<Uri> pending = new ArrayList<>();
    private boolean scheduled = false;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            final List<Uri> changed;
            synchronized (pending) {
                changed = new ArrayList<>(pending);
                pending.clear();
                scheduled = false;
            }
            listener.onContentChanged(changed);
        }
    };

    public ThrottlingContentObserver(Context context, Uri uri, boolean notifyForDescendants,
            long intervalMs, Listener listener) {
        this(context, uri, notifyForDescendants, intervalMs, listener,
                new Handler(Looper.getMainLooper()));
    }

    private ThrottlingContentObserver(Context context, Uri uri, boolean notifyForDescendants,
            long intervalMs, Listener listener, Handler handler) {
        super(handler);
        this.context = context.getApplicationContext();
        this.uri = uri;
        this.notifyForDescendants = notifyForDescendants;
        this.intervalMs = intervalMs;
        this.listener = listener;
        this.handler = handler;
    }

    /** Starts observing the URI. */
    public void register() {
        context.getContentResolver().registerContentObserver(uri, notifyForDescendants, this);
    }

    /** Stops observing; changes not yet delivered are dropped. */
    public void unregister() {
        context.getContentResolver().unregisterContentObserver(this);
        synchronized (pending) {
            handler.removeCallbacks(deliver);
            pending.clear();
            scheduled = false;
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        onChange(selfChange, uri);
    }

    @Override
    public void onChange(boolean selfChange, Uri changedUri) {
        synchronized (pending) {
            pending.add(changedUri != null ? changedUri : uri);
            if (!scheduled) {
                scheduled = true;
                handler.postDelayed(deliver, intervalMs);
            }
        }
    }
}
