package com.zendetor.gui

import android.view.View

// Extension function
fun View.setOnSafeClick(onSafeClick: (View) -> Unit) {
    // Clicks go through SafeClickListener with 1000 rather than straight to the handler.
    setOnClickListener(SafeClickListener(1000) { onSafeClick(it) })
}

// the static form some screens call it by
@JvmName("setOnSafeClickOf")
fun setOnSafeClick(view: View, onSafeClick: (View) -> Unit) = view.setOnSafeClick(onSafeClick)
