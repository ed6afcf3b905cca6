/*
 * Takes a backup id and parent folder id and, only when both are non-empty, sends three count
 * requests through HomePresenter.requestNum: the combined "image,video" category, then "image",
 * then "video".
 */
package com.bririlin.clouddrive.watch.home.ui

import kotlin.jvm.internal.Ref

internal class GetNumCallback(
    private val presenter: HomePresenter,
    private val firstOpenTime: Ref.LongRef
) : (String?, String?) -> Unit {
    override fun invoke(backUpId: String?, pdir_fid: String?) {
        val tag = presenter.getLogTag()
        com.uc.sdk.ulog.LogFacade.info(
            tag,
            "getNum firstOpenTime = ${firstOpenTime.element}, backUpId = $backUpId, pdir_fid = $pdir_fid"
        )
        if (!backUpId.isNullOrEmpty() && !pdir_fid.isNullOrEmpty()) {
            val category = "image,video"
            // firstOpenTime is read once here, so all three requests carry the same time even if
            // the shared reference changes while they are sent.
            val firstOpenTimeValue = firstOpenTime.element
            val presenter = presenter
            HomePresenter.requestNum(presenter, category, backUpId, pdir_fid, firstOpenTimeValue)
            HomePresenter.requestNum(presenter, "image", backUpId, pdir_fid, firstOpenTimeValue)
            HomePresenter.requestNum(presenter, "video", backUpId, pdir_fid, firstOpenTimeValue)
        }
    }
}
