/* Stand-in for the host's RecordCodecBuilder: only the members this mod calls. */
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/** One field of a record O: its map codec and how to read it from O. */
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) {
        return mapCodec(builder).codec();
    }

    public static final class Instance<O> {
        /**
         * Only one to three fields can be grouped in this stub, while DFU's Instance.group accepts
         * up to sixteen.
         */
        public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
            return new P1<>(f1);
        }

        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
            return new P2<>(f1, f2);
        }

        public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                RecordCodecBuilder<O, F3> f3) {
            return new P3<>(f1, f2, f3);
        }
    }

    public interface Function3<A, B, C, R> {
        R apply(A a, B b, C c);
    }

    public record P1<O, F1>(RecordCodecBuilder<O, F1> f1) {
        /**
         * The instance argument is ignored in this stub, while in DFU it is the applicative that
         * combines the field results.
         */
        public MapCodec<O> apply(Instance<O> instance, Function<F1, O> ctor) {
            return build(List.of(f1), v -> ctor.apply((F1) v[0]));
        }
    }

    public record P2<O, F1, F2>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
        public MapCodec<O> apply(Instance<O> instance, BiFunction<F1, F2, O> ctor) {
            return build(List.of(f1, f2), v -> ctor.apply((F1) v[0], (F2) v[1]));
        }
    }

    public record P3<O, F1, F2, F3>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
            RecordCodecBuilder<O, F3> f3) {
        public MapCodec<O> apply(Instance<O> instance, Function3<F1, F2, F3, O> ctor) {
            return build(List.of(f1, f2, f3), v -> ctor.apply((F1) v[0], (F2) v[1], (F3) v[2]));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <O> MapCodec<O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> ctor) {
        return new MapCodec<>() {
            public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    DataResult<?> r = fields.get(i).codec.decode(ops, input);
                    if (!r.isSuccess()) return DataResult.error(r.error().get());
                    values[i] = r.result().orElse(null);
                }
                return DataResult.success(ctor.apply(values));
            }

            public <T> DataResult<Map<String, T>> encode(O value, DynamicOps<T> ops, Map<String, T> out) {
                for (RecordCodecBuilder field : fields) {
                    DataResult<Map<String, T>> r = field.codec.encode(field.getter.apply(value), ops, out);
                    if (!r.isSuccess()) return r;
                }
                return DataResult.success(out);
            }
        };
    }
}
