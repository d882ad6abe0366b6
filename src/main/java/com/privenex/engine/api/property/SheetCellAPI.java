/*
 * Declares the abstract cell-level contract for a sheet: resizing, inserting, deleting, hiding and
 * merging cells, rows and columns, applying number, date, time, fraction and style formats, and
 * reading back selection and format state. Callers get one shared implementation through
 * getInstance, which lazily builds a SheetCellImpl. State comes back in nested holder classes:
 * SheetCellInfo carries its ranges and formula-error info, and SheetFormatInfo carries a flat set
 * of format fields. The enums name the format choices, and pairs of abstract methods take an enum
 * and return an int, or take an int and return an enum.
 */
package com.privenex.engine.api.property;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.engine.api.sheet.CellRange;

public abstract class SheetCellAPI extends BaseEngineAPI implements CellRange.SheetCellRange {

    /**
     * Plain mutable holder for header, selection and edit ranges. Because it is a non-static inner
     * class, it can only be created through an instance of SheetCellAPI, for example api.new
     * SheetCellInfo().
     */
    public class SheetCellInfo {
        public CellRange tRowHeader;
        public CellRange tColumnHeader;
        public CellRange tActiveRange;
        public CellRange tSelectedRange;
        public CellRange tEditTextRange;
        public int wColWidth;
        public int wRowHeight;
        public boolean bProtectedRange;
        public SheetFormulaErrInfo oFormulaErrInfo;

        /**
         * Every range and the formula-error holder start as fresh objects, so callers can write
         * into their fields without null checks. wColWidth and wRowHeight keep the Java default of
         * 0, and bProtectedRange keeps false.
         */
        public SheetCellInfo() {
            tRowHeader = new CellRange();
            tColumnHeader = new CellRange();
            tActiveRange = new CellRange();
            tSelectedRange = new CellRange();
            tEditTextRange = new CellRange();
            oFormulaErrInfo = new SheetFormulaErrInfo();
        }
        /**
         * Returns true only when the active and selected ranges share all four row and column
         * bounds; other CellRange fields such as nLeft or nTop are not compared. For example,
         * active rows 2..2 and columns 3..3 against selected rows 2..5 and columns 3..3 gives
         * false. The fields are public and may have been set to null, and in that case the result
         * is false.
         */
        public boolean isEqualActiveSelectedRange() {
            if(tActiveRange == null || tSelectedRange == null)
                return false;
            if(tActiveRange.nRow1 == tSelectedRange.nRow1 &&
                    tActiveRange.nRow2 == tSelectedRange.nRow2 &&
                    tActiveRange.nCol1 == tSelectedRange.nCol1 &&
                    tActiveRange.nCol2 == tSelectedRange.nCol2)
                return true;
            return false;
        }
    }

    /**
     * Flat format holder with no constructor, so both String fields start as null and every
     * numeric field starts as 0 until an implementation fills them. Several names start with b,
     * but those fields are int, not boolean.
     */
    public class SheetFormatInfo {
        public int bBold;
        public int bItalic;
        public int bUnderLine;
        public int bStrikeout ;
        public int bDoubleUnderLine;
        public int bSuperScript;
        public int bSubScript;
        public int wHorizontalAlignment;
        public int wVerticalAlignment;
        public String szFontName;
        public int nFontSize;
        public long dwFontColor;
        public long dwFillColor;
        public int bWrap;
        public int bProtectionLocked;
        public int wFormat;
        public int wAccounting;
        public long dwFontMask;             // Font에 대한 Mask 값입니다.
        public long dwCellType;
        public int bUndo;                //Undo로 사용 됩니다.
        public String szFormatCode;            //Cell이 갖고 있는 FormatCode를 저장합니다.
        public int nFormat;
        public int nDecimalPlaces;
        public int nNegative;
        public int nSeparate;
        public int nCurrency;
        public int nDate;
        public int nDateTerm;//Date의 경우 Term 정보까지 필요합니다.
        public int nTime;
        public int nAccounting;
        public int nEtc;
        public int nFraction;
        public int nUserCustom;
        public int nLanguage;
    }

