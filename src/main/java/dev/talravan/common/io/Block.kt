package dev.talravan.common.io

import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/** Alias version of `suspend () -> T` */
typealias IO<T> = suspend () -> T

/**
 * Creates IO (`suspend () -> T`) instance.
 * @param block Function to be saved as IO
 */
inline fun <T> ioBlock(noinline block: IO<T>): IO<T> = {
    block()
}

/**
 * Creates IO (`suspend () -> T`) instance with custom context.
 * @param context Coroutine context used in block
 * @param block Function to be saved as IO in a custom context
 */
inline fun <T> ioBlock(
    context: CoroutineContext,
    crossinline block: IO<T>
): IO<T> =
    {
        withContext(context) {
            // withContext runs on every call of the returned IO, not when ioBlock is called, and
            // the caller resumes in its own context afterwards.
            block()
        }
    }
