/*
 * Presents the login choices as a bottom sheet and reports the user's pick through a
 * LoginTypeCallBack. initView hides either the Solana or the EVM login group, depending on the
 * supported chain type. Each button reports a LoginType for account sign-in, or a WalletType for
 * wallet import or connection. show passes an argument that decides whether closing the sheet also
 * finishes the host activity.
 */
package com.zendetor.gui.ui.login

import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentManager

import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.gui.BaseBottomSheetFragment
import com.zendetor.gui.LoginOptBinding
import com.zendetor.gui.ParticleWallet
import com.zendetor.gui.R
import com.zendetor.network.service.LoginType

internal class LoginOptFragment : BaseBottomSheetFragment<LoginOptBinding>(R.layout.pn_fragment_login_opt) {

    /**
     * The callback stays null until setCallBack is called; until then the safe calls make taps on
     * option buttons do nothing.
     */
    private var callBack: LoginTypeCallBack? = null

    /**
     * This becomes null when the fragment has no arguments, because initView reads it through
     * arguments?; only an exact true finishes the activity.
     */
    var isDismissActivity: Boolean? = false

    /**
     * dismissAllowingStateLoss lets the sheet close even after the host's state has been saved,
     * without throwing.
     */
    fun hide() {
        dismissAllowingStateLoss()
    }

    fun setCallBack(callBack: LoginTypeCallBack) {
        this.callBack = callBack
    }

    override fun initView() {
        super.initView()

        // show stores the flag with putSerializable, and a boxed Boolean reads back through
        // getBoolean; the default is false when the key is absent.
        isDismissActivity = arguments?.getBoolean(KEY ,false)

        try {
            // The choice depends on enum declaration order: ordinal 0 hides the Solana group, 1
            // hides the EVM group, and any other ordinal leaves both visible.
            when (ParticleWallet.supportChainType.ordinal) {
                0 -> {
                    binding.solanaLoginGroup.visibility = View.GONE
                }
                1 -> {
                    binding.evmLoginGroup.visibility = View.GONE
                }
                else -> {}
            }
        } catch (e: Exception) {
            // If reading the chain type fails, both login groups stay visible.
            e.printStackTrace()
        }
    }

    /**
     * The close button only dismisses the sheet; social and phone/email buttons call onLoginType,
     * and the import and wallet buttons call onLoginConnect.
     */
    override fun setListeners() {
        binding.close.setOnClickListener { dismissAllowingStateLoss() }
        binding.email.setOnClickListener { callBack?.onLoginType(LoginType.EMAIL) }
        binding.phone.setOnClickListener { callBack?.onLoginType(LoginType.PHONE) }
        binding.google.setOnClickListener { callBack?.onLoginType(LoginType.GOOGLE) }
        binding.facebook.setOnClickListener { callBack?.onLoginType(LoginType.FACEBOOK) }
        binding.twitter.setOnClickListener { callBack?.onLoginType(LoginType.TWITTER) }
        binding.apple.setOnClickListener { callBack?.onLoginType(LoginType.APPLE) }
        binding.discord.setOnClickListener { callBack?.onLoginType(LoginType.DISCORD) }
        binding.github.setOnClickListener { callBack?.onLoginType(LoginType.GITHUB) }
        binding.twitch.setOnClickListener { callBack?.onLoginType(LoginType.TWITCH) }
        binding.microsoft.setOnClickListener { callBack?.onLoginType(LoginType.MICROSOFT) }
        binding.linkedin.setOnClickListener { callBack?.onLoginType(LoginType.LINKEDIN) }
        binding.ethImport.setOnClickListener { callBack?.onLoginConnect(WalletType.ETH_IMPORT) }
        binding.metaMask.setOnClickListener { callBack?.onLoginConnect(WalletType.CONNET_METAMASK) }
        binding.rainbow.setOnClickListener { callBack?.onLoginConnect(WalletType.CONNET_RAINBOW) }
        binding.trust.setOnClickListener { callBack?.onLoginConnect(WalletType.CONNET_TRUST) }
        binding.imToken.setOnClickListener { callBack?.onLoginConnect(WalletType.CONNET_IMTOKEN) }
        binding.bitKeep.setOnClickListener { callBack?.onLoginConnect(WalletType.CONNET_BITKEEP) }
        binding.connectWallet.setOnClickListener { callBack?.onLoginConnect(WalletType.CONNET_WALLET) }
        binding.phantom.setOnClickListener { callBack?.onLoginConnect(WalletType.CONNET_PHANTOM) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Closing the sheet, by any path, also finishes the host activity when show was given
        // isDismissActivity = true.
        if (isDismissActivity == true) {
            activity?.finish()
        }
    }

    companion object {
        private const val KEY = "IsDismissActivity"
        /**
         * Arguments are attached before show so that initView can read them; the fragment is
         * returned so the caller can then attach a callback with setCallBack.
         */
        fun show(
            fm: FragmentManager,
            isDismissActivity: Boolean = false
        ): LoginOptFragment {
            val fragment = LoginOptFragment()
            val bundle = Bundle()
            bundle.putSerializable(KEY, isDismissActivity)
            fragment.arguments = bundle
            fragment.show(fm, LoginOptFragment::javaClass.name)
            return fragment
        }
    }
}
