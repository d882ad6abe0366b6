/*
 * Maps one category element of a Simple XML response, adding a subcategory flag and a parent id to
 * the fields it inherits from BaseEntityXML. strict = false lets Simple skip any attributes or
 * elements this class does not declare.
 */
package com.lanrilor.contentsdk.entities.xmlentities;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@SuppressWarnings({"WeakerAccess", "squid:S2160"})
@Root(name = "category", strict = false)
public class CategoryEntityXML extends BaseEntityXML {

    @Attribute(name = "hassubcategories")
    private boolean hassubcategories;

    // The parent id is kept as a raw long, and this class does no lookup or check on it.
    @Attribute(name = "parent")
    private long parent;

    public boolean getHasSubCategories() {
        return hassubcategories;
    }

    public long getParent() {
        return parent;
    }

    public void setHassubcategories(boolean hassubcategories) {
        this.hassubcategories = hassubcategories;
    }

    public void setParent(long parent) {
        this.parent = parent;
    }
}
