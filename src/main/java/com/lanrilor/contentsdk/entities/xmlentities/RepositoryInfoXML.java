/*
 * Maps a repositoryResponse document. The list under data/repositoryInfo becomes
 * RepositoryEntityXML objects, the root's type attribute becomes a ResponseType, and the val
 * attribute of the status element becomes the status code. The root keeps Simple's default strict
 * mode, so unexpected content fails parsing here, unlike in RepositoryEntityXML.
 */
package com.lanrilor.contentsdk.entities.xmlentities;

import com.lanrilor.contentsdk.comm.enums.ResponseType;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "repositoryResponse")
public class RepositoryInfoXML {
    @ElementList(name = "repositoryInfo")
    @Path(value="data")
    private List<RepositoryEntityXML> repositories;
    @Attribute(name = "type")
    private ResponseType responseType;
    @Attribute(name = "val")
    @Path(value = "status")
    private int statusCode;

    public List<RepositoryEntityXML> getRepositories() {
        return repositories;
    }

    public ResponseType getResponseType() {
        return responseType;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
