/*
 * Draws SpectralPalEntity with one fixed texture. The parent class_927 gets a class_7308 model
 * built from context.method_32167(class_5602.field_38455), plus 0.4f. Each frame gets a new
 * class_9996 state, and drawing is shrunk to 0.9 scale before the parent renders.
 */
package com.tordenex.spectral_pals.client.renderer

import com.tordenex.spectral_pals.entity.SpectralPalEntity
import net.minecraft.class_1921
import net.minecraft.class_2960
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_5602
import net.minecraft.class_5617
import net.minecraft.class_7308
import net.minecraft.class_927
import net.minecraft.class_9996

class SpectralPalEntityRenderer(context: class_5617.class_5618) :
    class_927<SpectralPalEntity, class_9996, class_7308>(
        context, class_7308(context.method_32167(class_5602.field_38455)),
        0.4f
    ) {

    // Texture shared by all spectral pals
    companion object {
        private val TEXTURE: class_2960 = class_2960.method_60655("spectral_pals", "textures/entity/spectral_pal.png")
    }

    override fun method_55269(): class_9996 {
        return class_9996()
    }

    override fun method_62355(entity: SpectralPalEntity, state: class_9996, tickDelta: Float) {
        super.method_62355(entity, state, tickDelta)
    }

    override fun method_3885(state: class_9996): class_2960 {
        return TEXTURE
    }

    override fun method_4054(
        state: class_9996,
        matrices: class_4587,
        vertexConsumers: class_4597,
        light: Int
    ) {
        // The 0.9 scale sits between method_22903 and method_22909, so it only affects this
        // entity's draw and not anything rendered after it.
        matrices.method_22903()
        matrices.method_22905(0.9f, 0.9f, 0.9f)
        super.method_4054(state, matrices, vertexConsumers, light)
        matrices.method_22909()
    }

    override fun method_24302(
        state: class_9996,
        showBody: Boolean,
        translucent: Boolean,
        showOutline: Boolean
    ): class_1921? {
        // All three flags are ignored and the layer is always built from TEXTURE through
        // method_3885, so this nullable result is never null here.
        return class_1921.method_42600(method_3885(state))
    }
}
