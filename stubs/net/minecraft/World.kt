// Stand-in for Minecraft's worlds, saved state, registries, items and text: what the mod and the example call.
package net.minecraft

import com.mojang.serialization.Codec
import net.minecraft.server.MinecraftServer
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Optional

class class_5321(val id: String) {
    override fun toString() = id

    companion object {
        /**
         * The registry argument is ignored in this stub, unlike Minecraft, where the key keeps the
         * registry it belongs to.
         */
        fun method_29179(registry: class_5321, id: class_2960) = class_5321("$id")
    }
}

object class_7924 {
    val field_41266 = class_5321("entity_type")
    val field_41197 = class_5321("item")
}

data class class_2960(val namespace: String, val path: String) {
    override fun toString() = "$namespace:$path"

    companion object {
        /**
         * No characters are checked in this stub, unlike Minecraft, which throws on an invalid
         * namespace or path.
         */
        fun method_60655(namespace: String, path: String) = class_2960(namespace, path)
    }
}

class class_2378<T> {
    val entries = linkedMapOf<class_2960, T>()

    fun method_10221(entry: T) = entries.entries.firstOrNull { it.value == entry }?.key

    companion object {
        /**
         * A duplicate id silently replaces the earlier entry here, whereas Minecraft throws.
         */
        fun <V, T : V> method_10230(registry: class_2378<V>, id: class_2960, entry: T): T = entry.also { registry.entries[id] = it }
    }
}

object class_7923 {
    val field_41177 = class_2378<class_1299<*>>()
    val field_41178 = class_2378<class_1792>()
}

data class class_2338(val x: Int, val y: Int, val z: Int)

interface class_5425 {
    fun method_18460(entity: class_1297, maxDistance: Double): class_1657?
    fun method_8608(): Boolean
}

/** World: its entities; a client world has field_9236 set and no server. */
open class class_1937(val field_9236: Boolean) {
    val entities = mutableListOf<class_1297>()

    open fun method_8503(): MinecraftServer? = null
    fun method_8608() = field_9236
    fun method_8649(entity: class_1297) = entities.add(entity)

    /**
     * A negative maxDistance is squared like any other here, unlike Minecraft, where a negative
     * value means no distance limit.
     */
    fun method_18460(entity: class_1297, maxDistance: Double) = entities.filterIsInstance<class_1657>()
        .filter { it.method_5858(entity) <= maxDistance * maxDistance }.minByOrNull { it.method_5858(entity) }

    fun method_8396(player: class_1657?, pos: class_2338, sound: class_3414, category: class_3419, volume: Float, pitch: Float) =
        println("sound ${sound.id} at $pos")

    companion object {
        val field_25179 = class_5321("overworld")
    }
}

/** Server world: a tick runs each entity's method_5773 and drops removed ones. */
class class_3218(private val server: MinecraftServer) : class_1937(false), class_5425 {
    private val persistentStateManager = class_26(File(server.dir, "data"))

    override fun method_8503() = server
    fun method_17983() = persistentStateManager

    /**
     * Returns count in this stub, whereas Minecraft returns how many players the particles were
     * sent to.
     */
    fun method_65096(particle: class_2394, x: Double, y: Double, z: Double, count: Int, deltaX: Double, deltaY: Double, deltaZ: Double, speed: Double): Int {
        println("particle ${particle.id} x$count at ($x, $y, $z)")
        return count
    }

    fun tick() {
        entities.toList().forEach { if (it.removed == null) it.method_5773() }
        entities.removeAll { it.removed != null }
    }
}

open class class_18 {
    var dirty = false
    fun method_80() { dirty = true }
}

class class_10741<T : class_18>(val id: String, val constructor: () -> T, val codec: Codec<T>, dataFixType: Any?)

/** Persistent-state manager: one state a type, read through its codec from the folder or created new. */
class class_26(private val dir: File) {
    private val states = linkedMapOf<class_10741<*>, class_18>()

    @Suppress("UNCHECKED_CAST")
    fun <T : class_18> method_17924(type: class_10741<T>) = states.getOrPut(type) {
        val file = File(dir, "${type.id}.dat")
        if (file.exists()) type.codec.decode(ObjectInputStream(file.inputStream()).use { it.readObject() }) else type.constructor()
    } as T

    @Suppress("UNCHECKED_CAST")
    fun save() = states.forEach { (type, state) -> if (state.dirty) write(type as class_10741<class_18>, state) }

    private fun write(type: class_10741<class_18>, state: class_18) {
        dir.mkdirs()
        ObjectOutputStream(File(dir, "${type.id}.dat").outputStream()).use { it.writeObject(type.codec.encode(state)) }
        state.dirty = false
    }
}

class class_11372(val map: MutableMap<String, Any> = linkedMapOf()) {
    fun method_71469(key: String, value: String) { map[key] = value }
    fun method_71465(key: String, value: Int) { map[key] = value }
}

class class_11368(val map: Map<String, Any>) {
    fun method_71428(key: String, fallback: String) = map[key] as? String ?: fallback
    fun method_71424(key: String, fallback: Int) = map[key] as? Int ?: fallback
    fun method_71441(key: String): Optional<String> = Optional.ofNullable(map[key] as? String)
    fun method_71439(key: String): Optional<Int> = Optional.ofNullable(map[key] as? Int)
}

open class class_1792(settings: class_1793) {
    class class_1793 {
        fun method_63686(key: class_5321) = this
    }

    open fun method_7836(world: class_1937, user: class_1657, hand: class_1268) = class_1269.field_5811
}

class class_1799(val item: class_1792?, var count: Int) {
    fun method_7934(amount: Int) { count -= amount }
}

enum class class_1269(private val label: String) {
    field_5811("PASS"), field_5812("SUCCESS"), field_5814("FAIL");

    override fun toString() = label
}

class class_2561(private val text: String) {
    fun getString() = text
    /**
     * The formatting is ignored in this stub, unlike Minecraft, which applies it to the text.
     */
    fun method_27692(formatting: class_124) = this

    companion object {
        fun method_43470(text: String) = class_2561(text)
    }
}

enum class class_124 { field_1065, field_1076 }
enum class class_3419 { field_15248 }
class class_3414(val id: String)

object class_3417 {
    val field_14709 = class_3414("entity.player.levelup")
}

class class_2394(val id: String)

object class_2398 {
    val field_23114 = class_2394("soul")
    val field_22246 = class_2394("soul_fire_flame")
    val field_11215 = class_2394("enchant")
    val field_11214 = class_2394("portal")
    val field_11207 = class_2394("end_rod")
    val field_11220 = class_2394("totem_of_undying")
}
