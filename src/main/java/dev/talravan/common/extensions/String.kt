package dev.talravan.common.extensions

/** Truncate string to a maximum length */
fun String.truncate(maxLength: Int): String =
    if (length > maxLength) {
        take(maxLength - 3) + "..."
    } else {
        this
    }
