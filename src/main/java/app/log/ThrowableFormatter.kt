/*
 * Builds a printable text of a throwable: its own line and stack frames, then its direct cause
 * with that cause's frames. Deeper causes are not followed.
 */
package app.log

object ThrowableFormatter {
    private fun formatStackTrace(throwable: Throwable?): String {
        // A null throwable yields an empty string rather than throwing.
        if (throwable == null) return ""
        val stackTrace = throwable.stackTrace
        val sb = StringBuilder()
        if (stackTrace != null) {
            for (frame in stackTrace) {
                sb.append("\n\tat $frame")
            }
        }
        return sb.toString()
    }

    fun describe(throwable: Throwable?): String {
        val sb = StringBuilder()
        if (throwable != null) {
            sb.append(throwable.toString())
            sb.append(formatStackTrace(throwable))
            val cause = throwable.cause
            if (cause != null) {
                // trimIndent strips the surrounding blank lines, leaving "\n" followed by the
                // cause, so the cause starts on its own line.
                sb.append(
                    """
                    
                    $cause
                    """.trimIndent()
                )
                sb.append(formatStackTrace(cause))
            }
        }
        return sb.toString()
    }
}
