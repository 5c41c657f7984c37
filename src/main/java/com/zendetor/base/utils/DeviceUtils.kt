package com.zendetor.base.utils

object DeviceUtils {
    /**
     * An id for this install, kept across launches (sent with the auth pages as device_id).
     */
    fun getDeviceId(): String = com.blankj.utilcode.util.DeviceUtils.getUniqueDeviceId()
}
