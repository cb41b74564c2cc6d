package app.chat

import app.facts.Facts
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Summary of the parameters the AI is proposing for this session. The
 * conversation model renders these as a bullet list, can add its own
 * opener/closer, and asks whether the user is ready to start.
 */
@SerialName("com.valronia.video_compressor.iva.network.chat.PlanCard")
@Serializable
public data class PlanCard(
  @SerialName("message")
  public val message: String,
  @SerialName("facts")
  public val facts: List<String>,
  @SerialName("source")
  public val source: String? = null,
  @SerialName("profile")
  public val profile: String? = null,
  @SerialName("format")
  public val format: String? = null,
  @SerialName("codec")
  public val codec: String? = null,
  @SerialName("resolution")
  public val resolution: String? = null,
  @SerialName("speed")
  public val speed: String? = null,
  @SerialName("audio")
  public val audio: String? = null,
  @SerialName("metadata")
  public val metadata: String? = null,
  @SerialName("output")
  public val output: String? = null,
) {
  /**
   * Secondary constructor always fills message with MESSAGE, so callers pass only Facts and
   * settings; facts here is Facts, not the List<String> the primary constructor stores.
   */
  public constructor(
    facts: Facts,
    source: String? = null,
    profile: String? = null,
    format: String? = null,
    codec: String? = null,
    resolution: String? = null,
    speed: String? = null,
    audio: String? = null,
    metadata: String? = null,
    output: String? = null,
  ) : this(MESSAGE, facts, source, profile, format, codec, resolution, speed, audio, metadata, output)
}

/**
 * Sent to the conversation model as its instruction; it must render every fact as a bullet, add
 * none, and ask whether the user is ready.
 */
private const val MESSAGE: String =
  "Present these settings to the user as a bullet list and ask if they're ready to start. Use only the facts below \u2014 don't invent or omit any. You can add a natural opener/closer in your own voice."
