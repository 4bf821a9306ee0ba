// Stand-in for DataFixerUpper's RecordCodecBuilder.
package com.mojang.serialization.codecs;

import com.mojang.serialization.*;
import java.util.function.*;

public class RecordCodecBuilder<O, F> {
    public final MapCodec<F> field;
    public final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        // Ignores the builder function, unlike DataFixerUpper, which builds the codec's fields
        // from it.
        return new Codec<>();
    }

    public static class Instance<O> {
        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> first, RecordCodecBuilder<O, F2> second) { return new P2<>(); }
    }

    public static class P2<O, F1, F2> {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<F1, F2, O> constructor) {
            return null;
        }
    }
}
