// Stand-in for the Simulated mod's LodestoneTrackingMap.
package dev.simulated_team.simulated.content.navigation_targets.lodestone_compass_compatability;

import java.util.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class LodestoneTrackingMap {
    private static final Map<Level, LodestoneTrackingMap> MAPS = new HashMap<>();
    private final Set<LodestoneInformation> lodestoneInformationSet = new HashSet<>();
    public final List<UUID> sentUpdates = new ArrayList<>();

    public static LodestoneTrackingMap getOrLoad(Level level) { return MAPS.computeIfAbsent(level, l -> new LodestoneTrackingMap()); }

    public LodestoneInformation getInformation(UUID id) {
        return lodestoneInformationSet.stream().filter(info -> info.id().equals(id)).findFirst().orElse(null);
    }

    public void sendUpdateForPlayer(UUID id, ServerPlayer player) { sentUpdates.add(id); }
}
