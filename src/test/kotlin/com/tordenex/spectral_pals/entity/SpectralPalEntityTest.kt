/*
 * Exercises SpectralPalEntity on a fresh server per test: the owner and level picked at spawn, the
 * stats that follow from the level, the lifetime countdown, the damage rules and the save/load
 * round trip. Pals come either from spawn, which runs the owner search, or from loaded, which
 * reads a saved map without spawning. The expected lifetimes fit 600 + 120 per level: 600, 720,
 * 960 and 1440 at levels 0, 1, 3 and 7.
 */
package com.tordenex.spectral_pals.entity

import com.tordenex.spectral_pals.PlayerUpgradeState
import com.tordenex.spectral_pals.SpectralPals.Companion.SPECTRAL_PAL
import com.tordenex.spectral_pals.join
import com.tordenex.spectral_pals.newServer
import com.tordenex.spectral_pals.overworld
import com.tordenex.spectral_pals.printed
import com.mojang.authlib.GameProfile
import net.minecraft.*
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.util.Optional

class SpectralPalEntityTest {
    private val world = newServer().overworld()

    private fun spawn(x: Int) = SPECTRAL_PAL.method_47821(world, class_2338(x, 64, 0), class_3730.field_16471)!!

    private fun loaded(data: Map<String, Any>) = SPECTRAL_PAL.method_5883(world).apply { method_5651(class_11368(data)) }

    /**
     * Rounds the base values of five attributes, in this order, to two decimals for comparison.
     */
    private fun SpectralPalEntity.bases() = listOf(class_5134.field_23719, class_5134.field_23721, class_5134.field_23722, class_5134.field_23718, class_5134.field_23720)
        .map { Math.round(method_5996(it)!!.method_6201() * 100) / 100.0 }

    @Test
    fun `a spawned pal takes the nearest player within 20 blocks as owner, with that player's level`() {
        val alex = world.join("Alex")
        // Seen from the pal spawned at x 2, Sam is 28 blocks away and Alex 2, so only Alex is
        // within 20.
        world.join("Sam", x = 30.0)
        repeat(3) { PlayerUpgradeState.getServerState(world.method_8503()).upgradePlayer(alex.method_5667()) }
        val pal = spawn(2)
        assertEquals(listOf(Optional.of(alex.method_5667()), 3, 960, 960, 35f, 35f),
            listOf(pal.getOwnerUuid(), pal.currentUpgradeLevel, pal.lifetime, pal.maxLifetime, pal.method_6032(), pal.method_6063()))
        assertEquals(listOf(0.4, 5.0, 0.8, 0.3, 2.6), pal.bases())
        assertTrue(pal.noGravity && pal.field_6189 is class_1407 && pal.field_6207 is class_1331)
        // Five goals at priorities 1 to 5 in field_6201, then one at priority 1 in field_6185.
        assertEquals(listOf(1, 2, 3, 4, 5, 1), (pal.field_6201.goals + pal.field_6185.goals).map { it.first })

        // At x 60 the nearest player, Sam, is 30 blocks away, so the pal has no owner and the
        // level-0 values apply.
        val alone = spawn(60)
        assertEquals(listOf(Optional.empty<Any>(), 0, 600, 30f), listOf(alone.getOwnerUuid(), alone.currentUpgradeLevel, alone.lifetime, alone.method_6063()))
    }

    @Test
    fun `the lifetime counts down on a server world, with a particle burst each 20 ticks, then the pal is removed`() {
        val pal = spawn(0)
        // 600 ticks give 30 bursts, one every 20 ticks; the pal is still present after them and is
        // gone after tick 601.
        assertEquals(30, printed { repeat(600) { world.tick() } }.lines().count { it.startsWith("particle soul x10") })
        assertTrue(pal in world.entities)
        world.tick()
        assertFalse(pal in world.entities)

        // Each pal is loaded with only a level and ticked once; the particle name is the second
        // word of the printed line, and level 6 reuses level 5's particle.
        val particles = (0..6).map { level -> printed { loaded(mapOf("SpawnedLevel" to level)).method_5773() }.split(" ")[1] }
        assertEquals(listOf("soul", "soul_fire_flame", "enchant", "portal", "end_rod", "totem_of_undying", "totem_of_undying"), particles)

        // On a client world a tick leaves the lifetime at 600.
        val onClient = SPECTRAL_PAL.method_5883(class_1937(true)).apply { method_5773() }
        assertEquals(600, onClient.lifetime)
    }

    @Test
    fun `a pal takes 60 percent of the damage and none from falling`() {
        val pal = spawn(0)
        pal.method_64397(world, class_1282(class_8111.field_42348, null, null), 10f)
        assertFalse(pal.method_5747(20.0, 1f, class_1282(class_8111.field_42345, null, null)))
        // 30 max health minus 60 percent of 10 gives 24, and the fall changed nothing.
        assertEquals(24f, pal.method_6032())
    }

    @Test
    fun `loading keeps owner, profile and lifetime, and recomputes the stats from the saved level as it is`() {
        val alex = world.join("Alex")
        PlayerUpgradeState.getServerState(world.method_8503()).upgradePlayer(alex.method_5667())
        val pal = spawn(0).apply { playerProfile = GameProfile(alex.method_5667(), "Alex"); lifetime = 100 }
        // The pal's own save output is read into a fresh pal.
        val copy = loaded(class_11372().also { pal.method_5647(it) }.map)
        assertEquals(listOf(pal.getOwnerUuid(), alex.method_5667(), "Alex", 1, 100, 720),
            listOf(copy.getOwnerUuid(), copy.playerProfile!!.id, copy.playerProfile!!.name, copy.currentUpgradeLevel, copy.lifetime, copy.maxLifetime))

        val beyond = loaded(mapOf("SpawnedLevel" to 7))
        // Level 7 is past the item's cap of 5, yet it is used as saved: 55 health, 1440 ticks and
        // a field_23718 base of 0.
        assertEquals(listOf(55f, 1440, 0.0), listOf(beyond.method_6063(), beyond.maxLifetime, beyond.bases()[3]))
    }
}
