package com.privenex.common.widget.marker;

/**
 * 펜의 타입을 지정하는 열거형 변수
 */
public enum CmPenType {
    /* 연필 */
    PENCIL,
    /* 형광펜 */
    HIGHLIGHTER
}
