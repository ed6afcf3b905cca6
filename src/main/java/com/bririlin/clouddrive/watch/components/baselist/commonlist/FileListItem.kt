package com.bririlin.clouddrive.watch.components.baselist.commonlist

import com.bririlin.clouddrive.watch.base.unet.bean.UNetBaseBean

/** A row of a file list (album files, AI templates and results): the list row of CommonListItem. */
typealias FileListItem<DATA> = CommonListItem<DATA>

/** The row's file id. */
val <DATA : UNetBaseBean> CommonListItem<DATA>.fid: String
    get() = id

/** The bean the row was made from. */
val <DATA : UNetBaseBean> CommonListItem<DATA>.bean: DATA
    get() = requestData
