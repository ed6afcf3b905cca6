/*
 * Loads the category list for an effect type through CategoryRepository. On success it stores the
 * list in the public `categoryList` before notifying the view, and on failure it forwards the code
 * and message. `init` does nothing.
 */
package app.melrivan.presenter

import app.melrivan.data.CategoryRepository
import app.melrivan.data.EffectLoadCallback
import app.melrivan.home.EffectHomeView
import app.melrivan.home.IEffectHomePresenter
import app.mvp.BasePresenter
import com.bririlin.clouddrive.watch.melrivan.home.model.CategoryList

class EffectHomePresenter : BasePresenter<EffectHomeView>(), IEffectHomePresenter {

    var categoryList: CategoryList? = null
    private val repository: CategoryRepository = CategoryRepository()

    override fun init() {
    }

    override fun loadCategories(effectType: String) {
        // Any type other than `static_image`, including `dynamic_image`, requests the non-static
        // list.
        val isStatic = "static_image" == effectType
        repository.fetchCategoryList(isStatic, object : EffectLoadCallback {
            override fun onSuccess(categoryList: CategoryList) {
                // The list is stored before the view is notified, so onCategoriesLoaded can read
                // `categoryList`. If no view is attached, the list is still stored but no callback
                // is made.
                this@EffectHomePresenter.categoryList = categoryList
                view?.onCategoriesLoaded()
            }

            override fun onError(code: Int, errorMsg: String) {
                view?.onFetchCategoryFail(code, errorMsg)
            }
        })
    }
}
