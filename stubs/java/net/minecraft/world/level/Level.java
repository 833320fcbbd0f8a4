// Stand-in for Minecraft's Level: a world, here always the server's; not the real class.
package net.minecraft.world.level;

public class Level {
    public boolean m_5776_() {
        return false;
    }
}
