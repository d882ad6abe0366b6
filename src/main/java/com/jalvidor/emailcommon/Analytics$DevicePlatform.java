package com.jalvidor.emailcommon;

/**
 * Package-private interface whose body declares nothing at all.
 */
interface Analytics$DevicePlatform {}
