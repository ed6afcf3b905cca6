/*
 * Drives the profile screen. The activity is the view of a StorageProfilePresenter and renders
 * whatever storage and user values the presenter pushes through the ProfileView methods.
 * initViewAction wires the four rows to click listeners and only then calls the presenter's init,
 * so the listeners are in place before data arrives. From onCreate to onDestroy the activity also
 * listens on the event bus for the member-info-updated id and asks the presenter to reload the
 * profile when it fires. Every show method writes only into binding views, which createContentView
 * must have set.
 */
package com.bririlin.clouddrive.watch.profile.ui

import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ScaleDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.os.LocaleList
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import app.binding.ProfileBinding
import com.bririlin.clouddrive.watch.modular.mvp.BaseMvpActivity
import event.center.BusEvent
import event.center.EventBus
import event.center.EventSubscriber
import app.ids.ViewIdRegistry
import unnamed.ImageRequestBuilder

class ProfileActivity
        : BaseMvpActivity<ProfileView, ProfilePresenter>(), ProfileView, EventSubscriber {
    private lateinit var binding: ProfileBinding

    // Null events, and any id other than the member-info update, are ignored.
    override fun onEvent(event: BusEvent?) {
        if (event == null) return

        when (event.id) {
            ViewIdRegistry.memberInfoUpdatedEventId -> {
                // The presenter may be null at this point, so the call is skipped rather than
                // throwing.
                presenter?.loadProfile()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The activity subscribes only to the member-info-updated id. onDestroy removes the
        // subscription, so the bus stops delivering to this activity once it is destroyed.
        EventBus.getInstance()
            .register(
                this,
                ViewIdRegistry.memberInfoUpdatedEventId
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getInstance()
            .unregister(this)
    }

    // Results delivered to this view are ignored.
    override fun deliver(results: Any?) = Unit

    override fun createContentView(): View {
        binding = ProfileBinding.inflate(layoutInflater)
        return binding.root
    }

    // StorageClickListener reads this presenter back as a ProfilePresenter to ask for the storage
    // status.
    override fun createPresenter(): ProfilePresenter {
        return StorageProfilePresenter()
    }

    override fun initViewAction() {
        binding.storageBackground.setOnClickListener(StorageClickListener(this))
        binding.useIntroBackground.setOnClickListener(InstructionClickListener(this))
        binding.aboutBackground.setOnClickListener(AboutClickListener(this))
        binding.logoutBackground.setOnClickListener(LogoutClickListener(this))
        // If presenter is null, nothing is loaded and the rows keep their layout defaults.
        presenter?.init()
    }

    // Writes the total storage text; StorageInfoRunnable passes an empty string here as a
    // placeholder.
    override fun showAccount(totalStorage: String) {
        binding.totalStorage.text = totalStorage
    }

    // Fills the used-percentage text, for example the "-%" placeholder from StorageInfoRunnable.
    override fun showAvatar(usedPercentage: String) {
        binding.usedPercentage.text = usedPercentage
    }

    // color is a color resource id resolved here. ContextCompat.getColor throws
    // Resources.NotFoundException for an id that is not a color.
    override fun showFileCount(usedStorage: String, color: Int) {
        binding.usedStorage.text = usedStorage
        binding.usedStorage.setTextColor(ContextCompat.getColor(this, color))
    }

    // text is a string resource id and color is a color resource id.
    override fun showQuota(text: Int, color: Int) {
        // On older platforms, resolve the string with the per-app locales
        val locales = AppCompatDelegate.getApplicationLocales()
        // The current configuration is copied before setLocales, so the activity's own
        // configuration stays unchanged, and the derived context is used only for this getString.
        // For example, on API 30 with app locales set to "en", the hint resolves from English
        // resources; on API 33 or with no app locales, the activity resolves it directly.
        val context = if (Build.VERSION.SDK_INT <= 32 && !locales.isEmpty) {
            createConfigurationContext(Configuration(resources.configuration).apply {
                setLocales(LocaleList.forLanguageTags(locales.toLanguageTags()))
            })
        } else {
            this
        }
        binding.spaceExpand.text = context.getString(text)
        binding.spaceExpand.setTextColor(ContextCompat.getColor(this, color))
    }

    // The chain expects a LayerDrawable whose progress layer is a ScaleDrawable wrapping a
    // GradientDrawable. If any step does not match, the gradient is left as it is and only the
    // progress value is set. startColor and endColor are color resource ids, and count becomes the
    // bar's progress; StorageInfoRunnable's 0 empties it.
    override fun showPlanCounts(startColor: Int, endColor: Int, count: Int) {
        (binding.storageProgress.progressDrawable as?
                LayerDrawable)?.findDrawableByLayerId(android.R.id.progress)
            .let { it as? ScaleDrawable }
            ?.let { it.drawable as? GradientDrawable }
            ?.run {
                colors = intArrayOf(
                    ContextCompat.getColor(this@ProfileActivity, startColor),
                    ContextCompat.getColor(this@ProfileActivity, endColor)
                )
            }
        binding.storageProgress.progress = count
    }

    // icon is a drawable resource id, such as ic_arrow_grey from StorageInfoRunnable.
    override fun showProgress(icon: Int) {
        binding.arrowSpaceIcon.setImageResource(icon)
    }

    // The avatar loads from iconUrl with a circle crop, shows ic_avatar_normal as its placeholder,
    // and is built with the application context.
    override fun showUserInfo(name: String, iconUrl: String) {
        binding.nickname.text = name
        val builder = ImageRequestBuilder(applicationContext)
        builder.enableCircleCrop()
        builder.setPlaceholderRes(common.R.drawable.ic_avatar_normal)
        val request = builder.load(iconUrl)
        request.into(binding.avatarIcon)
    }
}
