package com.jalvidor.msgraph.repo.calendar.model.response

/** The kind of a phone number, as Graph answers it. */
enum class PhoneTypeRM {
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
