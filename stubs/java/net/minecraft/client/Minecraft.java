// Stand-in for Minecraft's client: the open screen and the client's player; not the real class.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** Host side: the size, in GUI pixels, that each screen is laid out for. */
    public static final int GUI_WIDTH = 640;
    public static final int GUI_HEIGHT = 360;

    public Screen f_91080_;
    /** Host side: in single player the client's player is the server's. */
    public ServerPlayer player;
    public final Font font = new Font();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }
}
