// Stand-in for Minecraft's AABB.
package net.minecraft.world.phys;

public record AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    public AABB expandTowards(Vec3 v) {
        return new AABB(minX + Math.min(0, v.x), minY + Math.min(0, v.y), minZ + Math.min(0, v.z),
                maxX + Math.max(0, v.x), maxY + Math.max(0, v.y), maxZ + Math.max(0, v.z));
    }

    public AABB inflate(double d) { return new AABB(minX - d, minY - d, minZ - d, maxX + d, maxY + d, maxZ + d); }

    public boolean intersects(AABB o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    // Where the segment from -> to first enters the box (from itself when it starts inside), or null.
    public Vec3 clip(Vec3 from, Vec3 to) {
        // Gives null where Minecraft's clip returns an empty Optional.
        double[] lo = { minX, minY, minZ }, hi = { maxX, maxY, maxZ };
        double[] start = { from.x, from.y, from.z }, delta = { to.x - from.x, to.y - from.y, to.z - from.z };
        double enter = 0, exit = 1;
        for (int axis = 0; axis < 3; axis++) {
            if (delta[axis] == 0) {
                if (start[axis] < lo[axis] || start[axis] > hi[axis]) return null;
                continue;
            }
            double t1 = (lo[axis] - start[axis]) / delta[axis], t2 = (hi[axis] - start[axis]) / delta[axis];
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
        }
        return enter > exit ? null : from.add(delta[0] * enter, delta[1] * enter, delta[2] * enter);
    }
}
