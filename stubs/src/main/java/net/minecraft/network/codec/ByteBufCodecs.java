// Stand-in for Minecraft's ByteBufCodecs.
package net.minecraft.network.codec;

import net.minecraft.network.RegistryFriendlyByteBuf;

public class ByteBufCodecs {
    public static final StreamCodec<RegistryFriendlyByteBuf, String> STRING_UTF8 = new StreamCodec<>();
}
