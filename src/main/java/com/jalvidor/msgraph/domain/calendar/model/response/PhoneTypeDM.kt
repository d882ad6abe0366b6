package com.jalvidor.msgraph.domain.calendar.model.response

/** The kind of a phone number in the Graph domain model. */
enum class PhoneTypeDM {
    Home,
    Business,
    Mobile,
    Other,
    Assistant,
    HomeFax,
    BusinessFax,
    OtherFax,
    Pager,
    Radio
}
