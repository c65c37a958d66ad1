/*
 * Registers, at client startup, a factory that builds a SpectralPalEntityRenderer for the
 * SPECTRAL_PAL entity type so those entities get drawn.
 */
package com.tordenex.spectral_pals.client

import com.tordenex.spectral_pals.SpectralPals
import com.tordenex.spectral_pals.client.renderer.SpectralPalEntityRenderer
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry

class SpectralPalsClient : ClientModInitializer {
    override fun onInitializeClient() {
        // Fabric calls this lambda with a renderer context and uses the renderer it returns.
        EntityRendererRegistry.register(SpectralPals.SPECTRAL_PAL) { ctx ->
            SpectralPalEntityRenderer(ctx)
        }
    }
}
