/*
 * Builds an int hash starting at 1. Each added double multiplies the hash by 31 and adds the XOR
 * of the value's high and low 32 bits; e.g. combine(1, 5) gives 36.
 */
package util.hash;

public final class HashBuilder {
    public int hash = 1;

    public static int hashDouble(int hash, double value) {
        return hashLong(hash, Double.doubleToLongBits(value));
    }

    public static int combine(int hash, int value) {
        return hash * 31 + value;
    }

    public static int hashLong(int hash, long value) {
        return combine(hash, (int) (value ^ (value >>> 32)));
    }

    public final HashBuilder addDouble(double value) {
        hash = hashDouble(hash, value);
        return this;
    }
    @Override
    public final int hashCode() {
        return hash;
    }
}
