// Stand-in for Minecraft's EditBox: a one-line text field that tells its responder each change; not the real class.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder = text -> {};

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    /** setValue: replaces the text and tells the responder. */
    public void m_94144_(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
        responder.accept(this.value);
    }

    /** Host side: a typed character, or Backspace. */
    public void type(char c) {
        if (c == '\b') {
            if (value.isEmpty()) return;
            value = value.substring(0, value.length() - 1);
        } else if (value.length() < maxLength && !Character.isISOControl(c)) {
            value += c;
        } else {
            return;
        }
        responder.accept(value);
    }

    @Override
    public void render(GuiGraphics graphics, Font font, boolean focused) {
        graphics.m_280509_(x, y, x + width, y + height, 0xFF000000);
        graphics.m_280637_(x, y, width, height, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.m_280488_(font, value + (focused ? "_" : ""), x + 4, y + (height - 8) / 2, 0xE0E0E0);
    }
}
