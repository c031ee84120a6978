package expo.modules.pesaingest

import android.content.Context
import android.util.Log
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

/**
 * Kicks the JS drain of the ingest queue as soon as a Mobile Money SMS lands,
 * by enqueuing `expo-background-task`'s own worker as unique one-time work.
 */
object SyncOnArrival {
  private const val TAG = "PesaSyncOnArrival"
  private const val WORKER_CLASS = "expo.modules.backgroundtask.BackgroundTaskWork"
  private const val WORK_NAME = "getpesa.syncOnArrival"

  /**
   * Looked up by name at runtime, so a missing worker class yields null instead of failing to
   * link.
   */
  private fun workerClass(): Class<out ListenableWorker>? =
      try {
        @Suppress("UNCHECKED_CAST")
        Class.forName(WORKER_CLASS) as Class<out ListenableWorker>
      } catch (error: Throwable) {
        Log.e(
            TAG,
            "Background worker $WORKER_CLASS not found — falling back to sync on app open",
            error
        )
        null
      }

  fun schedule(context: Context) {
    try {
      // Without the worker, messages stay queued until the app drains them itself.
      val workerClass = workerClass() ?: return
      val input =
          Data.Builder()
              // App scope key for the background task worker.
              .putString("appScopeKey", context.packageName)
              .build()

      val request =
          OneTimeWorkRequest.Builder(workerClass)
              .setInputData(input)
              .build()

      WorkManager.getInstance(context.applicationContext)
          .enqueueUniqueWork(
              WORK_NAME,
              // KEEP, not REPLACE: REPLACE would cancel work that is already queued.
              ExistingWorkPolicy.KEEP,
              request
          )

      Log.d(TAG, "Queued ingest (and sync, if there is a network)")
    } catch (error: Exception) {
      Log.e(TAG, "Could not schedule sync on arrival", error)
    }
  }
}
