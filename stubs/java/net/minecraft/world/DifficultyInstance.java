// Stand-in for Minecraft's DifficultyInstance: the local difficulty handed to finalizeSpawn; not the real class.
package net.minecraft.world;

public class DifficultyInstance {
}
