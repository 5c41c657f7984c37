/*
 * Callback pair that reports only whether a logout attempt succeeded or failed.
 */
package com.zendetor.network.service

interface FastLogoutCallBack {
    fun success()

    fun failure()
}
