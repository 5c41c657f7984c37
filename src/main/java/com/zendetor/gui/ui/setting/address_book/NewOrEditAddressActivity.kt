/*
 * Lets the user add a new address-book entry, or edit or delete an existing one, for the current
 * chain. An address passed in the intent switches the screen to edit mode. The stored AddressInfo
 * is then looked up by the current display address, the chain and that address, and the name and
 * address fields are filled from it. The save button is enabled only while the address field holds
 * an address that is valid for the chain type, and a text watcher re-checks this on every edit. A
 * QR scan fills the address field through the result launcher registered in setObserver, which
 * must run before any scan click because launcherResult is lateinit.
 */
package com.zendetor.gui.ui.setting.address_book

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.zendetor.api.infrastructure.db.table.AddressInfo
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.TronChain
import com.zendetor.gui.ChainWalletHelper
import com.zendetor.gui.ConfirmDialog
import com.zendetor.gui.ConfirmDialog.ConfirmListener
import com.zendetor.gui.CreateWalletBinding
import com.zendetor.gui.R
import com.zendetor.gui.ViewBindingActivity
import com.zendetor.gui.displayAddress
import com.zendetor.gui.getTextOrEmpty
import com.zendetor.gui.isValidBase58Address
import com.zendetor.gui.isValidEvmAddress
import com.zendetor.gui.moveCursorToEnd
import com.zendetor.gui.saveAddress
import com.zendetor.gui.ui.qr.ScanQrActivity
import kotlinx.coroutines.launch

class NewOrEditAddressActivity : ViewBindingActivity<CreateWalletBinding>(R.layout.pn_activity_new_address) {
    companion object {
        /**
         * Extra key for the address to edit. The factory writes it, and initView and onDeleteClick
         * read it.
         */
        private const val ADDRESS_KEY = "ADDRESS_KEY"
        val intentFactory = NewOrEditAddressIntentFactory()

        class NewOrEditAddressIntentFactory {
            fun createIntent(context: Context, address: String): Intent {
                return Intent(context, NewOrEditAddressActivity::class.java).also {
                    it.putExtra(ADDRESS_KEY, address)
                }
            }
        }
    }

    lateinit var launcherResult: ActivityResultLauncher<Intent>

    /**
     * Filled asynchronously in edit mode. It stays null in add mode, or when no stored row
     * matches.
     */
    var editingAddress : AddressInfo? = null
    var isEditMode = false

