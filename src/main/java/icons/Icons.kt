/*
 * Exposes a filled drop-down arrow icon through a lazily built property, drawing one closed
 * triangular path with the shared materialIcon and withPath helpers.
 */
package icons

import vector.ImageVector

object Icons {
    object Filled {

        val ArrowDropDown: ImageVector
                get() {
                    if (_arrowDropDown != null) return _arrowDropDown!!
                    _arrowDropDown = materialIcon("Filled.ArrowDropDown") {
                        withPath {
                            // Traced: from (7,10) to (12,15), then to (17,10), and close returns
                            // to the start, giving a triangle with its apex at (12,15) in the
                            // 24-unit viewport.
                            moveTo(7f, 10f)
                            lineToRelative(5.0f, 5.0f)
                            lineToRelative(5.0f, -5.0f)
                            close()
                        }
                    }
                    return _arrowDropDown!!
                }

        // Built on first access and reused afterwards.
        private var _arrowDropDown: ImageVector? = null

    }
}
