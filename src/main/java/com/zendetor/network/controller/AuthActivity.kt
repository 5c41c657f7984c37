/*
 * Hosts the auth web page. It reads the Uri extra and puts an AuthWebViewFragment built from it
 * into R.id.content.
 */
package com.zendetor.network.controller

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zendetor.network.R
import com.zendetor.network.databinding.PnActivityAuthBinding

/**
 * Same key for the activity's intent extra and the fragment's arguments.
 */
const val AUTH_URI = "auth_uri"

class AuthActivity : AppCompatActivity() {
    private var binding: PnActivityAuthBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PnActivityAuthBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        // Only on first creation; after recreation the fragment manager restores the fragment, and
        // replacing again would rebuild it and reload the page.
        if (savedInstanceState == null) {
            val uri = intent.getParcelableExtra<Uri>(AUTH_URI)
                ?: throw IllegalArgumentException("No auth uri provided!")
            supportFragmentManager.beginTransaction()
                .replace(R.id.content, AuthWebViewFragment.newInstance(uri))
                .commit()
        }
    }

}
