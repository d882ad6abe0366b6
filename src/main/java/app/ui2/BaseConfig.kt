package app.ui2

/**
 * The type that ConversationListHost2 hands out as its cursor controller
 * (getCursorController) and takes as its conversation callback (setConversationCallback).
 * Nothing calls a member through it, so it declares none.
 */
interface BaseConfig
