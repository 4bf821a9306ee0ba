// Stand-in for NeoForge's DeferredHolder.
package net.neoforged.neoforge.registries;

import java.util.Objects;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final Registry<R> registry;
    private final ResourceLocation id;

    DeferredHolder(Registry<R> registry, ResourceLocation id) {
        this.registry = registry;
        this.id = id;
    }

    /**
     * Looks up the registry on every call rather than binding once.
     */
    @SuppressWarnings("unchecked")
    public T get() { return (T) Objects.requireNonNull(registry.get(id), () -> "Registry entry not present: " + id); }
}
