/*
 * Handles the distribution response for one uid. Any non-null body sets that uid's preference flag
 * so handleNewUserRight skips it later. Status 1 shows a toast and refreshes member info, and any
 * other status only logs. Both success and error clear the uid pending in NewUserRightHandler.
 */
package com.bririlin.clouddrive.watch.base.account.data

import android.util.Log
import android.widget.Toast
import app.log.AppContextHolder
import com.bririlin.clouddrive.watch.base.unet.client.ResponseCallback
import app.member.FeatureSwitch
import prefs.PreferenceStore
import kotlin.reflect.KClass

class RightDistributeCallback(
    private val uid: String,
    bodyClass: KClass<RightDisResponse>
) : ResponseCallback<RightDisResponse>(bodyClass) {

    override fun onSuccess(data: RightDisResponse?) {
        // A null body writes no flag, so a later handleNewUserRight call for this uid requests
        // again.
        data?.let {
            val result = it as RightDisResponse

            if (result.status == 1) {

                Toast.makeText(AppContextHolder.getContext(),
                    "恭喜你，额外获得10G空间", Toast.LENGTH_SHORT).show()

                // 成功会获得一个权益
                FeatureSwitch.refreshMemberInfo()

            } else {
                Log.e("NewUserRightHandler", "handleNewUserRight 不符合资格 or 已发放权益，status = ${result.status}")
            }
            // 无论成功失败都记录下来，避免多次请求
            PreferenceStore.getInstance().putBoolean("new_register_right_distribute_$uid", true)
        }

        // 权益发放成功/失败，都设置为null
        NewUserRightHandler.setUid(null)
    }

    override fun onError(code: Int, msg: String?) {
        Log.e("NewUserRightHandler", "handleNewUserRight error, errorCode = $code, errorMsg = $msg")
        // 权益发放成功/失败，都设置为null
        NewUserRightHandler.setUid(null)

        // Only a positive code marks the uid as handled. A code of 0 or below leaves it eligible
        // for another request.
        if (code > 0) {
            PreferenceStore.getInstance().putBoolean("new_register_right_distribute_$uid", true)
        }
    }

}
