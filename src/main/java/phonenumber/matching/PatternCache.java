package phonenumber.matching;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Cache for holding compiled phone number regular expressions.
 */
public class PatternCache {

  /** The map pattern regex string to compiled java Pattern object */
  public LruCache2<String, java.util.regex.Pattern> cache;

  /**
   * Constructs a cache with given capacity.
   *
   * @param capacity The maximum number of elements in the cache.
   */
  public PatternCache(int capacity) {
    cache = new LruCache2<String, Pattern>(capacity);
  }

  /**
   * Check to see if a pattern has already been being cached or not.
   *
   * @param regex The regular expression pattern to check.
   * @return true if the specified pattern is already in the cache.
   */
  public boolean containsPattern(String regex) {
    return cache.contains(regex);
  }

  /**
   * Get a compiled java Pattern from the cache.
   *
   * @param regex The regular expression pattern to query in the cache.
   * @return The compiled pattern object.
   */
  public Pattern getPattern(String regex) {
    // Compile if pattern is not cached.
    Pattern pattern = cache.lookup(regex);
    if (pattern == null) {
      pattern = Pattern.compile(regex);
      // Two threads missing the same regex may both compile it; the later store replaces an equal
      // pattern. An invalid regex throws before anything is stored.
      cache.store(regex, pattern);
    }
    return pattern;
  }

  /**
   * Inner class which represents a simple LRU cache, which store key and value mapping up to a
   * max capacity.
   */
  public static class LruCache2<K, V> {
    public int maxSize;
    // LinkedHashMap with accessOrder = true automatically move the most recent accessed element to
    // the end, and the element in the front is the least recent accessed one.
    public LinkedHashMap<K, V> map;
    public LruCache2(final int capacity) {
      maxSize = capacity;
      // Sized so capacity entries fit without rehashing: 100 gives 134, and 134 × 0.75 = 100.5.
      // Passing true selects access order, so get marks an entry recent.
      map = new LinkedHashMap<K, V>(capacity * 4 / 3 + 1, 0.75f, true)  {
        @Override
        public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
          // Runs after each put. Once size exceeds maxSize, the least recently used entry is
          // dropped.
          return size() > LruCache2.this.maxSize;
        }
      };
    }
    public synchronized boolean contains(K key) {
      // containsKey is not an access, so it leaves LRU order unchanged.
      return map.containsKey(key);
    }
    public synchronized V lookup(K key) {
      return map.get(key);
    }
    public synchronized void store(K key, V value) {
      map.put(key, value);
    }
  }
}
