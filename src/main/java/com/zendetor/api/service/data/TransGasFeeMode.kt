package com.zendetor.api.service.data

/**
 * Which of the suggested gas fees a transaction pays.
 */
enum class TransGasFeeMode {
    low,
    medium,
    high
}
