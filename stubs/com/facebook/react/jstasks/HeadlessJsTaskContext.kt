// Stand-in for React Native's headless JS tasks, written from this project's callers. There is no
// JS engine to run a task in: each React context keeps the ids of its running tasks, and a task
// runs until it is finished or its timeout passes on the UI thread.
package com.facebook.react.jstasks

import android.os.Handler
import android.os.Looper
import com.facebook.react.bridge.ReactContext
import java.util.WeakHashMap

class HeadlessJsTaskConfig(
    val taskKey: String,
    val data: Map<String, Any?>,
    val timeout: Long,
    val isAllowedInForeground: Boolean,
)

class HeadlessJsTaskContext private constructor() {
  private val handler = Handler(Looper.getMainLooper())
  private val runningTasks = HashSet<Int>()
  private var lastTaskId = 0

  fun startTask(config: HeadlessJsTaskConfig): Int {
    val taskId = ++lastTaskId
    runningTasks += taskId
    handler.postDelayed({ finishTask(taskId) }, config.timeout)
    return taskId
  }

  fun isTaskRunning(taskId: Int): Boolean = taskId in runningTasks

  fun finishTask(taskId: Int) {
    runningTasks -= taskId
  }

  companion object {
    private val instances = WeakHashMap<ReactContext, HeadlessJsTaskContext>()

    @JvmStatic
    fun getInstance(context: ReactContext): HeadlessJsTaskContext =
        instances.getOrPut(context) { HeadlessJsTaskContext() }
  }
}
