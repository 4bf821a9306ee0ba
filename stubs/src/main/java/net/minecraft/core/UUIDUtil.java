// Stand-in for Minecraft's UUIDUtil.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import java.util.UUID;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class UUIDUtil {
    public static final Codec<UUID> CODEC = new Codec<>();
    public static final StreamCodec<RegistryFriendlyByteBuf, UUID> STREAM_CODEC = new StreamCodec<>();
}
