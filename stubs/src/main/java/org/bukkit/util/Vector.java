// Stands in for the Paper server API: a 3D vector.
package org.bukkit.util;

/**
 * Lacks Bukkit's equals and hashCode, so equal-component vectors compare unequal here.
 */
public class Vector {

    private double x;
    private double y;
    private double z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double length() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    public Vector subtract(Vector other) {
        x -= other.x;
        y -= other.y;
        z -= other.z;
        return this;
    }

    public Vector normalize() {
        double length = length();
        x /= length;
        y /= length;
        z /= length;
        return this;
    }

    /** The angle to the other vector, in radians. */
    public float angle(Vector other) {
        double cos = (x * other.x + y * other.y + z * other.z) / (length() * other.length());
        return (float) Math.acos(Math.max(-1.0, Math.min(1.0, cos)));
    }

    @Override
    public Vector clone() {
        return new Vector(x, y, z);
    }
}
