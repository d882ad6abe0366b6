package detection

import com.lanrilor.core.LanriLorDevice

/**
 * The SDK's own root detection: the device status codes of the compromise engine
 * (LanriLorDevice.rootCheckErrorCodes, the codes its root check reports).
 */
class DefaultRootDetector : RootDetector {
    override fun detect(): List<Int> = LanriLorDevice.rootCheckErrorCodes()
}
