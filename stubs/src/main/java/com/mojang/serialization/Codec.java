// Stand-in for DataFixerUpper's Codec.
package com.mojang.serialization;

/**
 * Holds no encoder or decoder, unlike DataFixerUpper's Codec.
 */
public class Codec<A> {
    public static final Codec<String> STRING = new Codec<>();

    public MapCodec<A> fieldOf(String name) { return new MapCodec<>(name); }
}
