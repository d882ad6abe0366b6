/*
 * Builds a watch list from fixed system directories plus each PATH entry not already listed. It
 * then starts one RootAttemptFileObserver per entry, so a change in any of them reruns the
 * compromise check.
 */
package com.lanrilor.core.security;

import com.lanrilor.util.Logger;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class RootAttemptObserver 
{
	private static final String TAG = "RootAttemptObserver";
    private static final String[] SYSTEM_PATHS = {  "/system",
                                                    "/system/bin",
                                                    "/system/xbin",
                                                    "/system/sbin",
                                                    "/sbin",
                                                    "/vendor/bin"
                                                };

    /**
     * Built during construction, so PATH is read once; the array on the next line is sized from
     * this list, which relies on this initializer running first.
     */
    private List<String> watchPaths = buildWatchPaths();
	private RootAttemptFileObserver[] fileObservers = new RootAttemptFileObserver[watchPaths.size()];

    public void startMonitoring()
    {
        for(int i = 0; i < watchPaths.size(); i++)
        {
            // Storing each observer in the array keeps it reachable after this method returns.
            fileObservers[i] = new RootAttemptFileObserver(watchPaths.get(i));
            fileObservers[i].startWatching();
        }
        Logger.info(TAG, "Directories are being monitored");
    }

    private List buildWatchPaths()
    {
        List<String> list = new LinkedList<>(Arrays.asList(SYSTEM_PATHS));
        // Empty PATH segments become empty strings; for example, "/bin::/usr/bin" yields "/bin",
        // "" and "/usr/bin". Duplicates are matched by exact string, so "/system/bin/" is still
        // added.
        for(String path : System.getenv("PATH").split(":"))
        {
            if(!list.contains(path))
            {
                list.add(path);
            }
        }
        return list;
    }
}
