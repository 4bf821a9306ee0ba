// Stand-in for Minecraft's DataComponentType.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class DataComponentType<T> {
    private Codec<T> codec;
    private StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

    public static <T> Builder<T> builder() { return new Builder<>(); }
    public Codec<T> codec() { return codec; }
    public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() { return streamCodec; }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this)); }

    public static class Builder<T> {
        private final DataComponentType<T> type = new DataComponentType<>();

        public Builder<T> persistent(Codec<T> codec) {
            type.codec = codec;
            return this;
        }

        public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> stream_codec) {
            type.streamCodec = stream_codec;
            return this;
        }

        /**
         * Builds even with no codec set; the game's build throws when neither codec is given.
         */
        public DataComponentType<T> build() { return type; }
    }
}
