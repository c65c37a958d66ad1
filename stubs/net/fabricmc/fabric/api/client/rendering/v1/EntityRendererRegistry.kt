// Stand-in for Fabric API's entity renderer registry.
package net.fabricmc.fabric.api.client.rendering.v1

import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_5617

object EntityRendererRegistry {
    /**
     * Fabric's registry exposes no such map.
     */
    val factories = mutableMapOf<class_1299<*>, class_5617<*>>()

    fun <E : class_1297> register(entityType: class_1299<out E>, factory: class_5617<E>) { factories[entityType] = factory }
}
