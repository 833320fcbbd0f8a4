// Stand-in for Minecraft's Font: fixed-width text metrics, 6 units a character, 9 a line; not the real class.
package net.minecraft.client.gui;

public class Font {
    public int m_92895_(String text) {
        return text.length() * 6;
    }
}
