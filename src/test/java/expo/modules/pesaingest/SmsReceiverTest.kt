/*
 * Sends SMS-received broadcasts built from raw PDUs and checks what the receiver puts in the
 * pending queue and the unique WorkManager work it starts.
 */
package expo.modules.pesaingest

import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SmsReceiverTest {
  private val context = RuntimeEnvironment.getApplication()

  /**
   * WorkManager is set up before each test, and its synchronous executor finishes the work before
   * the assertions run.
   */
  @Before
  fun initWorkManager() = initTestWorkManager()

  @Test
  fun joinsTheRwfPartsOfOneSenderAndQueuesThemWithTheFirstPartsTime() {
    deliverSms(
        deliverPdu("+250788123456", "You have received 5,000 ", 1_780_000_000_000),
        deliverPdu("+250788999999", "Your bundle costs 5000RWF", 1_780_000_001_000),
        deliverPdu("+250788123456", "RWF from Jane. ", 1_780_000_002_000),
    )

    // The two parts from +250788123456 are joined in order and stamped with the first part's time;
    // the other sender's message is not queued.
    assertEquals(
        listOf(QueuedMessage("You have received 5,000 RWF from Jane.", 1_780_000_000_000)),
        PesaIngestStore.pending(context),
    )
  }

  @Test
  fun runsOneUniqueSyncWithTheAppScopeKey() {
    deliverSms(deliverPdu("+250788123456", "Received 1,200 RWF", 1_780_000_000_000))
    deliverSms(deliverPdu("+250788123456", "Sent 300 RWF", 1_780_000_060_000))

    // Two deliveries still leave a single work entry under the unique name.
    val work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("getpesa.syncOnArrival").get().single()
    assertEquals(WorkInfo.State.SUCCEEDED, work.state)
    // The spec is read from WorkManager's database to see the worker class and input data that the
    // receiver scheduled.
    val spec = WorkManagerImpl.getInstance(context).workDatabase.workSpecDao().getWorkSpec(work.id.toString())!!
    assertEquals("expo.modules.backgroundtask.BackgroundTaskWork", spec.workerClassName)
    assertEquals(context.packageName, spec.input.getString("appScopeKey"))
  }
}
