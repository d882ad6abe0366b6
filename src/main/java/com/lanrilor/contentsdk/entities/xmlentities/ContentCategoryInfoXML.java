package com.lanrilor.contentsdk.entities.xmlentities;

import com.lanrilor.contentsdk.comm.enums.ResponseType;

import java.util.List;

import mfc.a_2;
import mfc.e_2;
import mfc.m_2;
import mfc.n_2;

@SuppressWarnings({"WeakerAccess", "squid:S1948", "squid:S1213", "squid:S1700"})
@n_2(name = "contentResponse")
public class ContentCategoryInfoXML {

    // No initializer here, so getFileEntities returns null when nothing was filled in; statusCode
    // then reads 0 and responseType null.
    @e_2(name = "availableContent")
    @m_2("data")
    private List<AWFileEntityXML> fileEntities;


    @a_2(name = "type")
    private ResponseType responseType;

    @a_2(name = "val")
    @m_2("status")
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
