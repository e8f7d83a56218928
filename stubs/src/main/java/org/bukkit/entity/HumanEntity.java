// Stands in for the Paper server API.
package org.bukkit.entity;

public interface HumanEntity extends Entity {}
