package expo.modules.pesaingest

/** One queued SMS body plus the SMS' own arrival time
 * (`SmsMessage.getTimestampMillis()`).
 * `receivedAt` is 0 when the arrival time is unknown. */
data class QueuedMessage(val raw: String, val receivedAt: Long)
