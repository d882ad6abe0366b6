package com.jalvidor.unified.network.models

/** The protocol a host auth talks to its server with, where the choice matters to the caller. */
enum class EmailProtocol {
    /** Exchange Web Services. */
    EWS
}
