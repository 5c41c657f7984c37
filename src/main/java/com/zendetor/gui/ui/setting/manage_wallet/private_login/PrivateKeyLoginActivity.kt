/*
 * Lets the user import an EVM or Solana wallet from a private key or a space-separated mnemonic,
 * then hands the created Wallet back to the caller as the activity result. initView picks the
 * chain from the intent's supportChainType extra, or from ParticleWallet.supportChainType when
 * there is none, and selectEvm/selectSol show that chain and set it on ParticleConnect.
 * importWallet runs in lifecycleScope: it asks the matching adapter for an account, rejects an
 * address already stored in DBService, and builds a mainnet Wallet. The network picker is started
 * through launcherResult, a lateinit set in setObserver, so its click handler depends on
 * setObserver having run first.
 */
package com.zendetor.gui.ui.setting.manage_wallet.private_login

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import coil.load
import com.alvalix.common.ILocalAdapter
import com.alvalix.common.model.WalletImportedException
import com.evm.adapter.EVMConnectAdapter
import com.zendetor.api.infrastructure.db.table.Wallet
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.api.service.DBService
import com.zendetor.base.ChainName
import com.zendetor.base.EthereumChain
import com.zendetor.base.EthereumChainId
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.SolanaChain
import com.zendetor.base.SolanaChainId
import com.zendetor.connect.ParticleConnect
import com.zendetor.gui.BaseBindingActivity
import com.zendetor.gui.ParticleWallet
import com.zendetor.gui.PrivateKeyLoginBinding
import com.zendetor.gui.R
import com.zendetor.gui.SupportChainType
import com.zendetor.gui.ToastUtils
import com.zendetor.gui.getTextOrDefault
import com.zendetor.gui.setOnSafeClick
import com.zendetor.gui.utils.WalletUtils
import com.solana.adapter.SolanaConnectAdapter
import kotlinx.coroutines.launch

class PrivateKeyLoginActivity : BaseBindingActivity<PrivateKeyLoginBinding>(R.layout.pn_activity_private_key_login) {

    /**
     * Holds the chain restriction passed in the intent; it stays null when the caller used the
     * one-argument newIntent, and initView then falls back to the global ParticleWallet setting.
     */
    var supportChainType: SupportChainType? = null

    lateinit var launcherResult: ActivityResultLauncher<Intent>

    /**
     * Tracks the chosen network for the default wallet name and the picker index; it starts as EVM
     * and is updated by initView and by the picker result.
     */
    var isEvm: Boolean = true
    /**
     * Evaluated on every access and decided by ParticleNetwork.isEvmChain(), not by isEvm; first
     * throws NoSuchElementException if no adapter of the needed type is registered.
     */
    internal val adapter: ILocalAdapter
        get() = if (ParticleNetwork.isEvmChain()) {
            ParticleConnect.getAdapters().first { it is EVMConnectAdapter } as ILocalAdapter
        } else {
            ParticleConnect.getAdapters().first { it is SolanaConnectAdapter } as ILocalAdapter
        }

    override fun initView() {
        super.initView()
        // The value is cast to SupportChainType without a check, so a different Serializable under
        // this key throws ClassCastException.
        val serializableExtra = intent.getSerializableExtra("supportChainType")
        if (serializableExtra != null) {
            this.supportChainType = serializableExtra as SupportChainType
        }
        val supportChainType = this.supportChainType
        if (supportChainType != null) {
            // EVM_ONLY and SOL_ONLY lock the network row and hide its arrow; any other value shows
            // EVM but leaves the row enabled.
            when (supportChainType) {
                SupportChainType.EVM_ONLY -> {
                    selectEvm()
                    hideArrow()
                    isEvm = true
                    binding.rlChooseNetwork.isEnabled = false
                }
                SupportChainType.SOL_ONLY -> {
                    selectSol()
                    hideArrow()
                    isEvm = false
                    binding.rlChooseNetwork.isEnabled = false
                }
                else -> {
                    selectEvm()
                    isEvm = true
                }
            }
        } else {
            // Applies the same rules as the branch above, but to the global setting.
            when (ParticleWallet.supportChainType) {
                SupportChainType.EVM_ONLY -> {
                    selectEvm()
                    hideArrow()
                    isEvm = true
                    binding.rlChooseNetwork.isEnabled = false
                }
                SupportChainType.SOL_ONLY -> {
                    selectSol()
                    hideArrow()
                    isEvm = false
                    binding.rlChooseNetwork.isEnabled = false
                }
                else -> {
                    selectEvm()
                    isEvm = true
                }
            }
        }
    }

    private fun hideArrow() {
        // INVISIBLE rather than GONE keeps the arrow's space, so the row layout does not shift.
        binding.arrow.visibility = View.INVISIBLE
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the network picker, so a name the user
        // typed is replaced by a fresh default for the current isEvm.
        lifecycleScope.launch {
            val walletType = if (isEvm) WalletType.ETH_IMPORT else WalletType.SOL_IMPORT
            val walletName = WalletUtils.getWalletName(walletType)
            binding.etWalletName.setText(walletName)
        }
    }


