package com.lanrilor.feature

/**
 * This represent the channel to which the features may belong to.
 *
 * @property description Human readable description of the channel.
 */
enum class FeatureChannel(val description: String) {
    Dev("Development"),
    Alpha("Alpha"),
    Beta("Beta"),
    GA("Release");

    /**
     * Provides a label for a feature channel.
     */
    interface ChannelLabelProvider {
        fun provideLabel(channel: FeatureChannel): String
    }

}
