package dev.talravan.common.io

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Blocks the current thread until [T] is returned.
 */
public fun <T> (suspend () -> T).runBlocking(): T = runBlocking { invoke() }

/**
 * Launches a new coroutine in the [scope] without blocking the current thread.
 */
public fun <T> (suspend () -> T).launchIn(scope: CoroutineScope): Job = scope.launch { invoke() }

/**
 * Invokes [T] in the given [dispatcher].
 * @see withContext
 */
@Suppress("MemberVisibilityCanBePrivate")
public fun <T> (suspend () -> T).dispatcher(dispatcher: CoroutineDispatcher): suspend () -> T {
    // Nothing runs here; the receiver runs only when the returned function is called, once per
    // call.
    return {
        // The caller resumes in its own context after the block returns.
        withContext(dispatcher) {
            invoke()
        }
    }
}
