/*
 * Lets Room keep a CategoryLocalId in a text column: writing stores its toString value, and
 * reading passes the stored text to the CategoryLocalId constructor.
 */
package com.lanrilor.contentsdk.entities.typeConverter;

import androidx.room.TypeConverter;

import com.lanrilor.contentsdk.entities.CategoryLocalId;

import converter.DatabaseConverter;

public class CategoryLocalIdConverter implements DatabaseConverter<CategoryLocalId,String> {
    @TypeConverter
    @Override
    public String convertToDatabaseValue(CategoryLocalId entityProperty) {
        // A null id is not accepted here; calling toString on it throws NullPointerException.
        return entityProperty.toString();
    }

    @TypeConverter
    @Override
    public CategoryLocalId convertToEntityProperty(String databaseValue) {
        return new CategoryLocalId(databaseValue);
    }
}
