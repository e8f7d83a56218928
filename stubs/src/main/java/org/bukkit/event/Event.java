// Stands in for the Paper server API.
package org.bukkit.event;

public abstract class Event {}
