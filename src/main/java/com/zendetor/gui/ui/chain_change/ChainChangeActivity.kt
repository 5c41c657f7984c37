/*
 * Shows ChainChangeFragment as a dialog on top of an activity that uses the shared dialog layout.
 * The ChainChangeType extra is read from the intent and passed to the fragment under the same key.
 * Tapping the root layout finishes the activity.
 */
package com.zendetor.gui.ui.chain_change

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity

import com.zendetor.gui.ChainChangeFragment
import com.zendetor.gui.ChainChangeType
import com.zendetor.gui.R

class ChainChangeActivity: FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pn_activity_common_dialog)
        findViewById<RelativeLayout>(R.id.rlMain).setOnClickListener(::onCloseClick)

        // This cast throws if the intent has no ChainChangeType extra or carries another type.
        val chainChangeType = intent.getSerializableExtra("ChainChangeType") as ChainChangeType
        ChainChangeFragment().apply {
            arguments = Bundle().apply { putSerializable("ChainChangeType", chainChangeType) }
        }.show(supportFragmentManager, "javaClass")
    }

    private fun onCloseClick(v: View) {
        finish()
    }

    companion object
}
