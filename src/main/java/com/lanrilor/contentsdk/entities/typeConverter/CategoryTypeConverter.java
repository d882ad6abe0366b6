/*
 * Lets Room keep a Categories value as text, writing it with toString and reading it with
 * Categories.valueOf, so both sides must use the same spelling.
 */
package com.lanrilor.contentsdk.entities.typeConverter;

import androidx.room.TypeConverter;

import com.lanrilor.contentsdk.entities.Categories;

import converter.DatabaseConverter;

public class CategoryTypeConverter implements DatabaseConverter<Categories, String> {
    @TypeConverter
    @Override
    public String convertToDatabaseValue(Categories entityProperty) {
        // Null input throws NullPointerException.
        return entityProperty.toString();
    }

    @TypeConverter
    @Override
    public Categories convertToEntityProperty(String databaseValue) {
        return Categories.valueOf(databaseValue);
    }
}
