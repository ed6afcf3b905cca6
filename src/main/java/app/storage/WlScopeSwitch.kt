/*
 * Reports whether scoped storage applies: the SDK level must exceed 29 and external storage must
 * not be in legacy mode. The first answer is cached and reused on later reads.
 */
package app.storage

import android.os.Build
import android.os.Environment

object WlScopeSwitch {
    private var scopedStorageCache: Boolean? = null

    val isScopedStorage: Boolean
        get() {
            val cache = scopedStorageCache
            if (cache != null) return cache

            val result = Build.VERSION.SDK_INT > 29 && !Environment.isExternalStorageLegacy()
            scopedStorageCache = result
            return result
        }

    @JvmStatic
    fun isEnabled(): Boolean = isScopedStorage
}
