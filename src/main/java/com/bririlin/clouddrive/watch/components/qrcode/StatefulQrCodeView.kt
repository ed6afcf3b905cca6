/*
 * Frame that stacks a QR image under a mask layer with a centered icon, switching between loading,
 * shown and refresh states. setQrCodeUrl enters loading and asks the image view to generate the
 * code. Its callback hides the mask on success or shows the refresh icon on failure. Loading and
 * refresh both clear any pending Glide request on the icon before setting a new image.
 */
package com.bririlin.clouddrive.watch.components.qrcode

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import res.R
import unnamed.ImageRequestBuilder
import app.log.DimenUtils

/**
 * 带状态的二维码显示视图
 * 支持三种状态：加载中、二维码、刷新
 */
class StatefulQrCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {

    // 二维码图片视图
    private val qrCodeImageView = QrCodeImageView(context)

    // 遮罩层
    private val maskLayout = FrameLayout(context)

    // 状态图标视图
    private val loadingView = ImageView(context)

    init {
        // Added first so the mask, added next, draws above it.
        addView(qrCodeImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        maskLayout.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_qrcode_mask)
        addView(maskLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        val loadingParams = LayoutParams(DimenUtils.dpToPx(42), DimenUtils.dpToPx(32)).apply {
            gravity = Gravity.CENTER
        }
        maskLayout.addView(loadingView, loadingParams)

        // 默认显示加载状态
        showLoading()
    }

    /**
     * 显示加载状态
     */
    fun showLoading() {
        maskLayout.visibility = View.VISIBLE
        // While loading, the mask takes the opaque QR background, which hides any earlier code.
        // Refresh switches back to the mask drawable.
        maskLayout.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_qrcode)
        Glide.with(context).clear(loadingView)
        ImageRequestBuilder(context.applicationContext).LoadRequest(R.drawable.loading, true).into(loadingView)
    }

    /**
     * 隐藏遮罩（显示二维码）
     */
    fun hideQrCode() {
        maskLayout.visibility = View.GONE
    }

    /**
     * 显示刷新状态
     */
    fun showRefresh() {
        maskLayout.visibility = View.VISIBLE
        maskLayout.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_qrcode_mask)
        // Clearing stops the loading request so it cannot later overwrite the refresh icon.
        Glide.with(context).clear(loadingView)
        loadingView.setImageResource(R.drawable.ic_refresh)
    }

    fun setQrCodeUrl(qrCodeUrl: String) {
        showLoading()
        qrCodeImageView.loadQrCode(qrCodeUrl) {
            if (it) {
                hideQrCode()
            } else {
                showRefresh()
            }
        }
    }
}
