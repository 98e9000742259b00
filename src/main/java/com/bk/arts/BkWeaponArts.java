/*
 * Wires the mod into Forge when it loads. The constructor attaches the item and sound deferred
 * registers to the mod event bus, sets up the packet channel, and subscribes ArtSequencer's static
 * handlers to the game event bus. ClientSetup runs only on the client: it adds the art key
 * mappings when Forge asks for them, then at client setup subscribes ArtKeybinds to the game bus
 * and queues the Piercer blade's item properties.
 */
package com.bk.arts;

import com.bk.arts.client.ArtKeybinds;
import com.bk.arts.client.PiercerBlade;
import com.bk.arts.network.ArtNetwork;
import com.bk.arts.portable.ArtSequencer;
import com.bk.arts.registry.ArtItems;
import com.bk.arts.vfx.ReviewedSkillSounds;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("bks_weapon_arts")
public final class BkWeaponArts {
    public BkWeaponArts() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // A deferred register adds its entries only once it is attached to the mod bus, so this
        // has to happen in the constructor, before the registry events fire.
        ArtItems.ITEMS.register(modBus);
        ReviewedSkillSounds.SOUNDS.register(modBus);
        ArtNetwork.register();
        // Registering a class rather than an instance subscribes only its static @SubscribeEvent
        // methods.
        MinecraftForge.EVENT_BUS.register(ArtSequencer.class);
    }

    @Mod.EventBusSubscriber(modid = "bks_weapon_arts", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class ClientSetup {
        private ClientSetup() {}

        @SubscribeEvent
        public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
            ArtKeybinds.register(event);
        }

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            MinecraftForge.EVENT_BUS.register(ArtKeybinds.class);
            // Item properties are registered on the main thread.
            event.enqueueWork(PiercerBlade::registerProperties);
        }
    }
}
