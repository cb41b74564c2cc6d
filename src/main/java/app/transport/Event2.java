/*
 * Immutable event carrying a required payload and priority and an optional ProductData, with value
 * equality over those three fields. The constructor rejects a null payload first and then a null
 * priority, each with a NullPointerException. toString reports code and eventContext as null.
 * hashCode gives matching zero slots to those two fields.
 */
package app.transport;

import com.google.android.datatransport.Priority;

public final class Event2 {

    public final Object payload;

    public final Priority priority;

    public final ProductData productData;

    public Event2(Object payload, Priority priority, ProductData productData) {
        if (payload == null) {
            throw new NullPointerException("Null payload");
        } else {
            this.payload = payload;
            if (priority == null) {
                throw new NullPointerException("Null priority");
            } else {
                this.priority = priority;
                this.productData = productData;
            }
        }
    }

    @Override
    public final String toString() {
        return "Event{"
                + "code="
                + null
                + ", payload="
                + payload
                + ", priority="
                + priority
                + ", productData="
                + productData
                + ", eventContext="
                + null
                + "}";
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Event2) {
            Event2 that = (Event2) o;
            // payload and priority are non-null by construction, so they are compared directly.
            // productData may be null, and two nulls count as equal.
            return this.payload.equals(that.payload)
                    && this.priority.equals(that.priority)
                    && (this.productData == null
                            ? that.productData == null
                            : this.productData.equals(that.productData));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // code and eventContext are always null and contribute 0
        int h = 1;
        // Starting from 1, each slot multiplies by 1000003 and then XORs in the next field's hash.
        // Integer overflow wraps, as Java defines for int arithmetic.
        h *= 1000003;
        h *= 1000003;
        h ^= payload.hashCode();
        h *= 1000003;
        h ^= priority.hashCode();
        h *= 1000003;
        h ^= (productData == null) ? 0 : productData.hashCode();
        h *= 1000003;
        return h;
    }
}
