package model

/**
 * An analytics report the app hands to the agent (SDKManager.reportAnalytics serialises it to JSON
 * with Gson and sends it). Nothing in the tree builds a report or names its fields, so it holds
 * none.
 */
class AnalyticsReport
