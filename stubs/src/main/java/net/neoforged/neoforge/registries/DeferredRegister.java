// Stand-in for NeoForge's DeferredRegister.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.*;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final Registry<T> registry;
    private final String namespace;
    private final Map<ResourceLocation, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(Registry<T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static Items createItems(String modid) { return new Items(modid); }
    public static DataComponents createDataComponents(String modid) { return new DataComponents(modid); }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, name);
        // A repeated name silently replaces its supplier here, where NeoForge throws
        // IllegalArgumentException.
        entries.put(id, supplier);
        return new DeferredHolder<>(registry, id);
    }

    public void register(IEventBus bus) {
        // Any RegisterEvent registers all entries, where NeoForge acts only on its own registry's
        // event; entries added after the event are never registered here, while NeoForge throws.
        bus.addListener(RegisterEvent.class, event -> entries.forEach((id, supplier) -> registry.register(id, supplier.get())));
    }

    public static class Items extends DeferredRegister<Item> {
        private Items(String namespace) { super(BuiltInRegistries.ITEM, namespace); }

        public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> factory) {
            register(name, () -> factory.apply(new Item.Properties()));
            return new DeferredItem<>(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath(super.namespace, name));
        }
    }

    public static class DataComponents extends DeferredRegister<DataComponentType<?>> {
        private DataComponents(String namespace) { super(BuiltInRegistries.DATA_COMPONENT_TYPE, namespace); }

        public <D> DeferredHolder<DataComponentType<?>, DataComponentType<D>> registerComponentType(
                String name, UnaryOperator<DataComponentType.Builder<D>> builder) {
            return register(name, () -> builder.apply(DataComponentType.builder()).build());
        }
    }
}
