package com.lanrilor.contentsdk.entities;

import com.lanrilor.contentsdk.enums.EntityType;

import java.util.UUID;

/**
 * Content entity. 
 *
 * @param <T>
 */
public interface IEntity<T> {
    
    /**
     * @return  entity type.
     */
     public EntityType getEntityType();

    /**
     * @return entity id.
     */
    public Long getId();

    /**
     * @return entity's link. 
     */
    public String getLink();

    /**
     * @return entity's local id. 
     */
    public LocalId getLocalId();
    
    /**
     * Set entity's local id.
     * @param id
     */
    public void setLocalIdAsUUID(UUID id);

    /**
     * @return entity's local id. 
     */
    public UUID getLocalIdAsUUID();
    
    /**
     * @return entity's logical path. 
     */
    public String getLogicalPath();
    
    /**
     * Set entity's logical path
     * @param filePath
     */
    public void setLogicalPath(String filePath);

    /**
     * @return entity's name.
     */
    public String getName();

    /**
     *
     * Copy local information into this entity.
     *
     * @param source        source data.
     */
    public void copyLocalInfo(T source);

    /**
     *
     * Compare entities.
     *
     * @param entity        entity to be compared with
     */
    public boolean compare(T entity, boolean compareSize);

    /**
     *
     * Check if entity names are different.
     *
     * @param entity        entity to compare
     */
    public boolean hasNameChanged(T entity);
}
