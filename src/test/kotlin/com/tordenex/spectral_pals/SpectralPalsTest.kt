/*
 * Checks what the mod's entrypoints leave behind: the registry entries, the attribute container
 * and the renderer factory. It also checks that the factory's renderer draws a pal as expected.
 */
package com.tordenex.spectral_pals

import com.tordenex.spectral_pals.SpectralPals.Companion.SPECTRAL_PAL
import com.tordenex.spectral_pals.entity.SpectralPalEntity
import com.tordenex.spectral_pals.items.SpectralUpgradeItem
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry
import net.fabricmc.fabric.api.`object`.builder.v1.entity.FabricDefaultAttributeRegistry
import net.minecraft.*
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SpectralPalsTest {
    @Test
    fun `the entrypoints register the pal with its attributes, the item and the renderer`() {
        // Its only job here is to run the entrypoints once, through modStarted.
        newServer()
        assertEquals(SPECTRAL_PAL, class_7923.field_41177.entries[class_2960("spectral_pals", "spectral_pal")])
        assertEquals(30.0, FabricDefaultAttributeRegistry.containers.getValue(SPECTRAL_PAL).bases[class_5134.field_23716])
        assertTrue(class_7923.field_41178.entries[class_2960("spectral_pals", "spectral_upgrade")] is SpectralUpgradeItem)
        assertTrue(SPECTRAL_PAL in EntityRendererRegistry.factories)
    }

    @Test
    fun `the client's factory draws a pal with its texture and layer at 0 9 and restores the stack`() {
        @Suppress("UNCHECKED_CAST")
        val factory = EntityRendererRegistry.factories.getValue(SPECTRAL_PAL) as class_5617<SpectralPalEntity>
        val matrices = class_4587()
        val vertexConsumers = class_4597()
        factory.create(class_5617.class_5618()).render(SPECTRAL_PAL.method_5883(newServer().overworld()), matrices, vertexConsumers)
        val texture = "spectral_pals:textures/entity/spectral_pal.png"
        // Exactly one draw call is expected, naming the texture with its byte size, the model, the
        // render layer and the 0.9 scale.
        assertEquals(listOf("loaded $texture (75 bytes), drew the allay model with entity_translucent_emissive($texture) at scale 0.9"), vertexConsumers.drawn)
        // Depth 1 and scale 1 afterwards show that the 0.9 scale was pushed and popped rather than
        // left on the stack.
        assertEquals(listOf(1, 1f), listOf(matrices.depth, matrices.scale))
    }
}
