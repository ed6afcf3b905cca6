/*
 * Shows a short toast whose text points to videos when effectType is `dynamic_image` and to photos
 * for any other value, including null. Nothing is shown when no app context is available.
 */
package app.melrivan

import android.widget.Toast
import app.log.AppContextHolder

class ShowCompleteToastTask(val effectType: String?) : Runnable {

    override fun run() {
        val content = if ("dynamic_image" == effectType)
            "制作完成，前往云相册文件-视频查看"
        else
            "制作完成，前往云相册文件-照片查看"
        val ctx = AppContextHolder.get()
        if (ctx != null) {
            Toast.makeText(ctx, content, Toast.LENGTH_SHORT).show()
        }
    }
}
