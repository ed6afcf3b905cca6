/*
 * Default log method shared by BaseActivity and BaseFragment, which both implement this.
 */
package com.bririlin.clouddrive.watch.modular

import android.util.Log

/**
 * Logging for pages; only [LogLevel.ERROR] messages are written.
 */
interface ILogAction {
	enum class LogLevel {
		WARNING,
		ERROR,
		DEBUG,
		INFO
	}

	fun log(
		txt: CharSequence,
		tag: String? = null,
		level: LogLevel? = null
	) {
		val className = javaClass.simpleName
		// A subclass named Foo logging "onCreate " gives "Foo==>onCreate ".
		val newLog = "$className==>$txt"
		when (level) {
			LogLevel.ERROR -> Log.e(tag ?: "WatchLog", newLog)
			else -> {}
		}
	}
}
