/*
 * Sets up the server side of the mod: the pal's entity type is registered while the class
 * initializes, and onInitialize then gives that type its default attributes, registers the upgrade
 * item and subscribes to AFTER_DEATH. Default attributes must be in place before any pal is
 * created, because a living entity cannot be built without them. Each qualifying death spawns one
 * pal through method_47821 and then hands it the dead player's GameProfile.
 */
package com.tordenex.spectral_pals

import com.tordenex.spectral_pals.entity.SpectralPalEntity
import com.tordenex.spectral_pals.items.SpectralUpgradeItem
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents
import net.fabricmc.fabric.api.`object`.builder.v1.entity.FabricDefaultAttributeRegistry
import net.minecraft.class_1299
import net.minecraft.class_1311
import net.minecraft.class_1657
import net.minecraft.class_1792
import net.minecraft.class_2378
import net.minecraft.class_2960
import net.minecraft.class_3218
import net.minecraft.class_3730
import net.minecraft.class_5321
import net.minecraft.class_7923
import net.minecraft.class_7924

/**
 * Registers the spectral pal with its attributes and the upgrade item, and leaves a pal where a
 * player was killed by a mob.
 */
class SpectralPals : ModInitializer {

    companion object {
        private val PAL_ID = class_2960.method_60655("spectral_pals", "spectral_pal")
        private val UPGRADE_ID = class_2960.method_60655("spectral_pals", "spectral_upgrade")

        /**
         * Companion properties are initialized together with the outer class, so this registration
         * has already run before onInitialize and before any code reads SPECTRAL_PAL.
         */
        val SPECTRAL_PAL: class_1299<SpectralPalEntity> = class_2378.method_10230(
            class_7923.field_41177,
            PAL_ID,
            class_1299.class_1300.method_5903(::SpectralPalEntity, class_1311.field_17715)
                .method_5905(class_5321.method_29179(class_7924.field_41266, PAL_ID))
        )
    }

    override fun onInitialize() {
        FabricDefaultAttributeRegistry.register(SPECTRAL_PAL, SpectralPalEntity.mobAttributes())
        class_2378.method_10230(
            class_7923.field_41178,
            UPGRADE_ID,
            SpectralUpgradeItem(class_1792.class_1793().method_63686(class_5321.method_29179(class_7924.field_41197, UPGRADE_ID)))
        )

        // The pal's own method_5943 picks its owner and level; it carries the dead player's profile.
        ServerLivingEntityEvents.AFTER_DEATH.register { entity, source ->
            if (entity is class_1657 && DeathCause.fromDamageSource(source) == DeathCause.MOB) {
                // The ?. skips setting the profile when method_47821 gives no pal.
                SPECTRAL_PAL.method_47821(entity.method_37908() as class_3218, entity.method_24515(), class_3730.field_16471)
                    ?.playerProfile = entity.method_7334()
            }
        }
    }
}
