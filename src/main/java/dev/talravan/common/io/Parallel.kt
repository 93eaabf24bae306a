package dev.talravan.common.io

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Executes a function in parallel for each element of a list.
 *
 * @param f The function to execute for each element of the list.
 */
public suspend fun <T, R> Iterable<T>.parallelMap(f: suspend (T) -> R): List<R> = coroutineScope {
    // Results keep input order. If any call throws, coroutineScope cancels the rest and rethrows.
    map { i -> async { f(i) } }.awaitAll()
}

/**
 * Executes a function in parallel for each element of a list.
 */
public suspend fun <T> Iterable<T>.parallelForEach(f: suspend (T) -> Unit) {
    parallelMap(f)
}
