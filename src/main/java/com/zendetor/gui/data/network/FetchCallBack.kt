/*
 * Declares two argument-less hooks, start and finish, that return nothing.
 */
package com.zendetor.gui.data.network

interface FetchCallBack {

    fun start()
    fun finish()
}
