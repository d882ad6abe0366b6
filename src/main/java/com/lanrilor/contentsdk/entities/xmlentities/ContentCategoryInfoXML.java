/*
 * Holds a parsed contentResponse document listing available content: file entries under
 * data/availableContent, the root's type attribute as a ResponseType, and the status child's val
 * attribute as an int. Simple fills the private fields by reflection, and only getters are
 * exposed.
 */
package com.lanrilor.contentsdk.entities.xmlentities;

import com.lanrilor.contentsdk.comm.enums.ResponseType;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@SuppressWarnings({"WeakerAccess", "squid:S1948", "squid:S1213", "squid:S1700"})
@Root(name = "contentResponse")
public class ContentCategoryInfoXML {

    // Items are AWFileEntityXML, so each file entry may also bring its own inline category list.
    @ElementList(name = "availableContent")
    @Path("data")
    private List<AWFileEntityXML> fileEntities;


    @Attribute(name = "type")
    private ResponseType responseType;

    @Attribute(name = "val")
    @Path("status")
    private int statusCode;

    public List<AWFileEntityXML> getFileEntities() {
        return fileEntities;
    }

    public ResponseType getResponseType() {
        return responseType;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
