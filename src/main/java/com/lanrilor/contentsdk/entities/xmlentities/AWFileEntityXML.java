/*
 * Extends the Simple XML file entry with a list of categories read straight from the file element,
 * so content listings can carry per-file category membership.
 */
package com.lanrilor.contentsdk.entities.xmlentities;

import java.util.List;

import org.simpleframework.xml.ElementList;

@SuppressWarnings("squid:S2160")
public class AWFileEntityXML extends FileEntityXML {

    /**
     * inline = true puts category elements directly inside the file element with no wrapping list
     * element, and required = false leaves the list null when a file has none.
     */
    @ElementList(inline = true, required = false)
    private List<CategoryEntityXML> categories;

    public List<CategoryEntityXML> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoryEntityXML> categories) {
        this.categories = categories;
    }
}
