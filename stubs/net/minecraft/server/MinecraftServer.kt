// Stand-in for the Minecraft server: an overworld kept in a world folder.
package net.minecraft.server

import net.minecraft.class_11368
import net.minecraft.class_11372
import net.minecraft.class_1657
import net.minecraft.class_1937
import net.minecraft.class_3218
import net.minecraft.class_5321
import net.minecraft.class_7923
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class MinecraftServer(val dir: File) {
    private val overworld = class_3218(this)
    private val entitiesFile = File(dir, "entities.dat")

    init {
        if (entitiesFile.exists()) {
            val saved = ObjectInputStream(entitiesFile.inputStream()).use { it.readObject() } as List<*>
            for (data in saved.map { it as Map<*, *> }) {
                val type = class_7923.field_41177.entries.entries.first { it.key.toString() == data["id"] }.value
                @Suppress("UNCHECKED_CAST")
                val entity = type.method_5883(overworld).also { it.method_5651(class_11368(data as Map<String, Any>)) }
                overworld.method_8649(entity)
            }
        }
    }

    /**
     * Only the overworld exists in this stub, so every other key gives null, whereas Minecraft
     * also has the nether and the end.
     */
    fun method_3847(key: class_5321) = overworld.takeIf { key == class_1937.field_25179 }

    /** Saves the persistent states through their codecs and the entities through method_5647. */
    fun save() {
        overworld.method_17983().save()
        val saved = overworld.entities.filter { it !is class_1657 }.map { entity ->
            class_11372(linkedMapOf("id" to "${class_7923.field_41177.method_10221(entity.type)}")).also { entity.method_5647(it) }.map
        }
        dir.mkdirs()
        ObjectOutputStream(entitiesFile.outputStream()).use { it.writeObject(ArrayList(saved)) }
    }
}
