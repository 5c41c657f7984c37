/*
 * Callback that reports the currency a user picked along with an integer result.
 */
package com.zendetor.gui;

import com.zendetor.base.CurrencyEnum;

/**
 * 币种变更监听
 */
public interface CurrencyChangeListener {
    void onCurrencySelected(CurrencyEnum currencyEnum, int result);
}
