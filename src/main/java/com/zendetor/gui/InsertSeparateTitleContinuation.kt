@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zendetor.gui

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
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
        // Runs the insert again, completing into the caller's continuation (completing into this
        // one would resume it again and restart the insert without end).
        @Suppress("UNCHECKED_CAST")
        return (suspend { `this$0`.insertSeparateTitleIfAbsent(savedIndex) })
            .startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
    }
}
