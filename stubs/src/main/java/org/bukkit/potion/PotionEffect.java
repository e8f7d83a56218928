// Stands in for the Paper server API.
package org.bukkit.potion;

public class PotionEffect {

    private final int amplifier;

    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        this.amplifier = amplifier;
    }

    public int getAmplifier() {
        return amplifier;
    }
}
