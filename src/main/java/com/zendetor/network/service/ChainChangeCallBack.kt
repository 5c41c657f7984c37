/*
 * Callback pair that reports only whether a chain switch succeeded or failed.
 */
package com.zendetor.network.service

interface ChainChangeCallBack {
    fun success()

    fun failure()
}
