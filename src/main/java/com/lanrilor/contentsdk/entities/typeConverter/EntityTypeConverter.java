/*
 * Lets Room keep an EntityType as text and read it back by comparing the stored text with each
 * constant's toString in turn.
 */
package com.lanrilor.contentsdk.entities.typeConverter;

import androidx.room.TypeConverter;

import com.lanrilor.contentsdk.enums.EntityType;

import converter.DatabaseConverter;

public class EntityTypeConverter implements DatabaseConverter<EntityType, String> {

    @TypeConverter
    @Override
    public String convertToDatabaseValue(EntityType entityProperty) {
        return entityProperty.toString();
    }

    @TypeConverter
    @Override
    public EntityType convertToEntityProperty(String databaseValue) {
        // Null text stays null, while text that matches no constant falls back to File instead of
        // throwing, so reading never fails on unknown text.
        if (databaseValue != null) {
            for (EntityType e : EntityType.values()) {
                if(e.toString().equals(databaseValue)) {
                    return e;
                }
            }
            return EntityType.File;
        } else {
            return null;
        }
    }
}
