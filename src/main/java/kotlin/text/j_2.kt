package kotlin.text

import java.util.regex.Matcher

internal class j_2(private val matcher: Matcher, private val input: CharSequence) : MatchResult {
    override val range: IntRange get() = matcher.start() until matcher.end()
    override val value: String get() = matcher.group()
    override val groupValues: List<String> get() = List(matcher.groupCount() + 1) { matcher.group(it) ?: "" }
    override val groups: MatchGroupCollection = object : AbstractCollection<MatchGroup?>(), MatchGroupCollection {
        override val size: Int get() = matcher.groupCount() + 1
        override fun iterator(): Iterator<MatchGroup?> = (0 until size).map { get(it) }.iterator()
        override fun get(index: Int): MatchGroup? =
            matcher.group(index)?.let { MatchGroup(it, matcher.start(index) until matcher.end(index)) }
    }

    /**
     * Returns the next match, searched from the end of this one (one character further after an
     * empty match), or `null` when there is none.
     */
    override fun next(): MatchResult? {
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
