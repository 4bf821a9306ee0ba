// Stand-in for the Sable mod's TrackingPoint.
package dev.ryanhcode.sable.sublevel.tracking_points;

import dev.ryanhcode.sable.sublevel.storage.holding.GlobalSavedSubLevelPointer;
import java.util.UUID;
import org.joml.Vector3d;

public record TrackingPoint(boolean active, UUID subLevel, GlobalSavedSubLevelPointer pointer, Vector3d position, Vector3d offset) {}
