/*
 * Holds one process-wide mutable list, so any assignment or mutation is seen by every reader.
 */
package app.state

import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.ProductModel

/** The noise reducer's products as the last fetch left them (AuthTaskLambda case 1 stores them). */
object DataHolder {
    var products: ArrayList<ProductModel> = ArrayList()
}
