/*
 * Decides which ChangeEvent to report by checking the current privacy config against the stored
 * config and the device management data in the settings store. validate runs a chain of checks,
 * any of which can stop early with ChangeEventEmpty or ChangeEventPending. Only when all of them
 * pass does it diff the item lists with ChangeProcessor. The helpers read the store again on each
 * call, so the result relies on the store giving the same answers for the whole of one validate
 * run.
 */
package com.lanrilor.privacy.changeNotification

import com.lanrilor.privacy.AWPrivacyConfig
import com.lanrilor.privacy.AWPrivacyContent
import com.lanrilor.privacy.changeNotification.ChangeEvent.ChangeEventEmpty
import com.lanrilor.privacy.changeNotification.ChangeEvent.ChangeEventPending
import com.lanrilor.privacy.changeNotification.ChangeEvent.ChangeEventWithChanges
import com.lanrilor.privacy.datamodels.AdditionalConfig
import com.lanrilor.privacy.datamodels.PrivacyItem
import ap.PrivacySettingsStore

/**
 * Keeps no state between calls, so validate can be run repeatedly against the same store and
 * config.
 */
class ConfigurationChangeValidator(
    val settings: PrivacySettingsStore,
    val config: AWPrivacyConfig) {

    fun validate(): ChangeEvent {
        // A missing stored hash, or the marker value "default", skips every check and falls
        // through to ChangeEventEmpty at the end.
        if (settings.getConfigDataHash() != null && settings.getConfigDataHash() != "default") {
            val maybeConfig = settings.getPrivacyConfig()
            // If a config is stored, a different locale or any policy link other than the fixed
            // one below ends here with Empty; with no stored config this test is skipped.
            if (maybeConfig != null && (config.locale !=
                        maybeConfig.locale || maybeConfig.dataSharingPolicyLink !=
                        "https://www.vendor.example/trust-center/#privacy-notices")) {
                return ChangeEventEmpty()
            }
            // Any mismatch in additional config entries comes back as Empty and stops here.
            if (compareAdditionalConfigs() is ChangeEventEmpty) {
                return ChangeEventEmpty()
            }
            val serverChangeEvent = resolveServerChanges()
            if (serverChangeEvent is ChangeEventEmpty) {
                return ChangeEventEmpty()
            }
            val isIdentical = !isDifferentConfigId()
            // Example: with no device management link and an unchanged content hash,
            // resolveServerChanges gives Pending, so this returns Pending.
            if (isIdentical && serverChangeEvent is ChangeEventPending) {
                return ChangeEventPending()
            }
            // With no stored config the hash comparison is null against the current hash, so this
            // returns Empty unless the current hash is also null.
            if ((settings.getPrivacyConfig() == null) && isDifferentConfigId()) {
                return ChangeEventEmpty()
            }
            val previousConfig = settings.getPrivacyConfig()

            // Null when there is no stored config or ChangeProcessor reports no changes; otherwise
            // added and removed are cast to AWPrivacyContent and may each stay null.
            val collectViewModel = previousConfig?.let { previous ->
                val collect = ChangeProcessor(
                    ChangeProcessor.Request(
                        previous.dataCollectionItems,
                        config.dataCollectionItems
                    )
                ).changes
                collect?.run {
                    ChangeSet.Delta(
                        added?.map { it as AWPrivacyContent },
                        removed?.map { it as AWPrivacyContent }
                    )
                }
            }

            val appAccessViewModel = previousConfig?.let { previous ->
                val appAccess = ChangeProcessor(
                    ChangeProcessor.Request(
                        previous.appPermissionItems,
                        config.appPermissionItems
                    )
                ).changes
                appAccess?.run {
                    ChangeSet.Delta(
                        added?.map { it as AWPrivacyContent },
                        removed?.map { it as AWPrivacyContent }
                    )
                }
            }

            // Only a WithChanges server result carries device management deltas.
            val deviceManagementItemsView = when (serverChangeEvent) {
                is ChangeEventWithChanges -> serverChangeEvent.changes.deviceManagementItems
                else -> null
            }

            // When none of the three sections changed, Pending is reported instead of an empty
            // ChangeSet.
            return if (appAccessViewModel == null && collectViewModel == null && deviceManagementItemsView == null) {
                ChangeEventPending()
            } else
                ChangeEventWithChanges(
                    ChangeSet(
                        deviceManagementItems = deviceManagementItemsView,
                        appPermissionItems = appAccessViewModel,
                        dataCollectionItems = collectViewModel
                    )
                )
        }
        return ChangeEventEmpty()
    }

    /**
     * Without a device management link the server side never reports changes. When both the latest
     * downloaded and the accepted web clip exist, their whatWeCollect lists are diffed and that
     * result is returned directly.
     */
    private fun resolveServerChanges(): ChangeEvent {
        return when {
            config.deviceManagementLink == null -> ChangeEventPending()
            else -> {
                val maybeServer = settings.getLatestDownloadedMitaNo()
                if (maybeServer != null) {
                    val maybeDevicePrivacyData = settings.getAcceptedMitaNo()
                    if (maybeDevicePrivacyData != null) {
                        // The accepted data is the old side and the latest download the new side,
                        // so added holds items that are present only in the download.
                        val deviceManagementChanges =
                            ChangeProcessor(
                                ChangeProcessor.Request(
                                    oldItems = maybeDevicePrivacyData.whatWeCollect,
                                    newItems = maybeServer.whatWeCollect
                                )
                            ).changes
                        val deviceManagementItemsView = deviceManagementChanges?.run {
                            ChangeSet.Delta(
                                added?.map { it as PrivacyItem },
                                removed?.map { it as PrivacyItem }
                            )
                        }

                        // A null diff means the two whatWeCollect lists gave no changes.
                        return if (deviceManagementItemsView != null) {
                            ChangeEventWithChanges(
                                ChangeSet(deviceManagementItemsView, null, null)
                            )
                        } else {
                            ChangeEventPending()
                        }
                    }
                }
                when {
                    // Reached when either record is missing; then the config content hash alone
                    // decides between Empty and Pending.
                    isDifferentConfigId() -> ChangeEventEmpty()
                    else -> ChangeEventPending()
                }
            }
        }
    }

    private fun isDifferentConfigId() =
        settings.getPrivacyConfig()?.computeContentHash() != config.computeContentHash()

    private fun compareAdditionalConfigs(): ChangeEvent {
        // A missing stored config counts as an empty list, so two current entries against none
        // stored fail the size check and give Empty.
        val prvAdditionalConfigs = settings.getPrivacyConfig()?.additionalConfig.orEmpty()
        val currentAdditionalConfigs = config.additionalConfig

        return if (prvAdditionalConfigs.size != currentAdditionalConfigs.size) {
            ChangeEventEmpty()
        } else {
            compareAdditionalConfigLists(prvAdditionalConfigs, currentAdditionalConfigs)
        }
    }

    private fun compareAdditionalConfigLists(prvAdditionalConfigs: List<AdditionalConfig>, currentAdditionalConfigs: List<AdditionalConfig>): ChangeEvent {
        return if (prvAdditionalConfigs.isNotEmpty() && currentAdditionalConfigs.isNotEmpty()) {
            // Sorting both lists by hashCode makes the comparison ignore order, and list equality
            // then uses the data class equality of AdditionalConfig.
            val sortedList1 = prvAdditionalConfigs.sortedBy { it.hashCode() }
            val sortedList2 = currentAdditionalConfigs.sortedBy { it.hashCode() }
            if (!sortedList1.equals(sortedList2)) {
                ChangeEventEmpty()
            } else {
                ChangeEventPending()
            }
        } else {
            ChangeEventPending()
        }
    }
}
