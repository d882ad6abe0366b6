package com.jalvidor.msprotocols.models

/** How a folder changed on the server. */
enum class FolderChangeTypeTORTERO {
    CREATE,
    UPDATE,
    DELETE
}
