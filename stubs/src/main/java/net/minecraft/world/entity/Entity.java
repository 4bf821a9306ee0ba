// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    protected final Level level;
    private final UUID uuid;
    private double x, y, z;
    private float yRot, xRot;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public Level level() { return level; }
    public UUID getUUID() { return uuid; }
    public MinecraftServer getServer() { return level.getServer(); }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setYRot(float yaw) { yRot = yaw; }
    public void setXRot(float pitch) { xRot = pitch; }
    /**
     * Always 1.62 above the feet, ignoring the pose, which the game takes into account.
     */
    public Vec3 getEyePosition(float partial_tick) { return new Vec3(x, y + 1.62, z); }

    // Yaw 0 looks south (+Z) and -90 east (+X); a positive pitch looks down.
    public Vec3 getViewVector(float partial_tick) {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /**
     * Player-sized for every entity, unlike the game's per-type dimensions.
     */
    public AABB getBoundingBox() { return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }
}
