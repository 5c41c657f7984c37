package com.zendetor.base.analytics

import com.blankj.utilcode.util.LogUtils
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.model.AnalyticsBody

/**
 * Usage events. No analytics server is reachable from this build, so events are logged locally
 * (LogUtils, on when ParticleNetwork is not in PRODUCTION) and nothing is sent.
 */
object AnalyticsService {
    private const val TAG = "Analytics"

    fun logWithParticle(action: AnalyticsAction) {
        LogUtils.d(TAG, "action=${action.value()} chainId=${ParticleNetwork.chainId}")
    }

    fun active(body: AnalyticsBody) {
        LogUtils.d(TAG, "active $body")
    }

    fun pageLoginButtonClick() {
        LogUtils.d(TAG, "page login_button_click")
    }

    fun pageLoginSuccessBack() {
        LogUtils.d(TAG, "page login_success_back")
    }

    fun pageSignSuccessBack() {
        LogUtils.d(TAG, "page sign_success_back")
    }
}
