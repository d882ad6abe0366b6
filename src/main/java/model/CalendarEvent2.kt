package model

/**
 * The restriction policy the agent returns as JSON (SDKManager.getRestrictionPolicy parses it with
 * Gson). No caller in the tree reads a field of it, so it declares none.
 */
class CalendarEvent2
