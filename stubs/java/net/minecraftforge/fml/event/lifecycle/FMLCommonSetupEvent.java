// Stand-in for Forge's FMLCommonSetupEvent: posted on the mod bus once the mods are built; not the real class.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
}
