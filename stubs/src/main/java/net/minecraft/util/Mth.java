// Stand-in for Minecraft's Mth.
package net.minecraft.util;

public class Mth {
    public static double positiveModulo(double value, double divisor) { return (value % divisor + divisor) % divisor; }
}
