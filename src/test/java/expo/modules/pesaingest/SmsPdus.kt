package expo.modules.pesaingest

import android.content.Intent
import android.os.Looper
import android.provider.Telephony
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import java.io.ByteArrayOutputStream
import java.time.Instant
import java.time.ZoneOffset
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * One SMS-DELIVER PDU (3GPP TS 23.040) as the radio hands it to Android: an international number
 * as sender, a UCS2 body (70 characters at most) and the time it was sent, in UTC.
 */
fun deliverPdu(sender: String, body: String, sentAt: Long): ByteArray {
  val pdu = ByteArrayOutputStream()
  val digits = sender.removePrefix("+")
  pdu.write(byteArrayOf(0x00, 0x04, digits.length.toByte(), 0x91.toByte()))
  pdu.write(swappedBcd(digits.chunked(2).map { it.padEnd(2, 'F') }))
  pdu.write(byteArrayOf(0x00, 0x08))
  val time = Instant.ofEpochMilli(sentAt).atOffset(ZoneOffset.UTC)
  val fields = listOf(time.year % 100, time.monthValue, time.dayOfMonth, time.hour, time.minute, time.second, 0)
  pdu.write(swappedBcd(fields.map { "%02d".format(it) }))
  val text = body.toByteArray(Charsets.UTF_16BE)
  pdu.write(text.size)
  pdu.write(text)
  return pdu.toByteArray()
}

/** Each two-digit pair as one octet, low digit first. */
private fun swappedBcd(pairs: List<String>): ByteArray =
    pairs.map { ((it[1].digitToInt(16) shl 4) or it[0].digitToInt(16)).toByte() }.toByteArray()

/** Sends the broadcast that Android sends for the PDUs of one delivery, and lets it run. */
fun deliverSms(vararg pdus: ByteArray) {
  val intent = Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", pdus).putExtra("format", "3gpp")
  RuntimeEnvironment.getApplication().sendBroadcast(intent)
  shadowOf(Looper.getMainLooper()).idle()
}

/** Does Android's part in starting WorkManager, which Robolectric leaves undone; work runs at once. */
fun initTestWorkManager() {
  val config = Configuration.Builder().setExecutor(SynchronousExecutor()).build()
  WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(), config)
}
