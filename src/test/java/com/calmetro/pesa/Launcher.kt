package com.calmetro.pesa

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.work.WorkManager
import expo.modules.ReactActivityDelegateWrapper
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.pesaingest.deliverPdu
import expo.modules.pesaingest.deliverSms
import expo.modules.pesaingest.initTestWorkManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Starts the app's launcher activity as the home screen does. */
fun launch(): MainActivity {
  val context = RuntimeEnvironment.getApplication()
  val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
  @Suppress("UNCHECKED_CAST")
  val activityClass = Class.forName(intent.component!!.className) as Class<out Activity>
  return Robolectric.buildActivity(activityClass, intent).setup().get() as MainActivity
}

/** The root view that the RN delegate shows for its component. */
val MainActivity.reactRootView: View
  get() = findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)

/** A module of the Expo host, as the JS side reaches it by name. */
fun MainActivity.expoModule(name: String): ModuleDefinition =
    (reactActivityDelegate as ReactActivityDelegateWrapper).appContext.modules.getValue(name)

/**
 * Starts the app under Robolectric, outside the test suite: the home screen opens it, the SMS
 * network delivers the message given as -Dsms="sender|part|part…" in one broadcast, and the JS
 * side reads the queue back. See README.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {
  @Test
  fun start() {
    initTestWorkManager()
    val activity = launch()
    println("${activity.title}: ${activity.localClassName} shows React component \"${activity.reactRootView.tag}\"")

    System.getProperty("sms")?.split('|')?.let { sms ->
      val sentAt = System.currentTimeMillis() / 1000 * 1000
      deliverSms(*sms.drop(1).map { deliverPdu(sms[0], it, sentAt) }.toTypedArray())
      println("SMS from ${sms[0]} delivered in ${sms.size - 1} part(s)")
    }
    println("JS getPendingRawMessages(): " + activity.expoModule("PesaIngest").call("getPendingRawMessages"))
    val work = WorkManager.getInstance(activity).getWorkInfosForUniqueWork("getpesa.syncOnArrival").get()
    println("Work getpesa.syncOnArrival: " + work.map { it.state })
  }
}
