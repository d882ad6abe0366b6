package app.ui2

/**
 * The type of the conversation-list host's cursor controller (ConversationListHost2's
 * getCursorController / setConversationCallback). Nothing calls a member through this type, so it
 * declares none (as advancedsearch.AppType, another of that host's types).
 */
interface BaseConfig
