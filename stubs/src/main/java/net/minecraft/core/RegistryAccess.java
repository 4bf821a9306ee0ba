// Stand-in for Minecraft's RegistryAccess.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    @SuppressWarnings("unchecked")
    public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
        return Optional.ofNullable((Registry<E>) BuiltInRegistries.REGISTRY.get(key.location()));
    }
}
