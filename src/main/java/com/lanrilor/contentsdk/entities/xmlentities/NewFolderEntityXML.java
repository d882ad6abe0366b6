/*
 * Holds a parsed repositoryResponse for a newly created folder: folder entries under
 * data/folderInfo, the root's type attribute as a ResponseType, and the status child's val
 * attribute as an int. It mirrors the folder half of FolderContentXML, and Simple fills its fields
 * by reflection.
 */
package com.lanrilor.contentsdk.entities.xmlentities;

import com.lanrilor.contentsdk.comm.enums.ResponseType;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@SuppressWarnings("WeakerAccess")
@Root(name = "repositoryResponse")
public class NewFolderEntityXML {

    /**
     * Not inline, so folderInfo is a required wrapper element inside data that holds the
     * FolderEntityXML entries.
     */
    @ElementList(name = "folderInfo")
    @Path("data")
    private List<FolderEntityXML> folderEntities;

    @Attribute(name = "type")
    private ResponseType responseType;

    @Attribute(name = "val")
    @Path("status")
    private int statusCode;

    public List<FolderEntityXML> getFolderEntities() {
        return folderEntities;
    }

    public ResponseType getResponseType() {
        return responseType;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
