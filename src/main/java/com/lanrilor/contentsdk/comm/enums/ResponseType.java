/*
 * Names seven kinds of server response; allTypes builds a fresh array of all of them in
 * declaration order on each call, so a caller can change it without touching the enum.
 */
package com.lanrilor.contentsdk.comm.enums;

public enum ResponseType
{
    RepositoryInfo,
    FolderContent,
    FolderOps,
    UploadContent,
    CategoryTree,
    AvailableContent,
    HOME_VIEW;
    public static ResponseType[] allTypes()
    {
        return new ResponseType[]
                {
                        RepositoryInfo,
                        FolderContent,
                        FolderOps,
                        UploadContent,
                        CategoryTree,
                        AvailableContent,
                        HOME_VIEW
                };
    }
}
