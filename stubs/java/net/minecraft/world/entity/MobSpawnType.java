// Stand-in for Minecraft's MobSpawnType: why a mob spawned; not the real enum.
package net.minecraft.world.entity;

public enum MobSpawnType {
    MOB_SUMMONED
}
