/*
 * Exposes a native module named PesaIngest that passes queued raw message records from
 * PesaIngestStore to JavaScript, lets JavaScript add or clear them, checks and requests the
 * RECEIVE_SMS and CALL_PHONE permissions, and starts USSD codes as direct calls. Store calls and
 * permission checks read the React context through the context getter on every access. The dial
 * and permission-request functions resolve a boolean, asking the user only when the permission is
 * missing. beginBackgroundWork hands out an id from TimerLifeline.begin that endBackgroundWork
 * later passes to TimerLifeline.finish.
 */
package expo.modules.pesaingest

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.ContextCompat
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.UiThreadUtil
import expo.modules.interfaces.permissions.PermissionsResponse
import expo.modules.interfaces.permissions.PermissionsResponseListener
import expo.modules.interfaces.permissions.PermissionsStatus
import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.Exceptions
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class PesaIngestModule : Module() {
  /**
   * Evaluated on each access, so a call made after the React context is gone throws
   * ReactContextLost instead of using a stale context.
   */
  private val context: Context
    get() = appContext.reactContext ?: throw Exceptions.ReactContextLost()

  private fun hasSmsPermission(): Boolean {
    return ContextCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_SMS) ==
      PackageManager.PERMISSION_GRANTED
  }

  private fun hasCallPermission(): Boolean {
    return ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) ==
      PackageManager.PERMISSION_GRANTED
  }

  private fun startUssd(code: String) {
    // Keep '*' unescaped so the dialer receives the USSD code as typed
    val encoded = Uri.encode(code).replace("%2A", "*")
    // Example: "*144#" becomes tel:*144%23, so the '#' is escaped and is not read as a URI
    // fragment. ACTION_CALL places the call without dialer confirmation and requires CALL_PHONE.
    val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$encoded")).apply {
      // Required because the context here is not an Activity.
      addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
  }

  override fun definition() = ModuleDefinition {
    Name("PesaIngest")

    Function("getPendingRawMessages") {
      // Each stored entry becomes a plain map, so JavaScript receives an array of objects with raw
      // and receivedAt.
      PesaIngestStore.pending(context).map {
        mapOf(
          "raw" to it.raw,
          "receivedAt" to it.receivedAt,
        )
      }
    }

    Function("clearPendingRawMessages") {
      PesaIngestStore.clear(context)
    }

    // receivedAt is the wall-clock time of this call, not the time the message arrived.
    Function("enqueueRawMessage") { raw: String ->
      PesaIngestStore.enqueue(context, raw, System.currentTimeMillis())
    }

    AsyncFunction("dialUssd") { code: String, promise: Promise ->
      if (hasCallPermission()) {
        startUssd(code)
        promise.resolve(true)
        return@AsyncFunction
      }

      // Without a permissions service, the function resolves false instead of throwing.
      val permissions = appContext.permissions
      if (permissions == null) {
        promise.resolve(false)
        return@AsyncFunction
      }

      permissions.askForPermissions(
        object : PermissionsResponseListener {
          override fun onResult(map: Map<String, PermissionsResponse>) {
            // A result map without a CALL_PHONE entry gives a null status, which counts as denied.
            val status = map[Manifest.permission.CALL_PHONE]?.status
            val granted = status == PermissionsStatus.GRANTED
            if (granted) {
              startUssd(code)
            }
            // The promise resolves once, after the dial attempt, with true only when the call was
            // started.
            promise.resolve(granted)
          }
        },
        Manifest.permission.CALL_PHONE
      )
    }

    AsyncFunction("beginBackgroundWork") { promise: Promise ->
      val ctx = appContext.reactContext as? ReactContext
      // NO_TASK is the id returned when no ReactContext is available.
      if (ctx == null) {
        promise.resolve(TimerLifeline.NO_TASK)
        return@AsyncFunction
      }

      // TimerLifeline.begin runs on the UI thread, and the promise resolves there with its id.
      UiThreadUtil.runOnUiThread {
        promise.resolve(TimerLifeline.begin(ctx))
      }
    }

    Function("endBackgroundWork") { id: Int ->
      val ctx = appContext.reactContext as? ReactContext
      // If the context is already gone, the id is dropped without calling finish.
      if (ctx != null) {
        TimerLifeline.finish(ctx, id)
      }
    }

    Function("hasSmsPermission") {
      hasSmsPermission()
    }

    Function("hasCallPermission") {
      hasCallPermission()
    }

    // Unlike dialUssd, this only asks for the permission and takes no further action when it is
    // granted.
    AsyncFunction("requestSmsPermission") { promise: Promise ->
      if (hasSmsPermission()) {
        promise.resolve(true)
        return@AsyncFunction
      }
      val permissions = appContext.permissions
      if (permissions == null) {
        promise.resolve(false)
        return@AsyncFunction
      }

      permissions.askForPermissions(
        object : PermissionsResponseListener {
          override fun onResult(map: Map<String, PermissionsResponse>) {
            val status = map[Manifest.permission.RECEIVE_SMS]?.status
            promise.resolve(status == PermissionsStatus.GRANTED)
          }
        },
        Manifest.permission.RECEIVE_SMS
      )
    }

    AsyncFunction("requestCallPermission") { promise: Promise ->
      if (hasCallPermission()) {
        promise.resolve(true)
        return@AsyncFunction
      }
      val permissions = appContext.permissions
      if (permissions == null) {
        promise.resolve(false)
        return@AsyncFunction
      }

      permissions.askForPermissions(
        object : PermissionsResponseListener {
          override fun onResult(map: Map<String, PermissionsResponse>) {
            val status = map[Manifest.permission.CALL_PHONE]?.status
            promise.resolve(status == PermissionsStatus.GRANTED)
          }
        },
        Manifest.permission.CALL_PHONE
      )
    }
  }
}
