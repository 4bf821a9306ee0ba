// Stand-in for Minecraft's StreamCodec.
package net.minecraft.network.codec;

import java.util.function.BiFunction;
import java.util.function.Function;

public class StreamCodec<B, V> {
    public static <B, C, T1, T2> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> first, Function<C, T1> first_getter,
            StreamCodec<? super B, T2> second, Function<C, T2> second_getter,
            BiFunction<T1, T2, C> constructor) {
        // Every argument is ignored here.
        return new StreamCodec<>();
    }
}
