package com.welvadex.bletag.extension

/**
 * Each helper returns its receiver so it can be chained. Frame 1 of a new Throwable is the
 * caller's frame.
 */
fun <T : Any> T.info(): T {
    // Get the stack trace of invocation
    val ste = Throwable().getStackTrace()[1]
    return this
}

@Suppress("UNUSED_PARAMETER")
fun <T : Any> T.info(msg: () -> Any): T {
    // Get the stack trace of invocation
    val ste = Throwable().getStackTrace()[1]
    return this
}

fun <T : Any> T.debug(): T {
    // Get the stack trace of invocation
    val ste = Throwable().getStackTrace()[1]
    return this
}

@Suppress("UNUSED_PARAMETER")
fun <T : Any> T.debug(msg: () -> Any): T {
    // Get the stack trace of invocation
    val ste = Throwable().getStackTrace()[1]
    return this
}

@Suppress("UNUSED_PARAMETER")
fun <T : Any> T.debug(message: Any?): T {
    // Get the stack trace of invocation
    val ste = Throwable().getStackTrace()[1]
    return this
}

fun <T : Any> T.error(): T {
    // Get the stack trace of invocation
    val ste = Throwable().getStackTrace()[1]
    return this
}

@Suppress("UNUSED_PARAMETER")
fun <T : Any> T.error(msg: () -> Any): T {
    // Get the stack trace of invocation
    val ste = Throwable().getStackTrace()[1]
    return this
}

fun <T : Any> T.verbose(): T {
    // Get the stack trace of invocation
    val ste = Throwable().getStackTrace()[1]
    return this
}

@Suppress("UNUSED_PARAMETER")
fun <T : Any> T.verbose(msg: () -> Any): T {
    // Get the stack trace of invocation
    val ste = Throwable().getStackTrace()[1]
    return this
}

fun <T : Any> T.warn(): T {
    // Get the stack trace of invocation
    val ste = Throwable().getStackTrace()[1]
    return this
}

@Suppress("UNUSED_PARAMETER")
fun <T : Any> T.warn(msg: () -> Any): T {
    // Get the stack trace of invocation
    val ste = Throwable().getStackTrace()[1]
    return this
}

// Simple class name of the stack trace element, used as log tag
fun StackTraceElement.generateTag(): String {
    return className.substringAfterLast(".")
}
fun StackTraceElement.generateMessage(msg: Any = ""): String {
    return methodName + "() Line " + lineNumber + ": $msg"
}
