// Stand-in for Minecraft's Attributes.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute ENTITY_INTERACTION_RANGE = new Attribute(3.0);
}
