// Stand-in for Minecraft's ProjectileUtil.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.*;

public class ProjectileUtil {
    public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter, double max_distance_sqr) {
        EntityHitResult nearest = null;
        double nearest_distance = max_distance_sqr;
        // Tests only the level's players; the game searches all entities in the box.
        for (Entity entity : shooter.level().players()) {
            if (!filter.test(entity) || !entity.getBoundingBox().intersects(box)) continue;
            Vec3 hit = entity.getBoundingBox().clip(start, end);
            if (hit != null && start.distanceToSqr(hit) < nearest_distance) {
                nearest_distance = start.distanceToSqr(hit);
                nearest = new EntityHitResult(entity, hit);
            }
        }
        return nearest;
    }
}
