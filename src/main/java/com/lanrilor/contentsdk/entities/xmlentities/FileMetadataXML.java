/*
 * Holds a parsed repositoryResponse carrying file metadata: file entries under data/contentInfo,
 * the root's type attribute as a ResponseType, and the status child's val attribute as an int.
 * Simple fills the fields by reflection; only getters are exposed.
 */
package com.lanrilor.contentsdk.entities.xmlentities;

import com.lanrilor.contentsdk.comm.enums.ResponseType;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@SuppressWarnings({"WeakerAccess", "unused"})
@Root(name = "repositoryResponse")
public class FileMetadataXML {

    // Not inline, so contentInfo is a required wrapper element inside data that holds the
    // FileEntityXML entries.
    @ElementList(name = "contentInfo")
    @Path("data")
    private List<FileEntityXML> fileEntities;

    @Attribute(name = "type")
    private ResponseType responseType;

    @Attribute(name = "val")
    @Path("status")
    private int statusCode;

    public List<FileEntityXML> getFileEntities() {
        return fileEntities;
    }

    public ResponseType getResponseType() {
        return responseType;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
