/*
 * Shows one category of effect materials as a list. The constructor stores tab position, category,
 * type, fid and name in the arguments, and the view model is built from those through
 * EffectDataParams. Tapping a material either shows a low-space toast and stops, or registers this
 * list with PreviewCache and routes to the production page. After routing, a stats event is
 * reported. The page name is derived from the type.
 */
package app.melrivan.adapter

import android.os.Bundle
import app.melrivan.data.EffectDataParams
import app.member.FeatureSwitch
import service.ServiceLocator
import service.ToastService
import com.alibaba.fastjson.JSON
import com.bririlin.clouddrive.watch.melrivan.home.model.Material
import com.bririlin.clouddrive.watch.components.baselist.commonlist.CommonListFragment
import com.bririlin.clouddrive.watch.components.baselist.commonlist.CommonListViewModel
import com.bririlin.clouddrive.watch.components.baselist.commonlist.FileListItem
import com.bririlin.clouddrive.watch.components.baselist.commonpreview.PreviewCache
import com.uc.sdk.ulog.LogFacade

class EffectListFragment() : CommonListFragment() {

    // The values go in the arguments, so a fragment the FragmentManager re-creates (no-arg
    // constructor) keeps them.
    constructor(position: Int, categoryId: String, type: String, fid: String, categoryName: String?) : this() {
        arguments = Bundle().apply {
            putInt("position", position)
            putString("category_id", categoryId)
            putString("type", type)
            putString("fid", fid)
            putString("category_name", categoryName)
        }
    }

    /**
     * These getters read the arguments on every access. requireArguments throws if the no-arg
     * constructor was used without arguments being set.
     */
    private val position: Int get() = requireArguments().getInt("position")
    private val categoryId: String get() = requireArguments().getString("category_id", "")
    private val type: String get() = requireArguments().getString("type", "")
    private val fid: String get() = requireArguments().getString("fid", "")
    private val categoryName: String? get() = requireArguments().getString("category_name")

    // Unique key under which this list is registered for the preview page
    private val previewIdentifier: String by lazy {
        "material_" + categoryId + "_" + System.currentTimeMillis() + "_" + (Math.random() * 10000).toInt()
    }

    override fun createViewModel(): CommonListViewModel {
        // Here `position` is the fragment's tab index, not an item index.
        val param = EffectDataParams(position, categoryId, type)
        return CommonListViewModel(param, this)
    }

    /**
     * Taps on anything that is not a FileListItem holding a Material are ignored.
     */
    override fun onItemClick(data: Any, position: Int) {
        if (data is FileListItem<*>) {
            val fileListItem = data
            if (fileListItem.requestData is Material) {
                val dataObj = fileListItem.requestData as Material
                LogFacade.info(TAG, "onItemClick，position = " + position + "，material = " + JSON.toJSONString(dataObj))

                // When space is low, nothing is routed or reported. The toast appears only if both
                // a context and a ToastService are available.
                if (FeatureSwitch.isLowOnSpace) {
                    val ctx = getContext()
                    if (ctx != null) {
                        val service = ServiceLocator.get(ToastService::class.java)
                        service?.show(ctx, "空间容量不足，暂不支持制作特效")
                    }
                    return
                }

                // Register preview cache with unique identifier
                val finalPreviewIdentifier = previewIdentifier
                // Inside this method the `position` parameter shadows the property, so the model
                // is registered at the tapped item's index. The route and stats `position` are
                // that index too.
                PreviewCache.getInstance().registerModel(finalPreviewIdentifier, position, viewModel)

                // Route to the AI production page.
                val builder = dialog.DialogRouter.RouteBuilder("page_ai_production")
                val params = HashMap<String, Any>()
                params.put("position", position)
                params.put("fid", fid)
                params.put("type", type)
                params.put("preview_identifier", finalPreviewIdentifier)
                builder.withParams(params)
                builder.start(null)

                val statsParams = HashMap<String, String>()
                statsParams.put("effect_type", this.type)
                statsParams.put("drive_fid", this.fid)
                statsParams.put("position", "" + position)
                statsParams.put("category_id", this.categoryId)
                statsParams.put("category_name", this.categoryName ?: "")

                // A failure in reporting is printed and swallowed. Routing has already happened by
                // then.
                try {
                    app.stat.StatsReporter.reportEvent("xtc_jump_effect_page", params = statsParams)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Two known types map to fixed names, and any other type uses the pattern below. For example,
     * type `x` with category `Hot` gives `page_x_Hot`, and a null name gives `page_x_null`.
     */
    override fun getPageName(): String {
        return if ("static_image" == type) {
            "page_ai_picture"
        } else if ("dynamic_image" == type) {
            "page_ai_video"
        } else {
            "page_" + type + "_" + categoryName
        }
    }

    /**
     * String concatenation turns a null category name into `null`.
     */
    fun getStatParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        params.put("tab", "" + categoryName)
        params.put("type", "" + type)
        return params
    }

    companion object {
        private val TAG: String = "MaterialFragment"
    }
}
