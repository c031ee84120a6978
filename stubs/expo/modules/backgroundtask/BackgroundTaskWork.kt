// Stand-in for expo-background-task's worker. On a device it runs the app's JS background task,
// which drains the ingest queue; there is no JS engine here, so it only succeeds.
package expo.modules.backgroundtask

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

class BackgroundTaskWork(context: Context, params: WorkerParameters) : Worker(context, params) {
  override fun doWork(): Result = Result.success()
}
