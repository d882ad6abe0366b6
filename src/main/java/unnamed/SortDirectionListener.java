package unnamed;

// interface for sorting direction changes
public interface SortDirectionListener { void onSortDirectionChanged(String direction); }
