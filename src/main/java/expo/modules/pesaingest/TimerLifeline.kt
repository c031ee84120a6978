package expo.modules.pesaingest

import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.jstasks.HeadlessJsTaskConfig
import com.facebook.react.jstasks.HeadlessJsTaskContext

/**
 * Keeps a headless JS task in flight between [begin] and [finish].
 */
object TimerLifeline {
  private const val TAG = "PesaTimerLifeline"

  /** Key of the headless JS task that is started. */
  const val TASK_KEY = "getpesa.timerLifeline"

  /** Returned by [begin] when no task could be started, so [finish] can tell
   * "there is nothing to finish" apart from a real, running task's id. */
  const val NO_TASK = -1

  /** Task timeout, in milliseconds. */
  private const val TIMEOUT_MS = 90_000L

  /**
   * Returns the started task's id, or NO_TASK if starting throws.
   */
  fun begin(reactContext: ReactContext): Int =
      try {
        HeadlessJsTaskContext.getInstance(reactContext).startTask(
            HeadlessJsTaskConfig(TASK_KEY, Arguments.createMap(), TIMEOUT_MS, true)
        )
      } catch (error: Throwable) {
        Log.e(TAG, "Could not start the timer lifeline", error)
        NO_TASK
      }

  // Finishing the task is posted to the UI thread, and only if it is still running.
  fun finish(reactContext: ReactContext, taskId: Int) {
    if (taskId == NO_TASK) {
      return
    }

    try {
      val taskContext = HeadlessJsTaskContext.getInstance(reactContext)
      // A task that has already finished or timed out is left alone.
      if (!taskContext.isTaskRunning(taskId)) {
        return
      }
      // The finish is posted to the UI thread, so it may run after this call returns.
      UiThreadUtil.runOnUiThread { taskContext.finishTask(taskId) }
    } catch (error: Throwable) {
      Log.e(TAG, "Could not finish the timer lifeline", error)
    }
  }
}
