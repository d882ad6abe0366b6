/*
 * Lists seven kinds of entity, from Repository to Featured, as plain constants without data.
 */
package com.lanrilor.contentsdk.enums;

public enum EntityType {
    Repository, Folder, File, FolderChild, Category, Transfer, Featured
}
