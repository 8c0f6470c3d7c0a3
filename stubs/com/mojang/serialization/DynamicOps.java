/* Stand-in for the host's DynamicOps: only the members this mod calls. */
package com.mojang.serialization;

import java.util.Map;

/** Reads and writes values of one serialized form T (e.g. NBT tags). */
public interface DynamicOps<T> {
    T createString(String value);

    DataResult<String> getStringValue(T input);

    T createNumeric(Number value);

    DataResult<Number> getNumberValue(T input);

    T createBoolean(boolean value);

    /** Map keys are field names; iteration order is kept. */
    T createMap(Map<String, T> entries);

    DataResult<Map<String, T>> getMap(T input);

    default T createInt(int value) {
        return createNumeric(value);
    }

    default T createLong(long value) {
        return createNumeric(value);
    }

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(n -> n.byteValue() != 0);
    }
}
