/*
 * When clicked, records a personal-center stats event for the about entry and then starts the
 * about page route against the ProfileActivity it was built with.
 */
package com.bririlin.clouddrive.watch.profile.ui

import android.view.View
import dialog.DialogRouter
import app.stat.StatsReporter

class AboutClickListener(val activity: ProfileActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        StatsReporter.report(
            "xtc_personal_center_about_quark",
            page = "xtc_personal_center",
            action = "about_quark",
        )
        var route = DialogRouter.RouteBuilder("page_about")
        route.start(activity)
    }
}
