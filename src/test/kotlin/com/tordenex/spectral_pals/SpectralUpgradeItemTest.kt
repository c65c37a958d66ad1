package com.tordenex.spectral_pals

import example.modStarted
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_1937
import net.minecraft.class_2960
import net.minecraft.class_7923
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SpectralUpgradeItemTest {
    private val hand = class_1268.field_5808

    private fun give(player: class_1657, count: Int) = modStarted.let {
        class_1799(class_7923.field_41178.entries.getValue(class_2960("spectral_pals", "spectral_upgrade")), count)
    }.also { player.mainHand = it }

    private fun use(world: class_1937, player: class_1657) = player.mainHand.item!!.method_7836(world, player, hand)

    @Test
    fun `uses raise the saved level to 5, take an item unless creative, and a new server reads the levels back`() {
        val server = newServer()
        val world = server.overworld()
        val alex = world.join("Alex")
        val stack = give(alex, 7)
        val out = printed { repeat(5) { assertEquals(class_1269.field_5812, use(world, alex)) } }
        assertTrue(out.contains("Alex action bar: Your Spectral Pal power has increased to level 5!"))
        assertTrue(out.contains("sound entity.player.levelup"))
        assertEquals(2, stack.count)

        assertTrue(printed { assertEquals(class_1269.field_5814, use(world, alex)) }
            .contains("Your Spectral Pals are already at maximum level!"))
        assertEquals(2, stack.count)

        val sam = world.join("Sam", creative = true)
        val kept = give(sam, 1)
        assertEquals(class_1269.field_5812, use(world, sam))
        assertEquals(1, kept.count)

        server.save()
        val state = PlayerUpgradeState.getServerState(newServer(server.dir))
        assertEquals(5, state.getPlayerLevel(alex.method_5667()))
        assertEquals(1, state.getPlayerLevel(sam.method_5667()))
    }

    @Test
    fun `a client world passes and a world with no server fails, changing nothing`() {
        for ((world, result) in listOf(class_1937(true) to class_1269.field_5811, class_1937(false) to class_1269.field_5814)) {
            val player = world.join("Alex")
            val stack = give(player, 1)
            assertEquals(result, use(world, player))
            assertEquals(1, stack.count)
        }
    }
}
