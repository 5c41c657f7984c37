/*
 * Lets the user pick the chain for a private-key login and hands the choice back to the calling
 * screen. On open, it reads the current chain index from the intent and marks one of two rows.
 * Tapping a row returns RESULT_OK with a single boolean extra, true for the EVM row and false for
 * the Sol row. The toolbar closes the screen without setting any result.
 */
package com.zendetor.gui.ui.setting.manage_wallet.private_login

import android.app.Activity
import android.content.Intent
import android.view.View
import com.zendetor.gui.BaseBindingActivity
import com.zendetor.gui.PrivateKeyLoginSelectChainBinding
import com.zendetor.gui.R
import com.zendetor.gui.setOnSafeClick

class PrivateKeyLoginSelectChainActivity : BaseBindingActivity<PrivateKeyLoginSelectChainBinding>(
    R.layout.pn_activity_private_key_login_select_chain
) {
    companion object {
        const val KEY_CHAIN_INDEX = "KEY_CHAIN_INDEX"

        const val KEY_PRIVATE_KEY_LOGIN_CHAIN_ISEVM = "PRIVATE_KEY_LOGIN_CHAIN_ISEVM"
    }

    override fun initView() {
        super.initView()
        // A missing extra defaults to 0, so the default-chain row is marked. Any other value, such
        // as 1 or -1, marks the other row.
        val chainIndex = intent.getIntExtra(KEY_CHAIN_INDEX,0)
        if(chainIndex == 0){
            binding.markDefaultChain.visibility = View.VISIBLE
            // INVISIBLE keeps the hidden mark's space in the layout, so the rows do not shift when
            // the selection changes.
            binding.markOtherChain.visibility = View.INVISIBLE
        }else{
            binding.markDefaultChain.visibility = View.INVISIBLE
            binding.markOtherChain.visibility = View.VISIBLE
        }
    }

    override fun setListeners() {
        super.setListeners()
        // No setResult is called here, so the caller receives RESULT_CANCELED and no chain extra.
        binding.toolbar.setOnSafeClick {
            this@PrivateKeyLoginSelectChainActivity.finish()
        }
        binding.rlChainEvm.setOnSafeClick {
            val intent = Intent().apply {
                putExtra(KEY_PRIVATE_KEY_LOGIN_CHAIN_ISEVM, true)
            }
            // The result carries only the boolean flag and no chain index or other data.
            setResult(Activity.RESULT_OK, intent)
            this@PrivateKeyLoginSelectChainActivity.finish()
        }
        binding.rlChainSol.setOnSafeClick {
            val intent = Intent().apply {
                putExtra(KEY_PRIVATE_KEY_LOGIN_CHAIN_ISEVM, false)
            }
            setResult(Activity.RESULT_OK, intent)
            this@PrivateKeyLoginSelectChainActivity.finish()
        }
    }

    override fun setObserver() {
        super.setObserver()

    }
}
