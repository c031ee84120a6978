/*
 * Drives the PesaIngest module by its JS name on a launched activity. Plain functions return their
 * value from call, while AsyncFunctions get a Promise whose value lands in resolved. Permission
 * requests go through ReactActivity to Android's dialog, which a helper answers by feeding a
 * result back to the activity. Background work is followed in the HeadlessJsTaskContext kept for
 * the activity's React context.
 */
package expo.modules.pesaingest

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Looper
import com.calmetro.pesa.expoModule
import com.calmetro.pesa.launch
import com.facebook.react.jstasks.HeadlessJsTaskContext
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.Exceptions
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PesaIngestModuleTest {
  private val application = RuntimeEnvironment.getApplication()
  /**
   * JUnit makes a new instance for each test, so each test starts from a fresh activity and
   * module.
   */
  private val activity = launch()
  private val module = activity.expoModule("PesaIngest")
  /**
   * The wrapper returns the inner delegate's context, the one its AppContext was built over, so
   * getInstance below finds the tracker for the module's tasks.
   */
  private val reactContext = activity.reactActivityDelegate.currentReactContext
  private val mainLooper = shadowOf(Looper.getMainLooper())
  private var resolved: Any? = null

  /** Calls an AsyncFunction as the JS side does; [resolved] is null until its promise resolves. */
  private fun callAsync(function: String, vararg args: Any?) {
    // Cleared first so that a value from an earlier call cannot pass as this call's answer.
    resolved = null
    module.call(function, *args, Promise { resolved = it })
    // Runs what the call posted to the main looper; a promise that waits on the permission dialog
    // still leaves resolved null.
    mainLooper.idle()
  }

  /** Answers the permission dialog that the activity started, as the user and Android would. */
  private fun answerPermissionRequest(result: Int) {
    // Requesting permissions starts the dialog as an activity whose intent names the permissions
    // asked; this throws if no request was made.
    val dialog = shadowOf(application).nextStartedActivity
    val asked = dialog.getStringArrayExtra(PERMISSION_NAMES)!!
    // Every asked permission gets the same result, and receiveResult reaches
    // onRequestPermissionsResult, where the pending listener can resolve the promise.
    val answer = Intent().putExtra(PERMISSION_NAMES, asked).putExtra(PERMISSION_RESULTS, IntArray(asked.size) { result })
    shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, answer)
  }

  @Test
  fun queueCallsReadAddToAndClearThePendingMessages() {
    val started = System.currentTimeMillis()
    module.call("enqueueRawMessage", "Received 100 RWF")
    module.call("enqueueRawMessage", "Sent 5 RWF")

    @Suppress("UNCHECKED_CAST")
    val pending = module.call("getPendingRawMessages") as List<Map<String, Any>>
    assertEquals(listOf("Received 100 RWF", "Sent 5 RWF"), pending.map { it["raw"] })
    assertTrue(pending.all { it["receivedAt"] as Long in started..System.currentTimeMillis() })
    module.call("clearPendingRawMessages")
    assertEquals(emptyList<Any>(), module.call("getPendingRawMessages"))
  }

  @Test
  fun permissionsAreCheckedAndAskedThroughTheActivity() {
    assertEquals(false, module.call("hasSmsPermission"))
    callAsync("requestSmsPermission")
    assertNull(resolved)
    answerPermissionRequest(PERMISSION_DENIED)
    assertEquals(false, resolved)
    callAsync("requestCallPermission")
    answerPermissionRequest(PERMISSION_GRANTED)
    assertEquals(true, resolved)

    shadowOf(application).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.CALL_PHONE)
    assertEquals(true, module.call("hasSmsPermission"))
    assertEquals(true, module.call("hasCallPermission"))
    // Already granted, the promise resolves inside callAsync with no dialog to answer; had it
    // asked, resolved would still be null.
    callAsync("requestSmsPermission")
    assertEquals(true, resolved)
    callAsync("requestCallPermission")
    assertEquals(true, resolved)
  }

  @Test
  fun dialUssdCallsTheEncodedCodeOnlyWithThePermission() {
    callAsync("dialUssd", "*144#")
    answerPermissionRequest(PERMISSION_DENIED)
    assertEquals(false, resolved)
    // The dialog intent was already taken by the answer, so null means no call was started after
    // the denial.
    assertNull(shadowOf(application).nextStartedActivity)

    callAsync("dialUssd", "*144#")
    answerPermissionRequest(PERMISSION_GRANTED)
    assertEquals(true, resolved)
    val call = shadowOf(application).nextStartedActivity
    assertEquals(Intent.ACTION_CALL, call.action)
    // The # is sent as %23, since a bare # would start the URI's fragment.
    assertEquals("tel:*144%23", call.dataString)
    assertTrue(call.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

    shadowOf(application).grantPermissions(Manifest.permission.CALL_PHONE)
    callAsync("dialUssd", "*182*1#")
    assertEquals(true, resolved)
    assertEquals("tel:*182*1%23", shadowOf(application).nextStartedActivity.dataString)
  }

  @Test
  fun backgroundWorkRunsUntilItEndsOrTimesOut() {
    val tasks = HeadlessJsTaskContext.getInstance(reactContext)
    callAsync("beginBackgroundWork")
    val ended = resolved as Int
    assertTrue(tasks.isTaskRunning(ended))
    module.call("endBackgroundWork", ended)
    mainLooper.idle()
    assertFalse(tasks.isTaskRunning(ended))

    callAsync("beginBackgroundWork")
    val timedOut = resolved as Int
    // The task still runs after 89 s and has ended by 91 s, so its timeout lies above 89 and at
    // most 91 seconds.
    mainLooper.idleFor(Duration.ofSeconds(89))
    assertTrue(tasks.isTaskRunning(timedOut))
    mainLooper.idleFor(Duration.ofSeconds(2))
    assertFalse(tasks.isTaskRunning(timedOut))
  }

  @Test
  fun aHostWithoutContextOrPermissionsServiceAnswersWithoutAsking() {
    // Each AppContext builds its own module instances; with no permissions service, requests must
    // resolve false during the call itself, without idling, and ask nothing.
    val noPermissions = AppContext(reactContext, null).modules.getValue("PesaIngest")
    noPermissions.call("requestSmsPermission", Promise { resolved = it })
    assertEquals(false, resolved)
    noPermissions.call("dialUssd", "*144#", Promise { resolved = it })
    assertEquals(false, resolved)
    assertNull(shadowOf(activity).lastRequestedPermission)

    val noContext = AppContext(null, null).modules.getValue("PesaIngest")
    noContext.call("beginBackgroundWork", Promise { resolved = it })
    assertEquals(-1, resolved)
    assertThrows(Exceptions.ReactContextLost::class.java) { noContext.call("getPendingRawMessages") }
  }

  private companion object {
    /**
     * Extras under which Android's permission dialog gets the names asked and returns their
     * results.
     */
    const val PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
    const val PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"
  }
}
