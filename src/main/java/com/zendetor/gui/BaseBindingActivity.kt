package com.zendetor.gui

// the screens' name for ViewBindingActivity and BaseBindingFragment
typealias BaseBindingActivity<DB> = ViewBindingActivity<DB>
typealias BaseBottomSheetFragment<DB> = BaseBindingFragment<DB>
