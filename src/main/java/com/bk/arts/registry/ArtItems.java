/*
 * Declares this mod's single item, the Piercer's spectral greatsword, through a deferred register
 * that BkWeaponArts attaches to the mod bus.
 */
package com.bk.arts.registry;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ArtItems {
    /**
     * The RegistryObject below resolves only after this register has run on the mod bus.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "bks_weapon_arts");
    /** The Piercer's blade, whose model is chosen by its "Size" tag. */
    public static final RegistryObject<Item> SPECTRAL_GREATSWORD =
            ITEMS.register("spectral_greatsword", () -> new Item(new Item.Properties()));

    private ArtItems() {}
}
