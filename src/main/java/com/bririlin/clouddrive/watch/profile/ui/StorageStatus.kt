/*
 * Lists the three storage states that StorageClickListener maps to stats and tracking events.
 */
package com.bririlin.clouddrive.watch.profile.ui

enum class StorageStatus {
    SPACE_EXPAND,
    SPACE_WARNING,
    SPACE_FULL,
    ;

    companion object
}
