package dev.talravan.common.extensions

/** Truncate string to a maximum length */
fun String.truncate(maxLength: Int): String =
    if (length > maxLength) {
        // The result can exceed maxLength by three characters: "abcdefghij" with maxLength 5 gives
        // "abcde...", which is 8 characters.
        take(maxLength) + "..."
    } else {
        this
    }
