// Stand-in for Fabric API's default-attribute registry.
package net.fabricmc.fabric.api.`object`.builder.v1.entity

import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_5132

object FabricDefaultAttributeRegistry {
    /**
     * Fabric's registry exposes no such public map.
     */
    val containers = mutableMapOf<class_1299<*>, class_5132>()

    fun register(type: class_1299<out class_1309>, builder: class_5132.class_5133) { containers[type] = builder.method_26866() }
}
