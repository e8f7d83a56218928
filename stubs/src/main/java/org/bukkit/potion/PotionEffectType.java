// Stands in for the Paper server API: the effects the checks ask about.
package org.bukkit.potion;

public enum PotionEffectType { SPEED, LEVITATION, WATER_BREATHING }
