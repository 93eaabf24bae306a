/*
 * Runs each library helper once through runBlocking and prints what it returns. It moves a block
 * onto Dispatchers.IO, turns a thrown error into a value, reads a flow as one value, squares a
 * list in parallel and truncates a string.
 */
package dev.talravan.common

import dev.talravan.common.extensions.truncate
import dev.talravan.common.io.catchException
import dev.talravan.common.io.dispatcher
import dev.talravan.common.io.ioBlock
import dev.talravan.common.io.parallelMap
import dev.talravan.common.io.runBlocking
import dev.talravan.common.io.toIO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf

/** Calls the library as a caller would and prints what comes back. */
fun main() {
    val greeting = ioBlock { "hello" }.dispatcher(Dispatchers.IO)
    println("ioBlock on Dispatchers.IO: ${greeting.runBlocking()}")
    // The handler gets the thrown exception, so this yields "caught boom".
    val failing = ioBlock<String> { error("boom") }.catchException { "caught ${it.message}" }
    println("catchException: ${failing.runBlocking()}")
    println("toIO: ${flowOf(1, 2, 3).toIO().runBlocking()}")
    println("parallelMap: ${ioBlock { listOf(1, 2, 3).parallelMap { it * it } }.runBlocking()}")
    println("truncate(5): ${"abcdefghij".truncate(5)}")
}