    override fun setListeners() {
        super.setListeners()
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.rlChooseNetwork.setOnSafeClick {
            // Only EVMSOL opens the picker; the extra is 1 for EVM and 0 for Solana.
            if (ParticleWallet.supportChainType == SupportChainType.EVMSOL) { // 选择公链
                val intent = Intent(this@PrivateKeyLoginActivity, PrivateKeyLoginSelectChainActivity::class.java)
                intent.putExtra("KEY_CHAIN_INDEX", if (isEvm) 1 else 0)
                launcherResult.launch(intent)
            }
        }

        binding.btLogin.setOnSafeClick {
            // Surrounding whitespace is stripped, so a key pasted with a trailing newline still
            // imports.
            val inputString = binding.etPrivateKey.text.trim()

            if (inputString.isNotEmpty()) {
                importWallet(inputString.toString())
            } else {
                ToastUtils.showError(getString(R.string.pn_import_wallet_error_tips))
            }
        }

        binding.etWalletName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                initLoginBtnStatus()
            }
        })
        binding.etPrivateKey.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                initLoginBtnStatus()
            }
        })
        // Sets the button state once before any typing, so it starts disabled while either field
        // is empty.
        initLoginBtnStatus()
    }

    private fun importWallet(inputString: String) {
        // This outer try covers only the launch call; errors thrown inside the coroutine are
        // handled by the inner catches.
        try {
            lifecycleScope.launch {
                try {
                    // a space-separated input is treated as a mnemonic phrase
                    val account = if (inputString.contains(" ")) {
                        adapter.importWalletFromMnemonic(inputString)
                    } else {
                        adapter.importWalletFromPrivateKey(inputString)
                    }
                    // A null account from the adapter gets the same generic error toast as a
                    // thrown exception.
                    if (account == null) {
                        ToastUtils.showError(getString(R.string.pn_import_wallet_error_tips))
                        return@launch
                    }
                    account.run {
                        val importType = if (ParticleNetwork.isEvmChain()) WalletType.ETH_IMPORT else WalletType.SOL_IMPORT
                        // A duplicate is matched on address plus wallet type, so the same address
                        // can exist once as an ETH import and once as a SOL import.
                        val isExist = DBService.walletDao.isAddressExist(this.publicAddress, importType.toString())

                        if (isExist) {
                            ToastUtils.showError(getString(R.string.pn_address_exist))
                            return@launch
                        }


                        // The empty default is only a guard; initLoginBtnStatus keeps the button
                        // disabled while the trimmed name is blank.
                        val walletName = binding.etWalletName.getTextOrDefault("")
                        // The wallet is always created on mainnet, Ethereum or Solana, whichever
                        // network is current.
                        val wallet = if (ParticleNetwork.isEvmChain()) {
                            Wallet.createETHImportWallet(
                                address = this.publicAddress,
                                chainName = ChainName.Ethereum.toString(),
                                chainIdName = EthereumChainId.Mainnet.toString(),
                                isSelected = 1,
                                name = walletName
                            )
                        } else {
                            Wallet.createSOLImportWallet(
                                address = this.publicAddress,
                                chainName = ChainName.Solana.toString(),
                                chainIdName = SolanaChainId.Mainnet.toString(),
                                isSelected = 1,
                                name = walletName
                            )
                        }
                        WalletUtils.setWalletChain(wallet)
                        val intent = Intent().apply {
                            putExtra("PRIVATE_KEY_LOGIN_CHAIN_WALLET", wallet)
                        }
                        // The caller reads the new wallet from the PRIVATE_KEY_LOGIN_CHAIN_WALLET
                        // extra; finishing here ends the flow only on success, while every error
                        // path keeps the screen open.
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                } catch (e: WalletImportedException) {
                    e.printStackTrace()
                    ToastUtils.showError(e.message ?: getString(R.string.pn_import_wallet_error_tips))
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.showError(getString(R.string.pn_import_wallet_error_tips))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showError(e.message ?: e.toString())
        }
    }

    /**
     * Enables login only when both trimmed fields are non-empty: a name of "  " with key "abc"
     * leaves it disabled, and "Main" with "abc" enables it.
     */
    private fun initLoginBtnStatus() {
        binding.btLogin.isEnabled =
            binding.etWalletName.text.trim().isNotEmpty() &&
                    binding.etPrivateKey.text.trim().isNotEmpty()
    }

    private fun selectEvm() {
        binding.ivChainIcon.apply {
            load(R.drawable.pn_ic_chain_ethereum)
        }
        binding.tvChainName.text = getString(R.string.pn_eth_wallet)
        // Changes the chain globally on ParticleConnect, not just for this screen's display.
        ParticleConnect.setChain(EthereumChain(EthereumChainId.Mainnet))
    }

    private fun selectSol() {
        binding.ivChainIcon.apply {
            load(R.drawable.pn_ic_chain_solana)
        }
        binding.tvChainName.text = getString(R.string.pn_solana_wallet)
        ParticleConnect.setChain(SolanaChain(SolanaChainId.Mainnet))
    }

    override fun setObserver() {
        super.setObserver()
        val that = this
        // registerForActivityResult must be called before the activity is STARTED, which is why
        // launcherResult is assigned here.
        launcherResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                // A missing flag reads as false and selects Solana; a cancelled result leaves the
                // current selection unchanged.
                that.isEvm = it.data!!.getBooleanExtra("PRIVATE_KEY_LOGIN_CHAIN_ISEVM", false)
                if (that.isEvm) {
                    selectEvm()
                } else {
                    selectSol()
                }
            }
        }
    }

    companion object {
        /**
         * Without an extra, the allowed networks come from ParticleWallet.supportChainType.
         */
        fun newIntent(activity: Activity): Intent {
            return Intent(activity, PrivateKeyLoginActivity::class.java)
        }

        fun newIntent(activity: Activity, supportChainType: SupportChainType): Intent {
            return Intent(activity, PrivateKeyLoginActivity::class.java).apply {
                putExtra("supportChainType", supportChainType)
            }
        }

    }
}
