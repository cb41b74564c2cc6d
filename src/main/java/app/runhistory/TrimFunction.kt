/*
 * Strips leading and trailing whitespace; trimmer is a reusable shared instance.
 */
package app.runhistory

class TrimFunction : (String) -> String {

    override fun invoke(t: String): String = t.trim()

    companion object {
        val trimmer = TrimFunction()
    }
}
