package dev.talravan.common.io

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Converts Flow to IO.
 *
 * This function will get the first value of the flow as IO.
 */
inline fun <T> Flow<T>.toIO(): IO<T> =
    {
        first()
    }
