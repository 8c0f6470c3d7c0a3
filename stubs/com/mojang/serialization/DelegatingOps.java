/* Stand-in for the host's DelegatingOps: only the members this mod calls. */
package com.mojang.serialization;

import java.util.Map;

/** Forwards every operation to another ops; subclasses add context (e.g. registries). */
public class DelegatingOps<T> implements DynamicOps<T> {
    protected final DynamicOps<T> delegate;

    protected DelegatingOps(DynamicOps<T> delegate) {
        this.delegate = delegate;
    }

    @Override public T createString(String value) { return delegate.createString(value); }
    @Override public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }
    @Override public T createNumeric(Number value) { return delegate.createNumeric(value); }
    @Override public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }
    @Override public T createBoolean(boolean value) { return delegate.createBoolean(value); }
    @Override public T createInt(int value) { return delegate.createInt(value); }
    @Override public T createLong(long value) { return delegate.createLong(value); }
    @Override public DataResult<Boolean> getBooleanValue(T input) { return delegate.getBooleanValue(input); }
    @Override public T createMap(Map<String, T> entries) { return delegate.createMap(entries); }
    @Override public DataResult<Map<String, T>> getMap(T input) { return delegate.getMap(input); }
}
