/*
 * Holds one ad entry decoded by kotlinx.serialization, with each property bound to a snake_case
 * JSON key. Every field is nullable, so a JSON null decodes without failing, and download and
 * review counts stay strings.
 */
package ads.lanvitec

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LanviTecAdsModel(
    @SerialName("pkg_name")
    val packageName: String?,
    @SerialName("name")
    val appName: String?,
    @SerialName("short_des")
    val shortDescription: String?,
    @SerialName("long_des")
    val longDescription: String?,
    @SerialName("rating")
    val rating: Double?,
    @SerialName("total_downloads")
    val downloadCount: String?,
    @SerialName("priority")
    val priority: Int?,
    @SerialName("reviews")
    val reviewCount: String?
)
