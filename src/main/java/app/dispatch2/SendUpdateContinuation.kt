package app.dispatch2

import android.content.Context
import android.util.Log
import androidx.compose.runtime.Recomposer
import app.ads.AdMobInit
import app.attributes.AttributeKeys
import app.net.HttpReply
import app.store.ClosedState
import app.support2.SseEvent

// Each kind is a separate small suspend block; kind 2 works on the captured value, the others on their argument.
internal class SendUpdateContinuation private constructor(
   private val kind: Int,
   private val value: Any?
) : suspend (Any?) -> Any? {

   constructor(kind: Int) : this(kind, null)

   constructor(value: Any?) : this(2, value)

   /**
    * Kinds 0, 1, 3 and 5, and any other kind, return a Boolean. Kind 4 returns null or throws.
    */
   public override suspend fun invoke(input: Any?): Any? = when (kind) {
      0 -> input !is TerminalItem
      // Null data compares unequal to "[DONE]", so it counts as not finished.
      1 -> (input as SseEvent).data?.trim() != "[DONE]"
      2 -> {
         // Any exception is logged and swallowed, so kind 2 always yields Unit.
         try {
            val context = value
            if (context != null && context is Context && !AdMobInit.initialized) {
               // Only the application context and the shared listener are touched here.
               context.applicationContext
               AdMobInit.listener
            }
         } catch (e: Exception) {
            Log.d("AdMobInitialize", "exception: $e")
         }
         Unit
      }
      3 -> input !is ClosedState
      4 -> {
         val reply = input as HttpReply
         // Throws when the request carries this attribute; otherwise the result is null.
         if (reply.exchange().request().attributes.lookup(AttributeKeys.key) != null) {
            throw ClassCastException()
         }
         null
      }
      5 -> input == Recomposer.State.ShutDown
      else -> input != null
   }
}
