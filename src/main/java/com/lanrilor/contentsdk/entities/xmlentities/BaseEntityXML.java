package com.lanrilor.contentsdk.entities.xmlentities;

import org.simpleframework.xml.Attribute;

/**
 * The two attributes that every content entity element of the server's XML carries (repository,
 * category, folder, file): its id and its name. CalleDexParser reads them through getId()/getName().
 */
public class BaseEntityXML {

    @Attribute(name = "id")
    private long id;

    @Attribute(name = "name")
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
