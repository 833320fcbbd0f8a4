// Stand-in for Minecraft's GuiGraphics: draws on a java.awt.Graphics2D in screen units; not the real class.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final Graphics2D graphics;

    public GuiGraphics(Graphics2D graphics) {
        this.graphics = graphics;
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        graphics.setColor(new Color(argb, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void m_280637_(int x, int y, int width, int height, int argb) {
        m_280509_(x, y, x + width, y + 1, argb);
        m_280509_(x, y + height - 1, x + width, y + height, argb);
        m_280509_(x, y + 1, x + 1, y + height - 1, argb);
        m_280509_(x + width - 1, y + 1, x + width, y + height - 1, argb);
    }

    /** Every other text call ends here. */
    public void m_280488_(Font font, String text, int x, int y, int rgb) {
        // Draws no drop shadow and returns nothing, while Minecraft's drawString with these
        // arguments draws a shadow and returns an int.
        graphics.setColor(new Color((rgb >>> 24) == 0 ? rgb | 0xFF000000 : rgb, true));
        graphics.drawString(text, x, y + 8);
    }

    public void m_280430_(Font font, Component text, int x, int y, int rgb) {
        m_280488_(font, text.getString(), x, y, rgb);
    }

    public void m_280137_(Font font, String text, int x, int y, int rgb) {
        m_280488_(font, text, x - font.m_92895_(text) / 2, y, rgb);
    }

    public void m_280653_(Font font, Component text, int x, int y, int rgb) {
        m_280137_(font, text.getString(), x, y, rgb);
    }
}
