/*
 * Pins down the order in which DeathCause.fromDamageSource decides, then checks the AFTER_DEATH
 * hook end to end on a server with the mod started. The first test feeds hand-built class_1282
 * values straight in; the second kills joined players with 100 damage and counts the pals in the
 * world.
 */
package com.tordenex.spectral_pals

import com.tordenex.spectral_pals.SpectralPals.Companion.SPECTRAL_PAL
import com.tordenex.spectral_pals.entity.SpectralPalEntity
import net.minecraft.class_1282
import net.minecraft.class_1297
import net.minecraft.class_5321
import net.minecraft.class_8111
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class DeathCauseTest {
    private val world = newServer().overworld()
    /**
     * Created but never added to the world; it only serves as the source or attacker of damage.
     */
    private val mob = SPECTRAL_PAL.method_5883(world)

    @Test
    fun `environment types come first, then mob types, then a mob attacker or source, else player`() {
        val player = world.join("Lee")
        fun cause(type: class_5321, source: class_1297? = null, attacker: class_1297? = null) =
            DeathCause.fromDamageSource(class_1282(type, source, attacker))
        val environment = with(class_8111) { listOf(field_42347, field_42345, field_42342, field_42338, field_42344, field_42343, field_42354, field_42336) }
        val mobTypes = with(class_8111) { listOf(field_42360, field_42323, field_42349, field_42350, field_42351) }
        // Each of these types gives ENVIRONMENT even when the pal is both source and attacker, so
        // the type is checked before any entity.
        assertEquals(setOf(DeathCause.ENVIRONMENT), environment.map { cause(it, mob, mob) }.toSet())
        assertEquals(setOf(DeathCause.MOB), mobTypes.map { cause(it) }.toSet())
        // With a neutral type, a mob as either the attacker or the source is enough on its own.
        assertEquals(DeathCause.MOB, cause(class_8111.field_42320, attacker = mob))
        assertEquals(DeathCause.MOB, cause(class_8111.field_42320, source = mob))
        assertEquals(DeathCause.PLAYER, cause(class_8111.field_42320, player, player))
        // PLAYER is the fallback: a player attacker, or no entity together with an unlisted type.
        assertEquals(DeathCause.PLAYER, cause(class_8111.field_42348))
    }

    @Test
    fun `a player killed by a mob leaves a pal with their profile where they died, other deaths leave none`() {
        val alex = world.join("Alex", x = 5.0)
        alex.method_64397(world, class_1282(class_8111.field_42360, mob, mob), 100f)
        val left = world.entities.filterIsInstance<SpectralPalEntity>().single()
        assertEquals(alex.method_7334(), left.playerProfile)
        assertEquals(alex.method_24515(), left.method_24515())

        val kim = world.join("Kim", x = 40.0)
        kim.method_64397(world, class_1282(class_8111.field_42345, mob, mob), 100f)
        world.join("Sam", x = 80.0).method_64397(world, class_1282(class_8111.field_42320, kim, kim), 100f)
        // A fall blamed on a mob, a player killed by a player, and a pal killed by a mob: none of
        // these three deaths adds a pal.
        left.method_64397(world, class_1282(class_8111.field_42360, mob, mob), 100f)
        assertEquals(1, world.entities.count { it is SpectralPalEntity })
    }
}
