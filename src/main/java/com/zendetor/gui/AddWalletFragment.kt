/*
 * Bottom sheet that offers three ways to add a wallet: connect one through a chooser sheet, import
 * one through the private-key screen, or log in through ParticleNetwork. A wallet from the import
 * screen comes back through the activity-result launcher. It is written into the activity-scoped
 * view model, whose observer closes the sheet once the value is non-null. The launcher is a
 * lateinit field assigned in setObserver, so that method must have run before the import row is
 * tapped.
 */
package com.zendetor.gui

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.zendetor.api.infrastructure.db.table.Wallet
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.api.service.DBService
import com.zendetor.base.EvmChain
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.ui.setting.manage_wallet.ManageWalletActivity
import com.zendetor.gui.ui.setting.manage_wallet.private_login.PrivateKeyLoginActivity
import com.zendetor.network.ParticleNetworkAuth.login
import com.zendetor.network.service.LoginType
import com.zendetor.network.service.SupportAuthType
import kotlinx.coroutines.launch

class AddWalletFragment: BaseBottomSheetFragment<CardBaseBinding>(R.layout.pn_fragment_add_wallet){



    val viewModel: WalletViewModel2 by activityViewModels()


    lateinit var launcherResult: ActivityResultLauncher<Intent>

    override fun initView() {
        super.initView()

        // The database query runs in a coroutine tied to this fragment's lifecycle. The login
        // row's visibility is set only after the query returns.
        lifecycleScope.launch {

            if(DBService.walletDao.getWalletByType(WalletType.PN_WALLET.toString()).isNotEmpty()){
                //已有轻钱包
                binding.rlParticleAuthWallet.visibility = View.GONE
            }else{
                binding.rlParticleAuthWallet.visibility = View.VISIBLE
            }

        }

        // EVM hides the QR icon, SOL hides the whole content block, and any other chain type
        // leaves both visible.
        if (ParticleWallet.supportChainType == SupportChainType.EVM) {
            binding.ivQr.visibility = View.GONE
        } else if (ParticleWallet.supportChainType == SupportChainType.SOL) {
            binding.llContent.visibility = View.GONE
        }

    }

    override fun setListeners() {
        binding.close.setOnSafeClick {
            dismiss()
        }

        binding.rlConnectWallet.setOnSafeClick {
            WalletChooseFragment().show(childFragmentManager, "javaClass")
        }

        binding.rlImportWallet.setOnSafeClick {
            // When canEdit is false, the chain type comes from the current chain info: an EvmChain
            // gives EVM and every other chain gives SOL. When canEdit is true, the intent is built
            // with no chain type.
            if (!ManageWalletActivity.canEdit) {
                if (ParticleNetwork.chainInfo is EvmChain) {
                    launcherResult.launch(
                        PrivateKeyLoginActivity.newIntent(
                            requireActivity(),
                            SupportChainType.EVM
                        )
                    )
                } else {
                    launcherResult.launch(
                        PrivateKeyLoginActivity.newIntent(
                            requireActivity(),
                            SupportChainType.SOL
                        )
                    )
                }
            } else {
                launcherResult.launch(PrivateKeyLoginActivity.newIntent(requireActivity()))
            }
        }

        binding.rlParticleAuthWallet.setOnSafeClick {

            // Phone login with every auth type allowed; the callback receives this fragment.
            ParticleNetwork.login(
                LoginType.PHONE,
                SupportAuthType.ALL.value,
                false,
                loginCallback = LoginCallback(this)
            )

        }
    }

    override fun setObserver() {

        // The view model is shared with the activity, so a wallet set by any screen in that
        // activity also dismisses this sheet.
        viewModel.walletLiveData.observe(this) {
            onWalletChanged(it)
        }

        launcherResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                result ->
            onLoginResult(result)

        }
    }

    private fun onWalletChanged(wallet: Wallet?){
        if (wallet != null){
            dismiss()
        }
    }

    /**
     * Results other than RESULT_OK are ignored. An OK result with no data or no extra posts null,
     * which does not dismiss the sheet.
     */
    private fun onLoginResult(result: ActivityResult){
        if (result.resultCode == RESULT_OK) {
            val wallet =
                result.data?.getParcelableExtra<Wallet>("PRIVATE_KEY_LOGIN_CHAIN_WALLET")
            viewModel.walletLiveData.value = wallet
        }

    }

    companion object
}
