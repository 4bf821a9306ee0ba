/*
 * Holds which player a compass is linked to: the target's UUID and the name captured when the link
 * was made. One codec stores it in saved data and the other sends it over the network, so the item
 * component can be both saved and synced.
 */
package com.WeltaDex.player_tracker.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record PlayerCompassData(UUID targetUuid, String targetName) {
    
    /**
     * Both keys are required when decoding, so a saved entry missing either one fails to parse.
     */
    public static final Codec<PlayerCompassData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            UUIDUtil.CODEC.fieldOf("target_uuid").forGetter(PlayerCompassData::targetUuid),
            Codec.STRING.fieldOf("target_name").forGetter(PlayerCompassData::targetName)
    ).apply(instance, PlayerCompassData::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, PlayerCompassData> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, PlayerCompassData::targetUuid,
            ByteBufCodecs.STRING_UTF8, PlayerCompassData::targetName,
            PlayerCompassData::new
    );
}
