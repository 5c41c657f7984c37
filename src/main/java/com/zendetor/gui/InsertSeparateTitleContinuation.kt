@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zendetor.gui

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state of TokenInfoViewModel2.insertSeparateTitleIfAbsent
internal class InsertSeparateTitleContinuation(private val `this$0`: TokenInfoViewModel2, continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {

    var savedArg: Any? = null
    var savedIndex: Int = 0

    var result: Any? = null

    var label: Int = 0

    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        result = `$result`
        // Setting the sign bit marks the next call as a resumption of this continuation rather
        // than a fresh call.
        label = label or Integer.MIN_VALUE
        // The argument 0 is ignored when resuming; the state comes from this object.
        return `this$0`.insertSeparateTitleIfAbsent(0, this)
    }
}
