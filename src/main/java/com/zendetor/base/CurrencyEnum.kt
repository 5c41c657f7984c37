package com.zendetor.base

/**
 * Fiat currencies for prices: value is the code stored in the settings and sent to the price
 * service, symbol the sign shown before amounts.
 */
enum class CurrencyEnum(val value: String, val symbol: String) {
    USD("usd", "$"),
    CNY("cny", "¥"),
    JPY("jpy", "¥"),
    HKD("hkd", "HK$"),
    INR("inr", "₹"),
    KRW("krw", "₩"),
}
