/*
 * Holds the KEY_CURRENCY key string, whose value equals its own name.
 */
package com.zendetor.base.utils

object Constants {
    const val KEY_CURRENCY = "KEY_CURRENCY"
}
