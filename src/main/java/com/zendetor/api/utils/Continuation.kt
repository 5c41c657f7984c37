/*
 * Adapts Kotlin's coroutine Continuation to a two-callback form: resumeWith splits each Result
 * into resume for success or resumeWithException for failure, with an empty coroutine context.
 */
package com.zendetor.api.utils

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

abstract class Continuation<T> : kotlin.coroutines.Continuation<T> {
    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    override fun resumeWith(result: Result<T>) {
        val exception = result.exceptionOrNull()
        if (exception == null) {
            resume(result.getOrNull() as T)
        } else {
            resumeWithException(exception)
        }
    }

    abstract fun resume(value: T)

    abstract fun resumeWithException(exception: Throwable)
}
