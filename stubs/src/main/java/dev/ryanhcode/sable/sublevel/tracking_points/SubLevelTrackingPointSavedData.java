// Stand-in for the Sable mod's SubLevelTrackingPointSavedData.
package dev.ryanhcode.sable.sublevel.tracking_points;

import java.util.*;
import net.minecraft.server.level.ServerLevel;

public class SubLevelTrackingPointSavedData {
    private static final Map<ServerLevel, SubLevelTrackingPointSavedData> DATA = new HashMap<>();
    public final Map<UUID, TrackingPoint> trackingPoints = new HashMap<>();

    public static SubLevelTrackingPointSavedData getOrLoad(ServerLevel level) { return DATA.computeIfAbsent(level, l -> new SubLevelTrackingPointSavedData()); }
    public void setTrackingPoint(UUID id, TrackingPoint point) { trackingPoints.put(id, point); }
}
