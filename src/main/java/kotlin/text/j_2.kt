package kotlin.text

import java.util.regex.Matcher

internal class j_2(private val matcher: Matcher, private val input: CharSequence) : i_2 {
    override fun a(): IntRange = matcher.start() until matcher.end()

    /**
     * Returns the next match, searched from the end of this one (one character further after an
     * empty match), or `null` when there is none.
     */
    override fun next(): i_2? {
        // After an empty match at 3..3 the search starts at 4, so the same empty match is not
        // found forever.
        val nextPos: Int = matcher.end() + if (matcher.end() == matcher.start()) 1 else 0
        return if (nextPos <= input.length) {
            // A fresh matcher leaves this match's matcher unchanged.
            matcher.pattern().matcher(input).let {
                if (it.find(nextPos)) j_2(it, input) else null
            }
        } else null
    }
}
