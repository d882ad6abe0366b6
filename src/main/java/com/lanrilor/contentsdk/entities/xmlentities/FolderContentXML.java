/*
 * Holds a parsed repositoryResponse listing a folder's contents: file entries under
 * data/contentInfo and subfolder entries under data/folderInfo, plus the root's type attribute as
 * a ResponseType and the status child's val attribute as an int. Simple fills the fields by
 * reflection, and only getters are exposed.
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
public class FolderContentXML {

    @ElementList(name = "contentInfo")
    @Path("data")
    private List<FileEntityXML> fileEntities;

    /**
     * Shares the data path with fileEntities, so both wrapper lists sit side by side in one data
     * element, and both are required.
     */
    @ElementList(name = "folderInfo")
    @Path("data")
    private List<FolderEntityXML> folderEntities;

    @Attribute(name = "type")
    private ResponseType responseType;

    @Attribute(name = "val")
    @Path("status")
    private int statusCode;

    public List<FileEntityXML> getFileEntities() {
        return fileEntities;
    }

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
