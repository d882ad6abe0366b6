package com.lanrilor.contentsdk.entities.xmlentities;

import com.lanrilor.contentsdk.comm.enums.ResponseType;

import java.util.List;

import mfc.a_2;
import mfc.e_2;
import mfc.m_2;
import mfc.n_2;

@SuppressWarnings({"WeakerAccess", "unused"})
@n_2(name = "repositoryResponse")
public class FileMetadataXML {

    // No initializer here, so getFileEntities returns null when nothing was filled in; statusCode
    // then reads 0 and responseType null.
    @e_2(name = "contentInfo")
    @m_2("data")
    private List<FileEntityXML> fileEntities;

    @a_2(name = "type")
    private ResponseType responseType;

    @a_2(name = "val")
    @m_2("status")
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
