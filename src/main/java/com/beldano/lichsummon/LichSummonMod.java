package com.beldano.lichsummon;

import com.beldano.lichsummon.command.LichSummonCommand;
import com.beldano.lichsummon.event.LichSummonEvents;
import com.beldano.lichsummon.network.PacketHandler;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Entry point. Registers the packet channel on common setup and hooks the
 * game events and the command tree into the Forge bus.
 */
@Mod(LichSummonMod.MOD_ID)
public final class LichSummonMod {

    public static final String MOD_ID = "lich_controller";

    public LichSummonMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Common setup: register our packet channel once FML is ready.
        modBus.addListener(this::commonSetup);

        // Forge bus: game events and command registration.
        MinecraftForge.EVENT_BUS.register(LichSummonEvents.class);
        // Registering the instance is what makes the non-static onRegisterCommands listener fire;
        // registering the class alone only picks up static handlers.
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Runs during common setup so the channel exists before the command or the screen sends
        // anything through it.
        PacketHandler.register();
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        LichSummonCommand.register(event.getDispatcher());
    }
}
