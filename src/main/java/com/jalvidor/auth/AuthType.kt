/*
 * Names four authentication types as plain constants with no data.
 */
package com.jalvidor.auth

enum class AuthType { OAUTH, MS_VALRITOR, TEAMS, ZOOM }
