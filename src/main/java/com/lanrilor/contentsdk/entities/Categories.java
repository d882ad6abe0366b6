package com.lanrilor.contentsdk.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ids of the categories a file belongs to, in the order they were given (duplicates kept).
 * Stored as one text column: toString writes the ids separated by commas, and valueOf reads that
 * text back.
 */
public class Categories {

    private static final String SEPARATOR = ",";

    private final List<Long> categoryList;

    public Categories(List<Long> categoryIds) {
        this.categoryList = categoryIds == null ? new ArrayList<Long>() : new ArrayList<>(categoryIds);
    }

    /**
     * @return the category ids, unmodifiable
     */
    public List<Long> getCategoryList() {
        return Collections.unmodifiableList(categoryList);
    }

    /**
     * @return true when the other value holds the same ids in the same order
     */
    public boolean compare(Categories other) {
        return other != null && categoryList.equals(other.categoryList);
    }

    /**
     * Reads the text toString writes. Blank parts are skipped.
     *
     * @param value the stored text, may be null
     * @return the categories, or null for a null value
     * @throws NumberFormatException when a part is not a number
     */
    public static Categories valueOf(String value) {
        if (value == null) {
            return null;
        }
        List<Long> ids = new ArrayList<>();
        for (String part : value.split(SEPARATOR)) {
            String trimmed = part.trim();
            if (!trimmed.isEmpty()) {
                ids.add(Long.parseLong(trimmed));
            }
        }
        return new Categories(ids);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < categoryList.size(); i++) {
            if (i > 0) {
                builder.append(SEPARATOR);
            }
            builder.append(categoryList.get(i));
        }
        return builder.toString();
    }
}
