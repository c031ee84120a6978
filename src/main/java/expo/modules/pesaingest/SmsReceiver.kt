package expo.modules.pesaingest

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import android.util.Log

/**
 * Receives incoming SMS in the background and queues the raw body for JavaScript.
 */
class SmsReceiver : BroadcastReceiver() {

  override fun onReceive(context: Context, intent: Intent) {
    // Every other broadcast action is ignored.
    if (intent.action != Telephony.Sms.Intents.SMS_RECEIVED_ACTION) return

    try {
      val parts = Telephony.Sms.Intents.getMessagesFromIntent(intent) ?: return

      // Multipart messages arrive as several PDUs from one originating
      // address; group them by address in order before re-assembling.
      val byAddress = LinkedHashMap<String, StringBuilder>()
      // Keeps the timestamp of the first part seen for each address.
      val sentAtByAddress = LinkedHashMap<String, Long>()
      for (part in parts) {
        val address = part.originatingAddress ?: "unknown"
        // A part without a body is skipped, and the other parts from that address are still
        // joined.
        val body = part.messageBody ?: continue
        byAddress.getOrPut(address) { StringBuilder() }.append(body)
        sentAtByAddress.putIfAbsent(address, part.timestampMillis)
      }

      var queued = 0
      byAddress.forEach { (address, builder) ->
        val raw = builder.toString().trim()
        // Blank bodies and bodies without an RWF token are not queued.
        if (raw.isEmpty() || !looksLikeMoney(raw)) return@forEach

        PesaIngestStore.enqueue(context, raw, sentAtByAddress[address] ?: System.currentTimeMillis())
        queued += 1
      }

      if (queued > 0) {
        // Scheduled once per broadcast, however many messages were queued.
        SyncOnArrival.schedule(context)
      }
    } catch (error: Exception) {
      // Never let a failure crash the SMS broadcast.
      Log.e(TAG, "Failed to handle incoming SMS", error)
    }
  }

  companion object {
    private const val TAG = "PesaSmsReceiver"

    /**
     * Cheap "is this possibly Mobile Money" test: the body mentions RWF.
     */
    private val MONEY = Regex("""\bRWF\b""", RegexOption.IGNORE_CASE)

    /**
     * The word boundaries require RWF to stand alone, so "Received 5,000 RWF" matches and
     * "5000RWF" does not.
     */
    fun looksLikeMoney(body: String): Boolean = MONEY.containsMatchIn(body)
  }
}
