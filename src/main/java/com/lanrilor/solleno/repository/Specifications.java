package com.lanrilor.solleno.repository;

/**
 * Filter specifications
 */
interface Specifications {

    /**
     * Return value of SQL WHERE clause
     */
    String getSelection();


    /**
     * Return value of SQL WHERE arguments
     */
    String[] getSelectionArgs();

}
