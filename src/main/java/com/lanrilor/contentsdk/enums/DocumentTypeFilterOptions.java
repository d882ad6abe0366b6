/*
 * Lists the document filters, each with a fixed integer id from 0 to 12, and maps a stored id back
 * to its constant.
 */
package com.lanrilor.contentsdk.enums;

public enum DocumentTypeFilterOptions {
    ALL(0), DOWNLOADED_ONLY(1), DOCUMENTS(2), PRESENTATIONS(3), SPREADSHEETS(4), PDF(5), BOOKS(6), IMAGES(7), AUDIO(8),
    VIDEO(9), ARCHIVE(10), FOLDERS(11), FILES(12);


    /**
     * The constructor sets this once per constant. getFilterOption never reads it; it matches the
     * same numbers as literals.
     */
    public int value = 0;

    DocumentTypeFilterOptions(int val) {
        this.value = val;

    }

    /**
     * Any id outside 0 to 12, such as -1 or 13, falls to default and yields ALL, the same result
     * as id 0. An unknown stored id therefore widens the filter to everything instead of failing.
     */
    public static DocumentTypeFilterOptions getFilterOption(int id){
        switch(id){
            case 0:
                return ALL;
            case 1:
                return DOWNLOADED_ONLY;
            case 2:
                return DOCUMENTS;
            case 3:
                return PRESENTATIONS;
            case 4:
                return SPREADSHEETS;
            case 5:
                return PDF;
            case 6:
                return BOOKS;
            case 7:
                return IMAGES;
            case 8:
                return AUDIO;
            case 9:
                return VIDEO;
            case 10:
                return ARCHIVE;
            case 11:
                return FOLDERS;
            case 12:
                return FILES;
            default:
                return ALL;

        }

    }
}
