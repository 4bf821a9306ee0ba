// Stand-in for NeoForge's mod loader: finds the mod by its neoforge.mods.toml, constructs its @Mod classes for
// this side, registers its @EventBusSubscriber methods, fills the registers, loads the configs and runs client setup.
package net.neoforged.fml;

import java.lang.reflect.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.*;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    public static Path root;
    public static ModContainer container;
    public static final List<Object> MODS = new ArrayList<>();
    public static final List<Class<?>> SUBSCRIBERS = new ArrayList<>();

    public static void load(Dist dist, boolean with_simulated) throws Exception {
        Path toml = Path.of(ModLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml").toURI());
        root = toml.getParent().getParent();
        Matcher mod_id = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(toml));
        mod_id.find();
        container = new ModContainer(mod_id.group(1));
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            // Every class under the mod's root is loaded, though not initialised, unlike NeoForge,
            // which reads annotations from scan data without loading classes.
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, ModLoader.class.getClassLoader()));
            }
        }
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null || !mod.value().equals(container.getModId()) || !Arrays.asList(mod.dist()).contains(dist)) continue;
            // Only the first public constructor is used; a parameter of type IEventBus or
            // ModContainer gets the mod's bus or container, and any other type gets the Dist.
            Constructor<?> constructor = type.getConstructors()[0];
            MODS.add(constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                    .map(p -> p == IEventBus.class ? container.getEventBus() : p == ModContainer.class ? container : dist).toArray()));
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber == null || !subscriber.modid().equals(container.getModId()) || !Arrays.asList(subscriber.value()).contains(dist)) continue;
            SUBSCRIBERS.add(type);
            for (Method method : type.getDeclaredMethods()) addListener(method);
        }
        Objects.requireNonNull(Items.COMPASS); // vanilla items register themselves when Items is first read
        if (with_simulated) registerSimulated();
        // One RegisterEvent is posted for all registries, where NeoForge posts one per registry.
        container.getEventBus().post(new RegisterEvent());
        container.configs.forEach(config -> config.spec().load());
        // Work queued with enqueueWork runs at once on this thread, after the event.
        if (dist == Dist.CLIENT) container.getEventBus().post(new FMLClientSetupEvent()).work.forEach(Runnable::run);
    }

    // Mod-bus events (registration, lifecycle, client setup) go on the mod's bus, all others on the game bus.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void addListener(Method method) {
        SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
        if (subscribe == null || !Modifier.isStatic(method.getModifiers())) return;
        Class type = method.getParameterTypes()[0];
        method.setAccessible(true);
        (IModBusEvent.class.isAssignableFrom(type) ? container.getEventBus() : NeoForge.EVENT_BUS)
                .addListener(subscribe.priority(), subscribe.receiveCanceled(), type, event -> {
                    try {
                        method.invoke(null, event);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e.getCause());
                    }
                });
    }

    // What the Simulated mod registers: its two compass components and its navigation targets.
    private static void registerSimulated() {
        for (String component : List.of("lodestone_compass_tracker", "target")) {
            BuiltInRegistries.DATA_COMPONENT_TYPE.register(ResourceLocation.fromNamespaceAndPath("simulated", component), DataComponentType.builder().build());
        }
        Registry<Object> targets = new Registry<>();
        targets.register(ResourceLocation.fromNamespaceAndPath("simulated", "compass"), "simulated:compass target");
        BuiltInRegistries.REGISTRY.register(ResourceLocation.fromNamespaceAndPath("simulated", "navigation_target"), targets);
    }
}
