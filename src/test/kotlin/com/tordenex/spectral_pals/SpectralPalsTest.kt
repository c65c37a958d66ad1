package com.tordenex.spectral_pals

import com.tordenex.spectral_pals.items.SpectralUpgradeItem
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry
import net.fabricmc.fabric.api.`object`.builder.v1.entity.FabricDefaultAttributeRegistry
import net.minecraft.class_2960
import net.minecraft.class_5134
import net.minecraft.class_7923
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SpectralPalsTest {
    @Test
    fun `the entrypoints in fabric mod json register the pal, its attributes, the item and the renderer`() {
        newServer()
        val pal = class_7923.field_41177.entries[class_2960("spectral_pals", "spectral_pal")]
        assertSame(SpectralPals.SPECTRAL_PAL, pal)
        assertEquals(30.0, FabricDefaultAttributeRegistry.containers.getValue(pal!!).bases[class_5134.field_23716])
        assertTrue(class_7923.field_41178.entries[class_2960("spectral_pals", "spectral_upgrade")] is SpectralUpgradeItem)
        assertNotNull(EntityRendererRegistry.factories[pal])
    }
}
