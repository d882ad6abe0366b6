/*
 * A find-and-replace engine that holds search options, match counters and a position, and is
 * shared through a lazily created static instance. getInstance builds a DocSearchController, with
 * a second check under a class lock, so every caller gets that subclass. Because that class is
 * created directly, it is concrete and must implement the four abstract operations.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privenex.engine.api.DocTypeApiBase;

public abstract class SearchEngine extends DocTypeApiBase {

    public int  position     = 0;
    public boolean caseSensitive = false;
    public boolean wholeWord     = false;
    public boolean wrapAround    = false;
    public int  matchCount   = 0;
    public int  currentMatch = 0;
    public int  pageSize     = 81;

    @NonNull
    public static SearchEngine getInstance() {
        DocSearchController it = SearchEngine.instance;
        if (it == null) {
            synchronized(SearchEngine.class) {
                it = SearchEngine.instance;
                if (it == null) {
                    it = new DocSearchController();
                    SearchEngine.instance = it;
                }
            }
        }

        return it;
    }

    public static DocSearchController instance;

    /**
     * runReplace passes false here for a plain find; replaceText gets false for one replace and
     * true for replace-all.
     */
    public abstract void findText(@Nullable String text, boolean findNext);

    public abstract void replaceText(@Nullable String findText, @Nullable String replaceText, boolean replaceAll);

    public abstract void stopSearch();

    public abstract void setSearchDirection(int direction);



}
