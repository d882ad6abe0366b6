/*
 * Reports EntityType.Repository for every instance and holds no state, so instances are
 * interchangeable.
 */
package app.model;

import com.lanrilor.contentsdk.enums.EntityType;

import v.n0_2;

/**
 * Repository entity @{EntityType}
 *
 */
public class RepositoryEntityType implements EntityTyped {

    @Override
    @n0_2
    public EntityType getEntityType() {
        return EntityType.Repository;
    }
}
