package app.core.ui.shared;

/**
 * A content list that can load its entries again; the main content fragment asks the list in its
 * content list container.
 */
public interface ContentListRefresher {

    void refreshContentList();
}
