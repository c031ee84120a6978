package com.calmetro.pesa

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import expo.modules.ReactActivityDelegateWrapper
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.pesaingest.deliverPdu
import expo.modules.pesaingest.smsReceived
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the app's launcher activity as the home screen does. */
fun launch(): MainActivity {
  val context = RuntimeEnvironment.getApplication()
  val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
  @Suppress("UNCHECKED_CAST")
  val activityClass = Class.forName(intent.component!!.className) as Class<out Activity>
  return Robolectric.buildActivity(activityClass, intent).setup().get() as MainActivity
}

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
    val context = RuntimeEnvironment.getApplication()
    val config = Configuration.Builder().setExecutor(SynchronousExecutor()).build()
    WorkManagerTestInitHelper.initializeTestWorkManager(context, config)

    val activity = launch()
    val root = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
    println("${activity.title}: ${activity.localClassName} shows React component \"${root.tag}\"")

    System.getProperty("sms")?.split('|')?.let { sms ->
      val sentAt = System.currentTimeMillis() / 1000 * 1000
      context.sendBroadcast(smsReceived(*sms.drop(1).map { deliverPdu(sms[0], it, sentAt) }.toTypedArray()))
      shadowOf(Looper.getMainLooper()).idle()
      println("SMS from ${sms[0]} delivered in ${sms.size - 1} part(s)")
    }
    println("JS getPendingRawMessages(): " + activity.expoModule("PesaIngest").call("getPendingRawMessages"))
    val work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("getpesa.syncOnArrival").get()
    println("Work getpesa.syncOnArrival: " + work.map { it.state })
  }
}
