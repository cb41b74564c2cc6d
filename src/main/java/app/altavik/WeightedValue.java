/*
 * Pairs a cached value with an integer weight. isPositive() is true only above zero, so a weight
 * of 0 or any negative weight counts as not positive.
 */
package app.altavik;

public final class WeightedValue {
    public final int weight;
    public final Object value;

    public WeightedValue(Object value, int weight) {
      this.weight = weight;
      this.value = value;
    }

    public final boolean isPositive() {
      return weight > 0;
    }
  }
