/*
 * Implements ToastService by showing txt through ToastUtils.showToast, passing 0 as the third
 * argument.
 */
package com.bririlin.clouddrive.watch.apiimpl

import android.content.Context
import service.ToastService
import app.ui.toast.ToastUtils

class ToastImpl : ToastService {

    override fun show(context: Context, txt: CharSequence) {
        ToastUtils.showToast(context, txt, 0)
    }
}
