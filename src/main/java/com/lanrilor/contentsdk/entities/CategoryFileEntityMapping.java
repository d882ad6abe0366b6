/*
 * One row of CATEGORY_FILE_ENTITY_MAPPING, linking a category id to a file id under its own row
 * id, so several rows can place one file in several categories. The fields are boxed Longs, so an
 * unset value is stored as NULL.
 */
package com.lanrilor.contentsdk.entities;

/**
 * One link between a category and a file (a file may sit in several categories).
 */
public class CategoryFileEntityMapping {

    private Long id;
    private Long categoryId;
    private Long fileId;

    public CategoryFileEntityMapping() {
    }

    public CategoryFileEntityMapping(Long id, Long categoryId, Long fileId) {
        this.id = id;
        this.categoryId = categoryId;
        this.fileId = fileId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }
}
