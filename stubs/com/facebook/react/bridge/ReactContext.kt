// Stand-in for React Native's bridge package, written from this project's callers: the React
// context is a plain wrapper of the application, since no JS engine runs on the JVM.
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper

open class ReactContext(base: Context) : ContextWrapper(base)

object UiThreadUtil {
  @JvmStatic
  fun runOnUiThread(runnable: Runnable) {
    Handler(Looper.getMainLooper()).post(runnable)
  }
}

object Arguments {
  @JvmStatic fun createMap(): MutableMap<String, Any?> = HashMap()
}