    /**
     * Error-indicator holder kept inside SheetCellInfo; tIndicatorPos is created up front and
     * nErrorType starts at 0.
     */
    public class SheetFormulaErrInfo {
        public CellRange tIndicatorPos;
        public int nErrorType;

        public SheetFormulaErrInfo() {
            tIndicatorPos = new CellRange();
        }
    }

    public enum SheetCellStylePreset {
        CELL_STYLE_STANDARD, // 표준
        CELL_STYLE_COMMA, // 쉼표
        CELL_STYLE_CURRENCY, // 통화
        CELL_STYLE_PERCENT, // 퍼센트
        CELL_STYLE_COMMA_0, // 쉼표[0]
        CELL_STYLE_CURRENCY_0, // 통화[0]
        CELL_STYLE_FOLLOWRED_HYPERLINK, // 열어본 하이퍼링크
        CELL_STYLE_HYPERLINK, // 하이퍼링크
        CELL_STYLE_MEMO, // 메모
        CELL_STYLE_WARNNING, // 경고 텍스트
        CELL_STYLE_TITLE, // 제목
        CELL_STYLE_TITLE1, // 제목 1
        CELL_STYLE_TITLE2, // 제목 2
        CELL_STYLE_TITLE3, // 제목 3
        CELL_STYLE_TITLE4, // 제목 4
        CELL_STYLE_INPUT, // 입력
        CELL_STYLE_OUTPUT, // 출력
        CELL_STYLE_CALC, // 계산
        CELL_STYLE_CELL_CONFIRM, // 셀 확인
        CELL_STYLE_LINKED_CELL, // 연결된 셀
        CELL_STYLE_SUMMARY, // 요약
        CELL_STYLE_GOOD, // 좋음
        CELL_STYLE_BAD, // 나쁨
        CELL_STYLE_NORMAL, // 보통
        CELL_STYLE_BLUE_EMPHA_100, // BLUE_EMPHA_100
        CELL_STYLE_BLUE_EMPHA_20, // BLUE_EMPHA_20
        CELL_STYLE_BLUE_EMPHA_40, // BLUE_EMPHA_40
        CELL_STYLE_BLUE_EMPHA_60, // BLUE_EMPHA_60
        CELL_STYLE_RED_EMPHA_100, // RED_EMPHA_100
        CELL_STYLE_RED_EMPHA_20, // RED_EMPHA_20
        CELL_STYLE_RED_EMPHA_40, // RED_EMPHA_40
        CELL_STYLE_RED_EMPHA_60, // RED_EMPHA_60
        CELL_STYLE_PURPLE_EMPHA_100, // PURPLE_EMPHA_100
        CELL_STYLE_PURPLE_EMPHA_20, // PURPLE_EMPHA_20
        CELL_STYLE_PURPLE_EMPHA_40, // PURPLE_EMPHA_40
        CELL_STYLE_PURPLE_EMPHA_60, // PURPLE_EMPHA_60
        CELL_STYLE_ORANGE_EMPHA_100, // ORANGE_EMPHA_100
        CELL_STYLE_ORANGE_EMPHA_20, // ORANGE_EMPHA_20
        CELL_STYLE_ORANGE_EMPHA_40, // ORANGE_EMPHA_40
        CELL_STYLE_ORANGE_EMPHA_60, // ORANGE_EMPHA_60
        CELL_STYLE_SKY_EMPHA_100, // SKY_EMPHA_100
        CELL_STYLE_SKY_EMPHA_20, // SKY_EMPHA_20
        CELL_STYLE_SKY_EMPHA_40, // SKY_EMPHA_40
        CELL_STYLE_SKY_EMPHA_60, // SKY_EMPHA_60
        CELL_STYLE_GREEN_EMPHA_100, // GREEN_EMPHA_100
        CELL_STYLE_GREEN_EMPHA_20, // GREEN_EMPHA_20
        CELL_STYLE_GREEN_EMPHA_40, // GREEN_EMPHA_40
        CELL_STYLE_GREEN_EMPHA_60, // GREEN_EMPHA_60
        CELL_STYLE_INFO_TEXT, // 설명 텍스트
    }

