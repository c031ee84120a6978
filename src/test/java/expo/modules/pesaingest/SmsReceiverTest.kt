package expo.modules.pesaingest

import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SmsReceiverTest {
  private val context = RuntimeEnvironment.getApplication()

  @Before
  fun initWorkManager() {
    val config = Configuration.Builder().setExecutor(SynchronousExecutor()).build()
    WorkManagerTestInitHelper.initializeTestWorkManager(context, config)
  }

  private fun deliver(vararg pdus: ByteArray) {
    context.sendBroadcast(smsReceived(*pdus))
    shadowOf(Looper.getMainLooper()).idle()
  }

  @Test
  fun joinsTheRwfPartsOfOneSenderAndQueuesThemWithTheFirstPartsTime() {
    deliver(
        deliverPdu("+250788123456", "You have received 5,000 ", 1_780_000_000_000),
        deliverPdu("+250788999999", "Your bundle costs 5000RWF", 1_780_000_001_000),
        deliverPdu("+250788123456", "RWF from Jane. ", 1_780_000_002_000),
    )

    assertEquals(
        listOf(QueuedMessage("You have received 5,000 RWF from Jane.", 1_780_000_000_000)),
        PesaIngestStore.pending(context),
    )
  }

  @Test
  fun runsOneUniqueSyncWithTheAppScopeKey() {
    deliver(deliverPdu("+250788123456", "Received 1,200 RWF", 1_780_000_000_000))
    deliver(deliverPdu("+250788123456", "Sent 300 RWF", 1_780_000_060_000))

    val work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("getpesa.syncOnArrival").get().single()
    assertEquals(WorkInfo.State.SUCCEEDED, work.state)
    val spec = WorkManagerImpl.getInstance(context).workDatabase.workSpecDao().getWorkSpec(work.id.toString())!!
    assertEquals("expo.modules.backgroundtask.BackgroundTaskWork", spec.workerClassName)
    assertEquals(context.packageName, spec.input.getString("appScopeKey"))
  }
}
