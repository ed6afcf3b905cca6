/*
 * A context check that passes only when LicenseChecker reports the context as licensed.
 */
package com.bririlin.clouddrive.watch.feature.license

import android.content.Context
import app.gate.ContextChecker

class AgreeLicenseChecker : ContextChecker {

    override fun test(context: Context): Boolean {
        return LicenseChecker.isLicensed(context)
    }

}
