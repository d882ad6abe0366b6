package advancedsearch

/**
 * One of the types the conversation-list host (com.jalvidor.unified.ui.ConversationListHost2)
 * extends. Nothing calls a member through this type, so it declares none.
 */
interface AppType
