package com.alvalix.common.utils

import com.alvalix.common.ErrorCallback
import com.alvalix.common.model.ConnectError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The adapters' coroutine scope: runs on the main thread unless a launch names another
 * dispatcher, and one failed job does not cancel the others.
 */
object ConnectScope : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.Main)

/**
 * Runs work off the main thread, then hands its result to done, or its failure to callback (as a
 * ConnectError), on the main thread.
 */
internal fun <T> launchFor(callback: ErrorCallback, work: suspend () -> T, done: (T) -> Unit) {
    ConnectScope.launch(Dispatchers.IO) {
        val result = runCatching { work() }
        withContext(Dispatchers.Main) {
            result.fold(done) { e -> callback.onError(e as? ConnectError ?: ConnectError.System(e)) }
        }
    }
}
