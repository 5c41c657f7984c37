package com.zendetor.gui

// the names the token row bindings use for the token view models
typealias TokenItemState = TokenRatesViewModel
typealias TokenManageViewModel = TokenInfoViewModel2