    /**
     * Declaration order fixes each ordinal: SHEET_FORMAT_GENERAL is 0, and SHEET_FORMAT_MAX,
     * placed last, has ordinal 12, equal to the number of entries before it.
     */
    public enum SheetCellFormatType {
        SHEET_FORMAT_GENERAL, // 일반
        SHEET_FORMAT_NUMBER, // 숫자
        SHEET_FORMAT_CURRENCY, // 통화
        SHEET_FORMAT_ACCOUNTING, // 회계
        SHEET_FORMAT_DATE, // 날짜
        SHEET_FORMAT_TIME, // 시간
        SHEET_FORMAT_PERCENTAGE, // 백분율
        SHEET_FORMAT_FRACTION, // 분수
        SHEET_FORMAT_SCIENTIFIC, // 지수
        SHEET_FORMAT_TEXT, // 텍스트
        SHEET_FORMAT_ETC, // 기타
        SHEET_FORMAT_USERCUSTOM, // 사용자 지정
        SHEET_FORMAT_MAX,
    }

    /**
     * The five negative styles take ordinals 0 to 4, so SHEET_NEGATIVE_MAX is 5.
     */
    public enum SheetNumFormNegativeType {
        SHEET_NEGATIVE_BRACKETS_RED, // 빨간색
        SHEET_NEGATIVE_BRACKETS_BLACK, // 검정색
        SHEET_NEGATIVE_RED, // 빨간색-
        SHEET_NEGATIVE_SIGN_BLACK, // 검정색-
        SHEET_NEGATIVE_SIGN_RED, // 빨간색-
        SHEET_NEGATIVE_MAX,
    }

    /**
     * SHEET_DATE_1 to SHEET_DATE_22 take ordinals 0 to 21, so SHEET_DATE_MAX is 22; the trailing
     * comments show sample output for each entry.
     */
    public enum SheetDateFormatType {
        SHEET_DATE_1, // 2018-04-01
        SHEET_DATE_2, // 2018년 04월 01일 (2018. 4. 1)
        SHEET_DATE_3, // 2018년 04월 01일 (목)
        SHEET_DATE_4, // 4/1
        SHEET_DATE_5, // 4-1
        SHEET_DATE_6, // 04. 01
        SHEET_DATE_7, // 4/1/’18
        SHEET_DATE_8, // 4-1-’18
        SHEET_DATE_9, // 1-Apr
        SHEET_DATE_10, // Apr-18
        SHEET_DATE_11, // Apr-01
        SHEET_DATE_12, // 2018년 04월 01일 (토:2)
        SHEET_DATE_13, // 17:49
        SHEET_DATE_14, // 5:49 PM
        SHEET_DATE_15, // 17:49:23
        SHEET_DATE_16, // 5:49:23 PM
        SHEET_DATE_17, // 2018-01-08 06:35
        SHEET_DATE_18, // [h]:mm
        SHEET_DATE_19, // [mm]:ss
        SHEET_DATE_20, // [h]:mm:ss
        SHEET_DATE_21, // [h]:mm:ss.00
        SHEET_DATE_22, // AM/PM h시 mm분
        SHEET_DATE_MAX
    }

    public enum SheetDateFormatTermType {
        SHEET_DATE_TERM_BC,
        SHEET_DATE_TERM_AC,
    }

    public enum LocaleType {
        LOCALE_KOREAN, // 한국어
        LOCALE_RUSSIAN, // 러시아어
        LOCALE_S_CHINESE, // 중국어
        LOCALE_US_ENGLISH, // 미국(영어)
    }

    /**
     * There are thirteen entries, ordinals 0 to 12, with no MAX entry; SHEET_TIME_7 through
     * SHEET_TIME_13 carry no sample.
     */
    public enum SheetTimeFormatType {
        SHEET_TIME_1, // 1:30 PM
        SHEET_TIME_2, // 1:30:55 PM
        SHEET_TIME_3, // 13:30
        SHEET_TIME_4, // 13:30:55
        SHEET_TIME_5, // 30:55
        SHEET_TIME_6, // 37:30:55
        SHEET_TIME_7,
        SHEET_TIME_8,
        SHEET_TIME_9,
        SHEET_TIME_10,
        SHEET_TIME_11,
        SHEET_TIME_12,
        SHEET_TIME_13,
    }

