/*
 * Drives the upgrade item through method_7836 and checks its results, the item count, the
 * action-bar text and the levels saved in PlayerUpgradeState. The use helper puts a fresh stack in
 * the main hand before each use, so every call starts from the given count.
 */
package com.tordenex.spectral_pals

import example.modStarted
import net.minecraft.*
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SpectralUpgradeItemTest {
    private fun use(world: class_1937, player: class_1657, count: Int): class_1269 {
        // The second test builds its worlds without newServer, so the mod is started here to make
        // sure the item is registered.
        modStarted
        player.mainHand = class_1799(class_7923.field_41178.entries.getValue(class_2960("spectral_pals", "spectral_upgrade")), count)
        return player.mainHand.item!!.method_7836(world, player, class_1268.field_5808)
    }

    @Test
    fun `uses raise the saved level up to 5, take an item unless creative, and a new server reads the levels back`() {
        val server = newServer()
        val world = server.overworld()
        val alex = world.join("Alex")
        val out = printed { repeat(5) { assertEquals(class_1269.field_5812, use(world, alex, 2)) } }
        assertTrue(out.contains("Alex action bar: Your Spectral Pal power has increased to level 5!"))
        // Of the last stack of 2, one item is taken.
        assertEquals(1, alex.mainHand.count)
        assertTrue(printed { assertEquals(class_1269.field_5814, use(world, alex, 2)) }.contains("already at maximum level!"))
        // A refused use takes nothing.
        assertEquals(2, alex.mainHand.count)

        val sam = world.join("Sam")
        sam.method_31549().field_7477 = true
        assertEquals(class_1269.field_5812, use(world, sam, 1))
        // With field_7477 set for Sam, the stack keeps its single item.
        assertEquals(1, sam.mainHand.count)

        server.save()
        // A second server on the same folder shows that save wrote the levels and that they are
        // read back.
        val state = PlayerUpgradeState.getServerState(newServer(server.dir))
        assertEquals(listOf(5, 1), listOf(alex, sam).map { state.getPlayerLevel(it.method_5667()) })
    }

    @Test
    fun `a client world passes and a world with no server fails, keeping the item`() {
        for ((world, result) in listOf(class_1937(true) to class_1269.field_5811, class_1937(false) to class_1269.field_5814)) {
            val player = world.join("Alex")
            assertEquals(result, use(world, player, 1))
            assertEquals(1, player.mainHand.count)
        }
    }
}
