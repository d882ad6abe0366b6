package app.model;

import com.lanrilor.contentsdk.enums.EntityType;

/**
 * Objects that report an {@link EntityType}.
 *
 */
public interface EntityTyped {

    /**
     * Gets the Entity Type for the Object. See {@link EntityType}
     */
    @ucc.k_2
    EntityType getEntityType();


}
