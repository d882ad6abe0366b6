package com.jalvidor.emailcommon;

/**
 * Declares no members, so it holds no constants or methods.
 */
interface Analytics$ArchiveMessages {}
