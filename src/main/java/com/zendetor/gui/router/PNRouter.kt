/*
 * Maps each RouterPath to one screen class and keeps a priority-sorted interceptor list, both
 * filled when the object first initializes. Callers use build() to wrap a path and an optional
 * Parcelable in a RouterNavigation, and internal getters expose the map and the interceptors to
 * the rest of the module. The navigator helpers bypass the map: the swap and wallet helpers start
 * activities directly from ParticleNetwork.context.
 */
package com.zendetor.gui.router

import android.content.Intent
import android.os.Parcelable
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.ParticleWallet
import com.zendetor.gui.ui.login.LoginOptFragment
import com.zendetor.gui.ui.login.LoginTypeCallBack
import com.zendetor.gui.ui.nft_detail.WalletNftDetailActivity
import com.zendetor.gui.ui.receive.WalletReceiverActivity
import com.zendetor.gui.ui.send.WalletSendActivity
import com.zendetor.gui.ui.setting.address_book.AddressBookActivity
import com.zendetor.gui.ui.swap.SwapActivity
import com.zendetor.gui.ui.swap.SwapConfig
import com.zendetor.gui.ui.token_detail.WalletTokenDetailActivity
import com.zendetor.gui.ui.wallet.WalletMainActivity

object PNRouter {

    private val dict: MutableMap<RouterPath, Class<*>> = mutableMapOf()
    private val interceptors: MutableList<Interceptor> = mutableListOf()

    /**
     * If a path here were registered twice, register would throw during object initialization and
     * PNRouter could not be used at all.
     */
    init {
        addInterceptor(LoginInterceptor())

        register(RouterPath.Wallet, WalletMainActivity::class.java)
        register(RouterPath.TokenSend, WalletSendActivity::class.java)
        register(RouterPath.TokenReceive, WalletReceiverActivity::class.java)
        register(RouterPath.TokenTransactionRecords, WalletTokenDetailActivity::class.java)
        register(RouterPath.NftDetails, WalletNftDetailActivity::class.java)
        register(RouterPath.AddressBook, AddressBookActivity::class.java)
    }

    @JvmStatic
    fun addInterceptor(interceptor: Interceptor) {
        interceptors.add(interceptor)
        // The list is sorted descending, so priorities 10 and 1000 end up as [1000, 10]; sortWith
        // is stable, so equal priorities keep their insertion order.
        if (interceptors.size > 1) {
            interceptors.sortWith { o1, o2 ->
                o2.priority().compareTo(o1.priority())
            }
        }
    }

    @JvmStatic
    fun build(path: RouterPath): RouterNavigation {
        return RouterNavigation(path)
    }

    @JvmStatic
    fun build(path: RouterPath, params: Parcelable): RouterNavigation {
        return RouterNavigation(path, params)
    }

    /**
     * A path maps to only one class, and registering it again throws instead of overwriting the
     * entry.
     */
    private fun register(path: RouterPath, cls: Class<*>) {
        if (dict.containsKey(path)) {
            throw IllegalArgumentException("router path can not repeated registration")
        }
        dict[path] = cls
    }

    /**
     * An unregistered path throws here, so the !! below cannot fail.
     */
    internal fun getRouterClass(path: RouterPath): Class<*> {
        if (!dict.containsKey(path)) {
            throw IllegalArgumentException("router path not registered")
        }

        return dict[path]!!
    }

    /**
     * This returns the live list, so later addInterceptor calls are visible through any reference
     * already handed out.
     */
    internal fun getRouterInterceptors(): List<Interceptor> {
        return interceptors
    }



    private var launcherResult: ActivityResultLauncher<Intent>? = null

    fun navigatorDappBrowser(url:String = ""){
        ParticleWallet.navigatorDAppBrowser(ParticleNetwork, url)
    }

    fun navigatorSwap(swapConfig: SwapConfig? = null){
        val intent = SwapActivity.createIntent(ParticleNetwork.context , swapConfig)
        // NEW_TASK lets startActivity work from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ParticleNetwork.context.startActivity(intent)
    }

    fun navigatorWallet(noWalletReturnToLogin:Boolean = false){
        val intent = Intent(ParticleNetwork.context, WalletMainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The key must match the one WalletMainActivity reads, and false is sent explicitly by
        // default.
        intent.putExtra("isNoWalletReturnToLogin" , noWalletReturnToLogin)
        ParticleNetwork.context.startActivity(intent)
    }

    fun navigatorLoginList(supportFragmentManager: FragmentManager ,  callback: LoginTypeCallBack){
        // The callback is attached to the fragment instance that show returns.
        LoginOptFragment.show(supportFragmentManager).setCallBack(callback)
    }

}
