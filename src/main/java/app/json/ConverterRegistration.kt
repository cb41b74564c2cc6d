/*
 * Wraps the given schema in a converter tied to one fixed content type and appends it to the
 * builder's list.
 */
package app.json

object ConverterRegistration {
	init {
		f7.m_2.b(ih.g_2(12))
	}

	@JvmStatic
	fun registerConverter(builder: be.b_2, schema: nh.s_2) {
		val contentType = ie.b_2.a
		val converter = be.a_2(
			oe.h_2(schema),
			contentType,
			if (contentType.t(contentType)) be.j_2.e else Se.c_2(contentType, 12)
		)
		builder.b.add(converter)
	}
}
