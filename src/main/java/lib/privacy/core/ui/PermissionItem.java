/*
 * A plain mutable holder for one permission row; every field stays null until it is set.
 * PermissionItemAdapter always shows the title and hides the description or details when they are
 * null or empty.
 */
package lib.privacy.core.ui;

/** One row of the app-permission list: a permission's title, description and details. */
public class PermissionItem {

    private String title;
    private String description;
    private String details;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
