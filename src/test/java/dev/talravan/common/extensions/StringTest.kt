/*
 * Tests that truncate keeps strings within the limit.
 */
package dev.talravan.common.extensions

import kotlin.test.Test
import kotlin.test.assertEquals

class StringTest {
    @Test
    fun truncateFitsWithinMaxLength() {
        // Two kept characters plus three dots make exactly five.
        assertEquals("ab...", "abcdefghij".truncate(5))
        assertEquals("abcde", "abcde".truncate(5))
    }
}