    public enum SheetFractionType {
        SHEET_FRACTION_UPTO_1_DIGIT, // 1자리까지 (1/3)
        SHEET_FRACTION_UPTO_2_DIGIT, // 2자리까지 (13/25)
        SHEET_FRACTION_UPTO_3_DIGIT, // 3자리까지 (123/256)
        SHEET_FRACTION_BY_2, // 2로 나눈 분모 (1/2)
        SHEET_FRACTION_BY_4, // 4로 나눈 분모 (2/4)
        SHEET_FRACTION_BY_8, // 8로 나눈 분모 (4/8)
        SHEET_FRACTION_BY_16, // 16로 나눈 분모 (8/16)
        SHEET_FRACTION_BY_10, // 10로 나눈 분모 (3/10)
        SHEET_FRACTION_BY_100, // 100로 나눈 분모 (30/100)
    }

    abstract public void setRowSize(int newSize);
    abstract public void setColumnSize(int newSize);
    abstract public void insertCell(int dir);
    abstract public void deleteCell(int dir);
    abstract public void hideColumn();
    abstract public void unhideColumn();
    abstract public void hideRow();
    abstract public void unhideRow();
    abstract public SheetCellInfo getSheetCellInfo();
    abstract public SheetFormatInfo getSheetFormatInfo();
    abstract public int getCellType();
    abstract public void mergeSplitCells();
    abstract public void setSheetCellStyle(int nStyle);
    abstract public void autoFitColumn();
    abstract public void autoFitRow();
    abstract public boolean isPossibleToDeleteRow();
    abstract public void insertRows(int count);
    abstract public void insertColumns(int count);
    abstract public void deleteRow();
    abstract public void deleteColumn();
    /**
     * These setters take plain ints for format, negative style and locale choices; the get...Value
     * methods below are the declared way to turn the matching enums into ints.
     */
    abstract public void setCellCurrencyFormat(int decimalPlace, int negative, int separate);
    abstract public void setCellAccountFormat(int decimalPlace, int negative);
    abstract public void setCellNumberFormat(int decimalPlace, int negative, int separate);
    abstract public void setCellGenernalTextFormat(int negative);
    abstract public void setCellDateFormat(int dateFormat, int dateTerm);
    abstract public void setCellTimeFormat(int timeFormat, int nLocale);
    /**
     * getTimeFormatValue goes from enum to int and getSheetTimeFormatType goes from int to enum,
     * and the cell-format and date pairs further down are built the same way.
     */
    abstract public int getTimeFormatValue(SheetTimeFormatType type);
    abstract public SheetTimeFormatType getSheetTimeFormatType(int index);
    abstract public int getSheetTimeFormatCodeCount(int timeFormat);
    abstract public String[] getSheetTimeFormatCodeList(int timeFormat);
    abstract public int getLocaleValue(LocaleType type);
    abstract public void setCellScientificFormat(int decimalPlace);
    abstract public void setCellFractionFormat(int fractionType, int fractionDigit);
    abstract public void setCellPercentFormat(int decimalPlace);
    abstract public int getCellFormatValue(SheetCellFormatType type);
    abstract public int getDateFormatValue(SheetDateFormatType type);
    abstract public int getDateFormatTermValue(SheetDateFormatTermType type);
    abstract public SheetCellFormatType getSheetCellFormatType(int index);
    abstract public SheetDateFormatType getSheetDateFormatType(int index);
    abstract public int getSheetDateFormatCodeCount(int dateFormat, int locale);
    abstract public String[] getSheetDateFormatCodeList(int dateFormat, int locale);
    abstract public SheetFractionType getSheetFractionType(int index);
    abstract public SheetFormatInfo currentSheetFormatInfo();
    abstract public void viewSelectionArea();

    /**
     * Lazy creation, checked once outside and once inside a lock on the class object. The first
     * caller builds a SheetCellImpl, and because mInstance is assigned only here, later calls
     * return that same object.
     */
    public static SheetCellAPI getInstance() {
        if ( mInstance == null ) {
            synchronized( SheetCellAPI.class ) {
                if ( mInstance == null ) {
                    mInstance = new SheetCellImpl();
                }
            }
        }
        return mInstance;
    }

    /**
     * The one shared instance; it stays null until the first getInstance call.
     */
    private static SheetCellAPI mInstance;
}
