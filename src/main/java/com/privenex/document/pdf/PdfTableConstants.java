/*
 * Declares nine eight-element int tables as interface constants, implicitly public static final;
 * only the array references are fixed, so elements can still be reassigned.
 */
package com.privenex.document.pdf;

/**
 * Fixed eight-entry value tables, one per table variant.
 */
public interface PdfTableConstants {

    int[] tableA = {0, 8, 8, 8, 8, 8, 8, 8};

    int[] tableB = {0, 0, 8, 0, 8, 8, 8, 8};

    int[] tableC = {0, 0, 8, 0, 8, 0, 8, 8};

    int[] tableD = {0, 8, 0, 0, 8, 8, 8, 8};

    int[] tableE = {0, 8, 0, 0, 8, 8, 0, 8};

    int[] tableF = {0, 8, 0, 0, 8, 8, 8, 8};

    int[] tableG = {0, 8, 0, 0, 8, 8, 8, 0};

    int[] tableH = {0, 8, 8, 8, 0, 8, 8, 8};

    /**
     * The only table with no zeros and no eights; every entry is 4.
     */
    int[] tableI = {4, 4, 4, 4, 4, 4, 4, 4};


}
