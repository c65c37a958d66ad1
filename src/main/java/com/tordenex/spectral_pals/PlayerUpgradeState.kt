package com.tordenex.spectral_pals

import com.mojang.serialization.Codec
import com.tordenex.spectral_pals.entity.SpectralPalEntity
import net.minecraft.class_10741
import net.minecraft.class_18
import net.minecraft.class_1937
import net.minecraft.server.MinecraftServer
import java.util.UUID

/**
 * Server-side persistent state tracking upgrade levels per player.
 */
class PlayerUpgradeState(
    private val playerLevels: MutableMap<UUID, Int> = mutableMapOf()
) : class_18() {

    /**
     * Gets the current upgrade level for a player (0-5).
     */
    fun getPlayerLevel(playerUuid: UUID): Int = playerLevels.getOrDefault(playerUuid, 0)

    /**
     * Upgrades a player to the next level.
     * @return true if upgrade successful, false if already at max level
     */
    fun upgradePlayer(playerUuid: UUID): Boolean {
        val currentLevel = getPlayerLevel(playerUuid)
        // Players without an entry count as level 0, so their first upgrade stores 1. Level 5 is
        // the cap, and a call at the cap changes nothing.
        if (currentLevel >= SpectralPalEntity.MAX_UPGRADE_LEVEL) return false

        playerLevels[playerUuid] = currentLevel + 1
        // Runs only after a level actually changed.
        method_80()
        return true
    }

    companion object {
        /**
         * UUIDs are stored as string keys, so every saved key must parse with UUID.fromString on
         * load. The loaded map is copied into a mutable one so that upgrades can write to it.
         */
        private val CODEC: Codec<PlayerUpgradeState> = Codec.unboundedMap(
            Codec.STRING.xmap(UUID::fromString, UUID::toString),
            Codec.INT
        ).xmap({ PlayerUpgradeState(it.toMutableMap()) }) { it.playerLevels }

        val TYPE: class_10741<PlayerUpgradeState> = class_10741(
            "spectral_pals",
            ::PlayerUpgradeState,
            CODEC,
            null
        )

        fun getServerState(server: MinecraftServer): PlayerUpgradeState {
            // Throws a NullPointerException if the lookup returns null. State always comes from
            // this one world, so all players share a single map.
            val world = server.method_3847(class_1937.field_25179)!!
            val persistentStateManager = world.method_17983()
            return persistentStateManager.method_17924(TYPE)
        }
    }
}
