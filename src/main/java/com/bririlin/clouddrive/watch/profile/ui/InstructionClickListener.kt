/*
 * When clicked, records a personal-center stats event for the instruction entry and then starts
 * the usage introduction route against the ProfileActivity it was built with.
 */
package com.bririlin.clouddrive.watch.profile.ui

import android.view.View
import dialog.DialogRouter
import app.stat.StatsReporter

class InstructionClickListener(val activity: ProfileActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        StatsReporter.report(
            "xtc_personal_center_instruction",
            page = "xtc_personal_center",
            action = "instruction",
        )
        var route = DialogRouter.RouteBuilder("page_use_intro")
        route.start(activity)
    }
}
