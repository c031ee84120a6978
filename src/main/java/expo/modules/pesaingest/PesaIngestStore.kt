package expo.modules.pesaingest

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject

/**
 * The offline hand-off between the SMS receiver and JavaScript.
 *
 * Incoming raw bodies are queued in `SharedPreferences` and drained later by JS.
 * Only raw bodies are stored — never parsed fields.
 */
object PesaIngestStore {
  private const val PREFS = "pesa.ingest"
  private const val KEY = "pendingRawMessages"

  /** Cap so the queued pref cannot grow unbounded. */
  private const val MAX_QUEUED = 500

  // Guards the read-modify-write against concurrent callers.
  private val lock = Any()

  // What pending() last returned; clear() drops only these, so a message queued after that stays.
  private var lastRead = emptyList<QueuedMessage>()

  private fun prefs(context: Context): SharedPreferences =
      context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

  /**
   * Appends one entry and rewrites the whole array. With 500 queued, a new message evicts the
   * oldest and 500 remain.
   */
  fun enqueue(context: Context, raw: String, receivedAt: Long) {
    synchronized(lock) {
      val queue = readLocked(context).toMutableList()
      queue.add(QueuedMessage(raw, receivedAt))

      // Drop oldest first.
      while (queue.size > MAX_QUEUED) {
        queue.removeAt(0)
      }

      writeLocked(context, queue)
    }
  }

  /**
   * Returns a snapshot and does not remove anything; call clear() to drop the entries.
   */
  fun pending(context: Context): List<QueuedMessage> =
      synchronized(lock) { readLocked(context).also { lastRead = it } }

  fun clear(context: Context) {
    synchronized(lock) {
      val queue = readLocked(context).toMutableList()
      lastRead.forEach { queue.remove(it) }
      lastRead = emptyList()
      writeLocked(context, queue)
    }
  }

  private fun readLocked(context: Context): List<QueuedMessage> {
    // A missing key means an empty queue.
    val json = prefs(context).getString(KEY, null) ?: return emptyList()
    return try {
      val array = JSONArray(json)
      buildList {
        for (index in 0 until array.length()) {
          when (val item = array.get(index)) {
            // Object format: { raw, at }
            is JSONObject -> add(QueuedMessage(item.getString("raw"), item.optLong("at", 0L)))
            // Bare string: timestamp unknown
            else -> add(QueuedMessage(item.toString(), 0L))
          }
        }
      }
    } catch (error: Exception) {
      // Unparseable JSON reads as empty, so the next enqueue overwrites the stored value with only
      // the new entry.
      emptyList()
    }
  }

  private fun writeLocked(context: Context, queue: List<QueuedMessage>) {
    val array = JSONArray()
    queue.forEach { item ->
      array.put(JSONObject().put("raw", item.raw).put("at", item.receivedAt))
    }
    // commit(), not apply(): the write happens synchronously.
    prefs(context).edit().putString(KEY, array.toString()).commit()
  }
}
