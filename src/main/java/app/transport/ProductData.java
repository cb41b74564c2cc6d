/*
 * Immutable wrapper for an optional Integer product id, with value equality in which two null ids
 * are equal.
 */
package app.transport;

public final class ProductData {
    public final Integer productId;

    public ProductData(Integer productId) {
        this.productId = productId;
    }

    @Override
    public final String toString() {
        return "ProductData{" + "productId=" + productId + "}";
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ProductData) {
            ProductData that = (ProductData) o;
            return (this.productId == null)
                    ? (that.productId == null)
                    : this.productId.equals(that.productId);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the id's hash into 1 * 1000003. A null id hashes to 1000003, so any two instances
        // with null ids match, as equals requires.
        int h = 1;
        h *= 1000003;
        h ^= (productId == null) ? 0 : productId.hashCode();
        return h;
    }
}
