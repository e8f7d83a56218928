// Stands in for the Paper server API: the sounds the plug-in's config names.
package org.bukkit;

/**
 * Only this one sound is defined here, unlike Paper.
 */
public enum Sound { ENTITY_EXPERIENCE_ORB_PICKUP }
