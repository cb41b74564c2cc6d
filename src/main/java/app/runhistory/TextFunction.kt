/*
 * Applies the stored text to one argument in the way kind selects: written as a UTF-8 line to a
 * file, matched against a name or key, added to a JSON array, joined with a string, or passed to k
 * receivers; an argument of the wrong type throws ClassCastException.
 */
package app.runhistory

import Y0.e_2
import Y0.k
import Y0.t_2
import Y0.v_2
import app.actions.ToolCallSignature
import app.items.KeyedItem
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.JsonPrimitive
import java.io.File
import java.io.FileOutputStream

// One callback class shared by several call sites; [kind] selects the behaviour.
class TextFunction(val text: String, val kind: Int) : (Any?) -> Any? {

  override fun invoke(o: Any?): Any? {
    return when (kind) {
      0 -> {
        val file = o as File
        // Truncates the file first; the result is true only if write, flush and sync all succeed,
        // and any throwable yields false.
        try {
          FileOutputStream(file).use { out ->
            out.write("$text\n".toByteArray(Charsets.UTF_8))
            out.flush()
            out.fd.sync()
          }
          true
        } catch (_: Throwable) {
          false
        }
      }
      1 -> {
        val receiver = o as k
        v_2.b(receiver, text)
        v_2.c(receiver, 5)
        Unit
      }
      2 -> (o as ToolCallSignature).name == text
      3 -> {
        (o as JsonArrayBuilder).add(JsonPrimitive(text))
        Unit
      }
      4 -> text + (o as String)
      5 -> {
        val chunk = o as String
        var result = text
        // A blank chunk replaces the text only if it is at least as long: "ab" with "   " gives "
        // ", with " " stays "ab", and "c" gives "abc".
        if (chunk.isBlank()) {
          if (chunk.length >= result.length) {
            result = chunk
          }
        } else {
          result += chunk
        }
        result
      }
      6 -> {
        v_2.b(o as k, text)
        Unit
      }
      7 -> {
        val receiver = o as k
        v_2.b(receiver, text)
        v_2.c(receiver, 5)
        Unit
      }
      8 -> {
        val receiver = o as k
        t_2.d.a(receiver, text)
        t_2.s.a(receiver, 0.0f)
        Unit
      }
      9 -> {
        val receiver = o as k
        t_2.j.a(receiver, e_2())
        t_2.d.a(receiver, text)
        Unit
      }
      10 -> {
        v_2.b(o as k, text)
        Unit
      }
      11 -> (o as KeyedItem).key == text
      else -> {
        val receiver = o as k
        v_2.b(receiver, text)
        v_2.c(receiver, 5)
        Unit
      }
    }
  }
}
