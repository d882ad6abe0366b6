package com.lanrilor.contentsdk.entities;

import com.lanrilor.contentsdk.enums.EntityType;

import java.util.Objects;
import java.util.UUID;

/**
 * A category of the content repository. Its files are linked to it through
 * CategoryFileEntityMapping rows; categories nest through parentCategoryId (0 for a top category).
 */
public class CategoryEntity extends BaseEntity<CategoryEntity> implements IEntity<CategoryEntity>
{
    private Long id;
    private CategoryLocalId localId = new CategoryLocalId(UUID.randomUUID());
    private long parentCategoryId;
    private String name;
    private boolean hasSubCategories;
    private String etag;
    private String logicalPath;
    private EntityType entityType;

    public CategoryEntity()
    {
        entityType = EntityType.Category;
    }

    /**
     * A category as the server lists it (id, name, parent and whether it has sub categories).
     */
    public CategoryEntity(long id, String name, long parentCategoryId, boolean hasSubCategories)
    {
        this();
        this.id = id;
        this.name = name;
        this.parentCategoryId = parentCategoryId;
        this.hasSubCategories = hasSubCategories;
    }

    /**
     * Every column, in the order of CategoryEntityDao.Properties (the DAO's readEntity).
     */
    public CategoryEntity(Long id, CategoryLocalId localId, Long parentCategoryId, String name, Boolean hasSubCategories,
                          String etag, String logicalPath, EntityType entityType)
    {
        this.id = id;
        this.localId = localId;
        this.parentCategoryId = parentCategoryId != null ? parentCategoryId : 0L;
        this.name = name;
        this.hasSubCategories = hasSubCategories != null && hasSubCategories;
        this.etag = etag;
        this.logicalPath = logicalPath;
        this.entityType = entityType;
    }

    /**
     * Two categories match when id, name, parent and the sub category flag agree and, unless
     * compareServerInfoOnly is set, logicalPath and localId agree too.
     */
    @Override
    public final boolean compare(CategoryEntity other, boolean compareServerInfoOnly)
    {
        if (!Objects.equals(getId(), other.getId()))
            return false;

        if (!Objects.equals(getName(), other.getName()))
            return false;

        if (getParentCategoryId() != other.getParentCategoryId())
            return false;

        if (getHasSubCategories() != other.getHasSubCategories())
            return false;

        if (compareServerInfoOnly)
            return true;

        if (!Objects.equals(getLogicalPath(), other.getLogicalPath()))
            return false;

        if (getLocalId() == null || other.getLocalId() == null ||
                (!getLocalId().toString().equals(other.getLocalId().toString())))
            return false;

        return true;
    }

    /**
     * Copies the local fields that a full compare checks besides the server's.
     */
    @Override
    public void copyLocalInfo(CategoryEntity copyFrom)
    {
        this.setLocalId(copyFrom.getLocalId());
        this.setLogicalPath(copyFrom.getLogicalPath());
    }

    @Override
    public EntityType getEntityType()
    {
        return entityType;
    }

    public void setEntityType(EntityType entityType)
    {
        this.entityType = entityType;
    }

    @Override
    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    /**
     * A category has no link of its own (the server lists it without one).
     */
    @Override
    public String getLink()
    {
        return null;
    }

    @Override
    public CategoryLocalId getLocalId()
    {
        return localId;
    }

    public void setLocalId(CategoryLocalId localId)
    {
        this.localId = localId;
    }

    @Override
    public void setLocalIdAsUUID(UUID localId)
    {
        this.localId = new CategoryLocalId(localId);
    }

    /**
     * Throws NullPointerException if localId was set to null.
     */
    @Override
    public UUID getLocalIdAsUUID()
    {
        return localId.getValue();
    }

    @Override
    public String getLogicalPath()
    {
        return logicalPath;
    }

    @Override
    public void setLogicalPath(String logicalPath)
    {
        this.logicalPath = logicalPath;
    }

    @Override
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public long getParentCategoryId()
    {
        return parentCategoryId;
    }

    public void setParentCategoryId(long parentCategoryId)
    {
        this.parentCategoryId = parentCategoryId;
    }

    public boolean getHasSubCategories()
    {
        return hasSubCategories;
    }

    public void setHasSubCategories(boolean hasSubCategories)
    {
        this.hasSubCategories = hasSubCategories;
    }

    public String getEtag()
    {
        return etag;
    }

    public void setEtag(String etag)
    {
        this.etag = etag;
    }
}
