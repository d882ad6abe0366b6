/*
 * Fills a row's size text either from a cache or from a background task that loads the file's
 * children and reads its title. The two static maps are shared by every instance: sizeCache maps
 * absolute paths to finished text, and pendingTasks maps paths to the task now running for them,
 * so a newer request for the same path cancels the older one. Each task tags its view with the
 * path and writes its result only if that tag still matches.
 */
package com.selnenia.workspace.fileexplore.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.selnenia.workspace.files.DKFile;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

/**
 * Load file size in background thread.
 */
public class TextSizeLoader
{
    private static final Map<String, String> sizeCache =
        Collections.synchronizedMap(new HashMap<String, String>());
    private static final Map<String, TextSizeWorkerTask> pendingTasks = Collections.synchronizedMap(
        new HashMap<String, TextSizeWorkerTask>());
    private Context context;

    TextSizeLoader(Context context)
    {
        // Creating a loader empties both shared maps, so sizes cached by an earlier instance are
        // computed again.
        sizeCache.clear();
        pendingTasks.clear();

        this.context = context;
    }

    public void loadSize(TextView view, DKFile file)
    {
        String filename = file.getAbsolutePath();
        boolean recursive = false;

        // A file that can be opened is loaded recursively and its cached entry is removed first,
        // so every call for such a path starts a new task.
        if (file.canOpen(context)) {
            recursive = true;
            // Drop the cached size so it is loaded again
            if (sizeCache.containsKey(filename)) {
                sizeCache.remove(filename);
            }
        }

        // Check if we have cached text size and initialize if not
        if (sizeCache.containsKey(filename)) {
            view.setText(sizeCache.get(filename));
        } else {
            if(pendingTasks.containsKey(filename)){
                pendingTasks.get(filename).cancel(true);
            }

            TextSizeWorkerTask textSizeTask =
                new TextSizeWorkerTask(view, file, recursive);

            // Registered before execution so that a later call for the same path can find and
            // cancel this task.
            pendingTasks.put(filename, textSizeTask);

            try {
                textSizeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new TextView[]{view});
            } catch (RejectedExecutionException e) {
                // A rejected task never runs, so its entry is dropped and the view keeps whatever
                // text it had.
                pendingTasks.remove(filename);
                e.printStackTrace();
            }
        }
    }

    /**
     * Text size loader task
     */
    private class TextSizeWorkerTask extends AsyncTask<Object, Void, Object>
    {
        private DKFile file;
        private final WeakReference<TextView> viewRef;
        private boolean recursive;

        private TextSizeWorkerTask(TextView view, DKFile file, boolean recursive)
        {
            this.file = file;
            view.setTag(this.file.getAbsolutePath());
            viewRef = new WeakReference<TextView>(view);
            this.recursive = recursive;
        }

        protected String computeSize(TextView... orig)
        {
            file.loadChildrenRefreshed(context, recursive);
            String loadedSize = file.getTitle(context);

            // The cache is written here on the worker thread, before onPostExecute runs.
            sizeCache.put(file.getAbsolutePath(), loadedSize);
            return loadedSize;
        }

        @Override protected String doInBackground(Object[] params)
        {
            return computeSize((TextView[]) params);
        }

        @Override protected void onPostExecute(Object result)
        {
            showSize((String)result);
        }

        protected void showSize(String textSize)
        {
            if(textSize.isEmpty() || isCancelled()){
                return;
            }

            TextView view = viewRef.get();
            // A recycled row may now carry another file's path as its tag; the text is set only
            // when the tag still matches this task's file.
            if (view != null && file.getAbsolutePath().equals(view.getTag())) {
                view.setText(textSize);
            }

            pendingTasks.remove(file.getAbsolutePath());
        }
    }
}
