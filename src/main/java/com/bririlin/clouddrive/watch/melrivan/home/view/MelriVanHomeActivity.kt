/*
 * Shows effect categories as tabs over a ViewPager2 and hands each tab page the chosen effect type
 * and photo id. initData reads the "type" and "fid" extras, shows the loading view and asks the
 * presenter to load categories for effectType. The presenter answers through onCategoriesLoaded or
 * onFetchCategoryFail. The loading view is hidden on failure, on an empty list, or when a bus
 * event with the registered id arrives. binding is lateinit and set in createContentView, so every
 * method that touches a view needs that to have run first.
 */
package com.bririlin.clouddrive.watch.melrivan.home.view

import app.melrivan.adapter.CategoryTabConfigurator
import app.melrivan.adapter.EffectPagerAdapter
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.fastjson.JSON
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bririlin.clouddrive.watch.modular.mvp.BaseMvpActivity
import com.uc.sdk.ulog.LogFacade
import res.R
import app.melrivan.home.EffectHomeView
import app.melrivan.presenter.EffectHomePresenter
import databinding.AIEffectHomeBinding
import app.log.DimenUtils
import event.center.BusEvent
import event.center.EventBus
import event.center.EventSubscriber
import app.member.FeatureSwitch
import app.ids.ViewIdRegistry
import unnamed.ImageRequestBuilder

class MelriVanHomeActivity : BaseMvpActivity<EffectHomeView, EffectHomePresenter>(), EffectHomeView, EventSubscriber {

    private lateinit var binding: AIEffectHomeBinding

    // 生效tab类型
    private var effectType = "static_image"

    // 生效的图片Id
    private var drivePhotoFid = ""

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Shows the loading view again and repeats the category request with the current effectType.
     */
    private fun onRetryClick(v: View?) {
        showLoading(true)
        (getPresenter() as EffectHomePresenter?)?.loadCategories(effectType)
    }

    private fun showLoading(show: Boolean) {
        if (show) {
            binding.loadingView.visibility = View.VISIBLE
            // Throws if the loading layout has no iv_loading, and each call starts a new image
            // load into it.
            val ivLoading = binding.loadingView.findViewById<ImageView>(R.id.iv_loading)!!
            val context = ivLoading.context
            val applicationContext = context.applicationContext
            ImageRequestBuilder(applicationContext).LoadRequest(R.drawable.loading_black_bg, true).into(ivLoading)
        } else {
            binding.loadingView.visibility = View.GONE
        }
    }

    override fun initData() {
        intent?.extras?.run {
            if (containsKey("type")) {
                // A present key that maps to null becomes the text "null" through the template,
                // replacing the default.
                effectType = "${getString("type")}"
                LogFacade.info(getLogTag(), "effectType = $effectType")
            }
            if (containsKey("fid")) {
                drivePhotoFid = "${getString("fid")}"
                LogFacade.info(getLogTag(), "drivePhotoFid = $drivePhotoFid")
            }
        }

        binding.errorLayout.findViewById<Button>(R.id.btn_retry)!!.setOnClickListener { v ->
            onRetryClick(v)
        }

        // Only warns the user; the category load below still runs.
        if (FeatureSwitch.isLowOnSpace) {
            showToast( "空间容量不足，暂不支持制作特效")
        }

        showLoading(true)

        (getPresenter() as EffectHomePresenter?)?.loadCategories(effectType)
    }

    override fun createContentView(): View {
        binding = AIEffectHomeBinding.inflate(layoutInflater)

        return binding.root
    }

    override fun createPresenter(): EffectHomePresenter {
        return EffectHomePresenter()
    }

    override fun onCategoriesLoaded() {
        binding.errorLayout.visibility = View.GONE

        val presenter = getPresenter()
        // Returns without hiding the loading view when the presenter has another type.
        if (presenter !is EffectHomePresenter) {
            return
        }
        val categoryList = presenter.categoryList
        // A null result and an empty list are treated alike: the loading view is hidden and the
        // empty view shown, and the tabs stay hidden.
        if (categoryList == null || categoryList.category_list.isEmpty()) {
            showLoading(false)
            binding.emptyView.visibility = View.VISIBLE
            return
        }

        val tempCategoryList = categoryList.category_list
        LogFacade.info(getLogTag(), "showCategoryTabs, categoryList = ${JSON.toJSONString(tempCategoryList)}")

        binding.tabContainer.visibility = View.VISIBLE
        val tabs = binding.tabContainer.findViewById<TabLayout>(R.id.effects_tabs)!!
        val viewPager = binding.tabContainer.findViewById<ViewPager2>(R.id.effects_vp)!!
        // Keeps one page on each side of the current one built.
        viewPager.offscreenPageLimit = 1
        val adapter = EffectPagerAdapter(this, tempCategoryList, effectType, drivePhotoFid)
        viewPager.adapter = adapter
        val tabConfigurator =
            TabLayoutMediator(tabs, viewPager, CategoryTabConfigurator(tempCategoryList))
        // The adapter is set above first, because TabLayoutMediator.attach throws if the
        // ViewPager2 has no adapter.
        tabConfigurator.attach()
    }

    /**
     * Results delivered this way are ignored.
     */
    override fun deliver(results: Any?) = Unit

    override fun onFetchCategoryFail(errCode: Int, errMsg: String) {
        LogFacade.info(getLogTag(), "fetchCategoryFail, errCode = $errCode, errMsg = $errMsg")
        showLoading(false)
        binding.errorLayout.visibility = View.VISIBLE
        // Adds a top padding of 10 dp, converted to pixels, when the error layout is shown.
        binding.errorLayout.setPadding(0, DimenUtils.dpToPx(10), 0, 0)
        binding.emptyView.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onEvent later compares event ids against the value this same getter returns.
        EventBus.getInstance().register(this, ViewIdRegistry.INSTANCE.getUniqueId8())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so the bus stops calling onEvent after the activity is destroyed.
        EventBus.getInstance().unregister(this)
    }

    override fun onEvent(event: BusEvent?) {
        if (event == null) return
        // Events with other ids are ignored; only a matching id hides the loading view.
        if (event.id == ViewIdRegistry.INSTANCE.getUniqueId8()) {
            showLoading(false)
        }
    }
}
