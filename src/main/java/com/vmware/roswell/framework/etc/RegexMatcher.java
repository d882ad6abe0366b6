package com.vmware.roswell.framework.etc;

import android.support.annotation.NonNull;

import com.vmware.roswell.framework.logging.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * This class provides a simple interface to apply regular expressions and keeps the compiled
 * patterns in an LRU cache.
 */
public class RegexMatcher {

    /**
     * Created eagerly; the private constructor keeps it the only instance, so all callers share
     * one pattern cache.
     */
    private static final RegexMatcher instance = new RegexMatcher();

    public static RegexMatcher getInstance() {
        return instance;
    }

    private RegexMatcher() {

    }

    private LRUCache<String, Pattern> patternCache = new LRUCache<>(10);

    /**
     * Applies the regex to each line of the value and collects the given capture group of every
     * match. If the group index is out of range, a warning is logged and matching stops.
     */
    @NonNull
    public List<String> extractGroups(@NonNull String regex, @NonNull String value, int groupIndex) {

        List<String> s = new ArrayList<>();
        // Each line is matched on its own, so a pattern can't match across a line break. An empty
        // value still yields one empty line.
        String[] toMatch = value.split("\\n");
        for(String line : toMatch) {
            Matcher matcher = getPattern(regex).matcher(line);

            // groupCount excludes group 0, so valid indices run from 0 to groupCount: a regex with
            // two groups accepts 0, 1 or 2. The check depends only on the regex, so it fails on
            // the first line and the list comes back empty.
            if (groupIndex < 0 || groupIndex >= matcher.groupCount() + 1) {
                Logger.warn("Connector has a regex field with capture_group_index (%d) greater than the " +
                        "number of groups (%d) in the regex << %s >>", groupIndex, matcher.groupCount() + 1, regex);
                break;
            }

            while(matcher.find()) {
                s.add(matcher.group(groupIndex));
            }
        }

        return s;
    }

    private Pattern getPattern(String regex) {
        Pattern p = patternCache.get(regex);
        if (p == null) {
            p = Pattern.compile(regex);
            patternCache.put(regex, p);
        }
        return p;
    }

    private static class LRUCache<K, V> extends LinkedHashMap<K, V> {
        private static final long serialVersionUID = 1L;

        private final int maxSize;

        LRUCache(int cacheSize) {
            // Access order, the third argument, makes get() count as a use, so eviction drops the
            // least recently used pattern.
            super(16, 0.75f, true);
            this.maxSize = cacheSize;
        }

        @Override protected boolean removeEldestEntry(Map.Entry<K, V> ignored) {
            // Checked after every put: once the size reaches maxSize the eldest entry is removed,
            // so a cache made with 10 holds at most 9 patterns.
            return size() >= maxSize;
        }
    }

}
