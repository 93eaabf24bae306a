package dev.talravan.common.io

import java.util.concurrent.CancellationException

/**
 * Catches exception.
 *
 * @receiver IO to be executed
 * @param shouldHandle Filter for exceptions that should be handled. If throwable does not passes the criteria, it will be re-thrown.
 * @param block Block to be executed if an exception is thrown
 */
inline fun <T> IO<T>.catchException(
    crossinline shouldHandle: (Throwable) -> Boolean = { true },
    crossinline block: suspend (Throwable) -> T
): IO<T> =
    {
        try {
            this()
        } catch (e: Throwable) {
            // This is checked before shouldHandle, so even a filter that accepts everything lets
            // coroutine cancellation propagate.
            if (e is CancellationException) throw e // don't catch cancellation exceptions
            if (!shouldHandle(e)) throw e // re-throw exceptions that should not be handled
            // The handler's value replaces the failed result, and anything thrown by block
            // propagates.
            block(e)
        }
    }