    override fun setListeners() {
        binding.toolbar.setNavigationOnClickListener {
            onNavigationClick(it)
        }
        binding.nextButton.setOnClickListener {
            onSaveClick(it)
        }
        // backButton acts as the delete button. initView makes it visible only in edit mode.
        binding.backButton.setOnClickListener {
            onDeleteClick(it)
        }
        binding.helpImage.setOnClickListener {
            onScanClick(it)
        }

        // Each change to the address field re-validates it with isInit set to false, so the hint
        // in titleText follows the input. This also fires when initView or onScanResult call
        // setText.
        binding.etAddress.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                updateSaveButton(false)
            }
        })
    }

    override fun setObserver() {
        // The launcher is assigned here and nowhere else, so onScanClick depends on this having
        // run. Each result is routed to onScanResult.
        launcherResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onScanResult(it)
        }
    }

    override fun initView() {
        val address = intent.getStringExtra(ADDRESS_KEY)
        binding.avatarImage.setImageResource(ChainWalletHelper.getChainIconId(null))
        binding.subtitleText.text = getString(R.string.pn_address_information, ParticleNetwork.getChainInfo().chainName.displayName)
        binding.etAddress.hint = getString(R.string.pn_address_information_hint, ParticleNetwork.getChainInfo().chainName.displayName)
        // A null or empty extra counts as add mode.
        if (!TextUtils.isEmpty(address)) {
            isEditMode = true
            binding.hintText.setText(R.string.pn_edit_address)
            binding.backButton.visibility = View.VISIBLE
            binding.etName.requestFocus()

            // The lookup runs in lifecycleScope, and the fields are filled after it returns. The
            // setText on the address field triggers the watcher, which re-evaluates the save
            // button for the loaded address.
            lifecycleScope.launch {
                // The !! cannot fail, because TextUtils.isEmpty above rejected null.
                val name = address!!
                editingAddress = DBService.getAddressInfoDao().getAddressInfoByAddress(
                    ParticleNetwork.displayAddress,
                    ParticleNetwork.getChainInfo().chain,
                    name
                )

                binding.etAddress.setText(address)
                binding.etName.setText(editingAddress?.name.orEmpty())
                binding.etName.moveCursorToEnd()
            }
        } else {
            isEditMode = false
            binding.backButton.visibility = View.GONE
            binding.etAddress.requestFocus()
        }

        // With isInit set to true, only the button state is set and titleText is left untouched,
        // so no validity hint shows before the user edits. Example: in add mode the field is
        // empty, so the button starts disabled.
        updateSaveButton(true)
    }

    private fun onDeleteClick(view: View) {
        val confirmDialog = ConfirmDialog()
        confirmDialog.title = ""
        confirmDialog.message = getString(R.string.pn_delete_confirm)
        confirmDialog.listener = object : ConfirmListener {
            override fun onConfirm() {
                // The row is deleted by the current display address, the chain and the edited
                // address. If the lookup gave null or has not finished, the address falls back to
                // the intent extra, and to an empty string if both are missing. finish runs only
                // after the delete call returns.
                lifecycleScope.launch {
                    DBService.getAddressInfoDao().deleteAddressInfoByAddress(
                        ParticleNetwork.displayAddress,
                        ParticleNetwork.getChainInfo().chain,
                        editingAddress?.address ?: intent.getStringExtra(ADDRESS_KEY).orEmpty()
                    )
                    finish()
                }
            }

            override fun cancel() {
                // Do nothing.
            }

        }
        confirmDialog.show(supportFragmentManager, "")
    }

    private fun onNavigationClick(view: View) {
        finish()
    }

    // EVM chains other than Tron take EVM addresses, all others base58 ones.
    private fun updateSaveButton(isInit: Boolean) {
        // INVISIBLE hides the hint but keeps its layout space, unlike GONE. Example: on an EVM
        // chain, a valid EVM address enables nextButton and, after a user edit, hides titleText.
        // An empty field disables the button and shows titleText.
        val newAddress = getTextOrEmpty(binding.etAddress)
        if (ParticleNetwork.isEvmChain() && ParticleNetwork.getChainInfo() !is TronChain) {
            if (newAddress.isValidEvmAddress()) {
                binding.nextButton.isEnabled = true
                if (!isInit) binding.titleText.visibility = View.INVISIBLE
            } else {
                binding.nextButton.isEnabled = false
                if (!isInit) binding.titleText.visibility = View.VISIBLE
            }
        } else if (newAddress.isValidBase58Address()) {
            binding.nextButton.isEnabled = true
            if (!isInit) binding.titleText.visibility = View.INVISIBLE
        } else {
            binding.nextButton.isEnabled = false
            if (!isInit) binding.titleText.visibility = View.VISIBLE
        }
    }

    private fun onSaveClick(view: View) {
        val newAddress = getTextOrEmpty(binding.etAddress)
        val newName = getTextOrEmpty(binding.etName)

        // Both fields are read at click time. saveAddress then runs in a coroutine tied to this
        // activity's lifecycle.
        lifecycleScope.launch {
            saveAddress(newAddress, newName)
        }
    }

    private fun onScanClick(view: View) {
        launcherResult.launch(Intent(this, ScanQrActivity::class.java))
    }

    private fun onScanResult(result: ActivityResult) {
        // A cancelled or failed scan leaves the field unchanged.
        if (result.resultCode == RESULT_OK) {
            // A missing extra gives null, which becomes empty text below. The cursor moves to the
            // end and any error on the field is cleared. The setText call also re-runs validation
            // through the watcher.
            val address = result.data?.getStringExtra("QR_SCAN_RESULT")

            binding.etAddress.apply {
                setText(address.orEmpty())
                setSelection(address.orEmpty().length)
                error = null
            }
        }
    }
}
