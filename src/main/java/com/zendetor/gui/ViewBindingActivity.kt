/*
 * Base activity that inflates a data-binding layout by id and exposes it through binding. After
 * setContentView it runs initView, initData, setListeners and setObserver in that order. It stays
 * registered on the default EventBus from onCreate to onDestroy and finishes itself on any
 * CloseEvent. The base context is rewrapped with the locale applied in ParticleNetwork before any
 * resources are resolved.
 */
package com.zendetor.gui

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.zendetor.base.ParticleNetwork
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class ViewBindingActivity<DB : ViewDataBinding>(var contentLayoutId: Int) :
    AppCompatActivity() {
    private var _binding: DB? = null
    /**
     * Throws if read before onCreate assigns it or after onDestroy clears it.
     */
    val binding: DB
        get() = _binding!!

    /**
     * Not called by onCreate, so a subclass has to invoke it to get the transparent status bar and
     * these window settings.
     */
    fun initState() {
        val window = this.window
        window.clearFlags(0x04000000)
        window.decorView.systemUiVisibility = (0x00000400 or 0x00000100)
        window.addFlags(Int.MIN_VALUE)
        window.statusBarColor = Color.TRANSPARENT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Assigned before the hooks run, so overrides of initView and the other hooks can use
        // binding.
        _binding = DataBindingUtil.setContentView(this, contentLayoutId)
        initView()
        initData()
        setListeners()
        setObserver()
    }

    open fun initView() {
    }

    open fun setListeners() {
    }

    open fun setObserver() {
    }

    open fun initData() {
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so the destroyed view tree is no longer held; reading binding after this throws.
        _binding = null
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: CloseEvent) {
        finish()
    }

    override fun attachBaseContext(base: Context) {
        // Runs before onCreate, so every resource lookup in this activity resolves with the
        // applied language's locale.
        val appliedLanguage = ParticleNetwork.getAppliedLanguage()
        val locale = appliedLanguage.locale
        val configuration = base.resources.configuration
        configuration.setLocale(locale)
        val resourceContext = base.createConfigurationContext(configuration)
        super.attachBaseContext(ContextWrapper(resourceContext))
    }

    // the method for setting night mode
    fun setNightMode() {
        // Changes night mode only for this activity's delegate, not the app-wide default.
        delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_YES
    }
}
