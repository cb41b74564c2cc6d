package app.query

/**
 * Function object shared by two descriptor mappings, selected by [kind].
 */
class ExtractFunction(
    @JvmField val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? =
        when (kind) {
            0 -> {
                val descriptor = value as Nf.j_2
                yg.d_2.a_3
                descriptor.l_3()
            }
            else -> yg.d_2.l(value as Nf.c_2)
        }

    companion object {
        @JvmField
        val INSTANCE = ExtractFunction(0)
    }
}
