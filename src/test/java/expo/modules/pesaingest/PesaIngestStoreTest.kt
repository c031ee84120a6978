/*
 * Checks the JSON queue that PesaIngestStore keeps in the "pesa.ingest" preferences: its 500-entry
 * cap, older or broken stored data, and a clear that follows a later enqueue.
 */
package expo.modules.pesaingest

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PesaIngestStoreTest {
  private val context = RuntimeEnvironment.getApplication()

  /**
   * Writes raw JSON under the store's key, bypassing the store, so reads of data it did not write
   * can be tested; commit writes synchronously, so the next read sees it.
   */
  private fun store(json: String) {
    context.getSharedPreferences("pesa.ingest", Context.MODE_PRIVATE).edit().putString("pendingRawMessages", json).commit()
  }

  @Test
  fun the501stEntryDropsTheOldest() {
    // 0..500 is 501 entries, so index 0 is dropped and 1 through 500 remain.
    for (index in 0..500) PesaIngestStore.enqueue(context, "RWF $index", index.toLong())

    val pending = PesaIngestStore.pending(context)
    assertEquals(500, pending.size)
    assertEquals(QueuedMessage("RWF 1", 1), pending.first())
    assertEquals(QueuedMessage("RWF 500", 500), pending.last())
  }

  @Test
  fun aBareStringReadsWithTimeZero() {
    store("""["Received 100 RWF", {"raw": "Sent 5 RWF", "at": 7}]""")

    assertEquals(listOf(QueuedMessage("Received 100 RWF", 0), QueuedMessage("Sent 5 RWF", 7)), PesaIngestStore.pending(context))
  }

  @Test
  fun unparseableJsonReadsAsEmptyAndTheNextEnqueueReplacesIt() {
    store("not json")
    assertEquals(emptyList<QueuedMessage>(), PesaIngestStore.pending(context))

    PesaIngestStore.enqueue(context, "Received 100 RWF", 9)
    assertEquals(listOf(QueuedMessage("Received 100 RWF", 9)), PesaIngestStore.pending(context))
  }

  @Test
  fun clearKeepsAMessageQueuedAfterTheRead() {
    PesaIngestStore.enqueue(context, "Received 100 RWF", 9)
    PesaIngestStore.pending(context)
    PesaIngestStore.enqueue(context, "Sent 5 RWF", 10)
    // The test expects clear to drop only what the last pending read returned, so the message
    // enqueued after that read survives.
    PesaIngestStore.clear(context)

    assertEquals(listOf(QueuedMessage("Sent 5 RWF", 10)), PesaIngestStore.pending(context))
  }
}
