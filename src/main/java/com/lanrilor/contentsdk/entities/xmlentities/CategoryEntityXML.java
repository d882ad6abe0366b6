package com.lanrilor.contentsdk.entities.xmlentities;

import mfc.a_2;
import mfc.n_2;

@SuppressWarnings({"WeakerAccess", "squid:S2160"})
@n_2(name = "category", strict = false)
public class CategoryEntityXML extends BaseEntityXML {

    @a_2(name = "hassubcategories")
    private boolean hassubcategories;

    @a_2(name = "parent")
    private long parent;

    public boolean getHasSubCategories() {
        return hassubcategories;
    }

    public long getParent() {
        return parent;
    }

    // The setter is spelled setHassubcategories while the getter is getHasSubCategories; both read
    // and write the same field.
    public void setHassubcategories(boolean hassubcategories) {
        this.hassubcategories = hassubcategories;
    }

    public void setParent(long parent) {
        this.parent = parent;
    }
}
