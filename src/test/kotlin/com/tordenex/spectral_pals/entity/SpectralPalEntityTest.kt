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
import java.util.UUID

class SpectralPalEntityTest {
    private val world = newServer().overworld()

    private fun spawn(x: Int) = SPECTRAL_PAL.method_47821(world, class_2338(x, 64, 0), class_3730.field_16471)!!

    private fun SpectralPalEntity.base(attribute: class_1320) = method_5996(attribute)!!.method_6201()

    @Test
    fun `a spawned pal belongs to the nearest player within 20 blocks, with that player's level`() {
        val alex = world.join("Alex")
        world.join("Sam", x = 30.0)
        val state = PlayerUpgradeState.getServerState(world.method_8503())
        repeat(3) { state.upgradePlayer(alex.method_5667()) }

        val pal = spawn(2)
        assertEquals(Optional.of(alex.method_5667()), pal.getOwnerUuid())
        assertEquals(3, pal.currentUpgradeLevel)
        assertEquals(35f, pal.method_6032())
        assertEquals(35f, pal.method_6063())
        assertEquals(0.4, pal.base(class_5134.field_23719), 1e-9)
        assertEquals(5.0, pal.base(class_5134.field_23721))
        assertEquals(0.8, pal.base(class_5134.field_23722), 1e-9)
        assertEquals(0.3, pal.base(class_5134.field_23718), 1e-9)
        assertEquals(16.0, pal.base(class_5134.field_23717))
        assertEquals(960, pal.lifetime)
        assertEquals(960, pal.maxLifetime)
        assertTrue(pal.field_6189 is class_1407 && pal.field_6207 is class_1331)
        assertEquals(listOf(1, 2, 3, 4, 5, 1), (pal.field_6201.goals + pal.field_6185.goals).map { it.first })
        assertTrue(pal.field_6185.goals.single().second is class_1400<*>)

        val alone = spawn(60)
        assertEquals(Optional.empty<UUID>(), alone.getOwnerUuid())
        assertEquals(0, alone.currentUpgradeLevel)
        assertEquals(600, alone.lifetime)
        assertEquals(30f, alone.method_6063())
    }

    @Test
    fun `the lifetime counts down on a server world, bursts particles every 20 ticks and ends in removal`() {
        val pal = spawn(0)
        val out = printed { repeat(600) { world.tick() } }
        assertEquals(30, out.lines().count { it.startsWith("particle soul x10") })
        assertTrue(pal in world.entities)
        world.tick()
        assertFalse(pal in world.entities)

        val particles = (0..6).map { level ->
            val leveled = SPECTRAL_PAL.method_5883(world).apply { method_5651(class_11368(mapOf("SpawnedLevel" to level))) }
            printed { leveled.method_5773() }.substringAfter("particle ").substringBefore(" ")
        }
        assertEquals(listOf("soul", "soul_fire_flame", "enchant", "portal", "end_rod", "totem_of_undying", "totem_of_undying"), particles)

        val onClient = SPECTRAL_PAL.method_5883(class_1937(true))
        onClient.method_5773()
        assertEquals(600, onClient.lifetime)
    }

    @Test
    fun `a pal takes 60 percent of damage and none from falling`() {
        val pal = spawn(0)
        assertTrue(pal.method_64397(world, class_1282(class_8111.field_42348, null, null), 10f))
        assertEquals(24f, pal.method_6032())
        assertFalse(pal.method_5747(20.0, 1f, class_1282(class_8111.field_42345, null, null)))
        assertEquals(24f, pal.method_6032())
    }

    @Test
    fun `saving and loading keeps owner, profile and lifetime and recomputes stats from the saved level`() {
        val alex = world.join("Alex")
        PlayerUpgradeState.getServerState(world.method_8503()).upgradePlayer(alex.method_5667())
        val pal = spawn(0)
        pal.playerProfile = GameProfile(alex.method_5667(), "Alex")
        pal.lifetime = 100
        val view = class_11372().also { pal.method_5647(it) }

        val loaded = SPECTRAL_PAL.method_5883(world).apply { method_5651(class_11368(view.map)) }
        assertEquals(pal.getOwnerUuid(), loaded.getOwnerUuid())
        assertEquals("Alex", loaded.playerProfile!!.name)
        assertEquals(alex.method_5667(), loaded.playerProfile!!.id)
        assertEquals(100, loaded.lifetime)
        assertEquals(720, loaded.maxLifetime)
        assertEquals(1, loaded.currentUpgradeLevel)
        assertEquals(25f, loaded.method_6063())

        val beyond = SPECTRAL_PAL.method_5883(world).apply { method_5651(class_11368(mapOf("SpawnedLevel" to 7))) }
        assertEquals(7, beyond.currentUpgradeLevel)
        assertEquals(55f, beyond.method_6063())
        assertEquals(0.0, beyond.base(class_5134.field_23718))
        assertEquals(1440, beyond.maxLifetime)
    }
}
