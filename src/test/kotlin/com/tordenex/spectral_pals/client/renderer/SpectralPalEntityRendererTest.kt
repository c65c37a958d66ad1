package com.tordenex.spectral_pals.client.renderer

import com.tordenex.spectral_pals.SpectralPals.Companion.SPECTRAL_PAL
import com.tordenex.spectral_pals.entity.SpectralPalEntity
import com.tordenex.spectral_pals.newServer
import com.tordenex.spectral_pals.overworld
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_5617
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class SpectralPalEntityRendererTest {
    @Test
    fun `the registered factory draws the pal with its texture and layer at 0 9 and restores the stack`() {
        val pal = SPECTRAL_PAL.method_5883(newServer().overworld())
        @Suppress("UNCHECKED_CAST")
        val factory = EntityRendererRegistry.factories.getValue(SPECTRAL_PAL) as class_5617<SpectralPalEntity>
        val matrices = class_4587()
        val vertexConsumers = class_4597()
        factory.create(class_5617.class_5618()).render(pal, matrices, vertexConsumers)

        val texture = "spectral_pals:textures/entity/spectral_pal.png"
        assertEquals(
            listOf("loaded $texture (75 bytes), drew the allay model with entity_translucent_emissive($texture) at scale 0.9"),
            vertexConsumers.drawn
        )
        assertEquals(1, matrices.depth)
        assertEquals(1f, matrices.scale)
    }
}
