package com.lanrilor.contentsdk.entities.xmlentities;

import java.util.List;

import mfc.e_2;

@SuppressWarnings("squid:S2160")
public class AWFileEntityXML extends FileEntityXML {

    /**
     * categories has no initializer, so getCategories returns null until it is set.
     */
    @e_2(inline = true, required = false)
    private List<CategoryEntityXML> categories;

    public List<CategoryEntityXML> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoryEntityXML> categories) {
        this.categories = categories;
    }
}
