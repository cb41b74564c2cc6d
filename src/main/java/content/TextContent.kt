/*
 * Wraps a string as body content, encoded once at construction with the content type's charset or
 * a default, and reports the encoded byte count as its length.
 */
package content

import charsets.StringEncoding
import http.ContentType
import http.ContentTypeUtils
import strings.CharsetHolder
import strings.StringUtils

class TextContent(val text: String, override val contentType: ContentType) : Content() {

    override val contentLength get() = bytes.size.toLong()

    override fun toString(): String =
        "TextContent[$contentType] \"${ StringUtils.truncate(30, text) }\""

    override val bytes =  StringEncoding.encode(text, ContentTypeUtils.charset(contentType) ?: CharsetHolder.DEFAULT)
}
