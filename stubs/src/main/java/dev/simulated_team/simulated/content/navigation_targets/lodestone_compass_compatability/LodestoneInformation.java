// Stand-in for the Simulated mod's LodestoneInformation.
package dev.simulated_team.simulated.content.navigation_targets.lodestone_compass_compatability;

import java.util.UUID;
import org.joml.Vector3d;

public record LodestoneInformation(UUID id, Vector3d position) {}
