/*
 * Exercises the IO blocks through runBlocking. Blocks are lazy and rerun on each call, keep their
 * own context and dispatcher, and turn failures into values, except cancellation. They also read
 * flows as their first element, launch into scopes, and map lists concurrently in input order.
 */
package dev.talravan.common.io

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.withTimeout
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import kotlin.coroutines.coroutineContext
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class IOTest {
    /**
     * Yields the current coroutine's name, or null, so tests can tell whose context code runs in.
     */
    private suspend fun name() = coroutineContext[CoroutineName]?.name

    @Test
    fun ioBlockRunsOnEachInvocationInItsContext() {
        var calls = 0
        val io = ioBlock { ++calls }
        // Building the block runs nothing.
        assertEquals(0, calls)
        io.runBlocking()
        // The first run set calls to 1, so the second returns 2.
        assertEquals(2, io.runBlocking())
        val named = ioBlock(CoroutineName("io")) { name() }
        // The nested block runs under its own name, and the outer one still sees "caller"
        // afterwards.
        assertEquals("io" to "caller", ioBlock(CoroutineName("caller")) { named() to name() }.runBlocking())
    }

    @Test
    fun dispatcherRunsOnItAndReturnsToTheCaller() {
        val executor = Executors.newSingleThreadExecutor()
        val worker = executor.submit<Thread> { Thread.currentThread() }.get()
        val io = ioBlock { Thread.currentThread() }.dispatcher(executor.asCoroutineDispatcher())
        // The inner block runs on the worker thread, and the outer one is back on the test thread
        // afterwards.
        assertEquals(worker to Thread.currentThread(), ioBlock { io() to Thread.currentThread() }.runBlocking())
        executor.shutdown()
    }

    @Test
    fun catchException() {
        val failing = ioBlock<String> { error("boom") }
        assertEquals("boom", failing.catchException { it.message!! }.runBlocking())
        assertFailsWith<IllegalStateException> {
            // A predicate that rejects the error lets it through.
            failing.catchException({ it is IllegalArgumentException }) { "handled" }.runBlocking()
        }
        assertFailsWith<CancellationException> {
            // Cancellation passes through even a handler that takes everything.
            ioBlock<String> { throw CancellationException() }.catchException { "handled" }.runBlocking()
        }
    }

    @Test
    fun toIO() {
        assertEquals(1, flowOf(1, 2).toIO().runBlocking())
        assertFailsWith<NoSuchElementException> { emptyFlow<Int>().toIO().runBlocking() }
    }

    @Test
    fun launchInStartsInTheScope() {
        var launchedIn: String? = null
        val job = ioBlock { launchedIn = name() }.launchIn(CoroutineScope(CoroutineName("scope")))
        // Joining inside a block ensures the launched block finished before the check.
        ioBlock { job.join() }.runBlocking()
        assertEquals("scope", launchedIn)
    }

    @Test
    fun parallelMapRunsAllAtOnceInInputOrder() {
        val allStarted = CompletableDeferred<Unit>()
        var started = 0
        val io = ioBlock {
            withTimeout(5_000) {
                listOf(3, 1, 2).parallelMap {
                    if (++started == 3) allStarted.complete(Unit)
                    // Each element waits until all three have started, so sequential mapping would
                    // hit the timeout.
                    allStarted.await()
                    it * 10
                }
            }
        }
        assertEquals(listOf(30, 10, 20), io.runBlocking())
        // One failing element fails the whole map with its exception.
        assertFailsWith<IllegalStateException> { ioBlock { listOf(1, 2).parallelMap { check(it == 1) } }.runBlocking() }
        val seen = mutableListOf<Int>()
        ioBlock { listOf(1, 2, 3).parallelForEach { seen += it } }.runBlocking()
        assertEquals(listOf(1, 2, 3), seen.sorted())
    }
}
