/*
 * Declares a service that inherits all behavior from EwsCalendarSyncAdapterService, adding
 * nothing.
 */
package com.jalvidor.exchange.ews.service

class EwsManagedCalendarSyncAdapterService : EwsCalendarSyncAdapterService()
