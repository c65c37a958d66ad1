// Stand-in for Minecraft's entities, attributes, AI pieces and damage: what the mod and the example call.
package net.minecraft

import com.mojang.authlib.GameProfile
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents
import net.fabricmc.fabric.api.`object`.builder.v1.entity.FabricDefaultAttributeRegistry
import java.util.UUID
import kotlin.math.floor

abstract class class_1297(val type: class_1299<*>, private val world: class_1937) {
    enum class class_5529 { field_26999 }

    val number = ++count
    var uuid: UUID = UUID.randomUUID()
    var x = 0.0
    var y = 0.0
    var z = 0.0
    var noGravity = false
    var removed: class_5529? = null
    protected val field_6011 = class_2945.class_9222().also { method_5693(it) }.method_56914()

    fun method_37908() = world
    fun method_23317() = x
    fun method_23318() = y
    fun method_23321() = z
    fun method_5814(x: Double, y: Double, z: Double) { this.x = x; this.y = y; this.z = z }
    fun method_24515() = class_2338(floor(x).toInt(), floor(y).toInt(), floor(z).toInt())
    fun method_5858(o: class_1297) = (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z)
    fun method_5667() = uuid
    fun method_5845() = uuid.toString()
    fun method_5875(noGravity: Boolean) { this.noGravity = noGravity }
    fun method_5650(reason: class_5529) { removed = reason }
    open fun method_5693(builder: class_2945.class_9222) {}
    open fun method_5773() {}

    open fun method_5647(view: class_11372) {
        // Writes the UUID as a string, whereas the game stores it under this key as an array of
        // four ints.
        view.map["UUID"] = uuid.toString()
        view.map["Pos"] = listOf(x, y, z)
    }

    open fun method_5651(view: class_11368?) {
        uuid = UUID.fromString(view!!.method_71428("UUID", "$uuid"))
        (view.map["Pos"] as List<*>?)?.let { method_5814(it[0] as Double, it[1] as Double, it[2] as Double) }
    }

    companion object {
        private var count = 0
    }
}

/** Takes its attributes from the default-attribute registry for its type and starts at full health. */
abstract class class_1309(type: class_1299<*>, world: class_1937) : class_1297(type, world) {
    val attributes = (FabricDefaultAttributeRegistry.containers[type] ?: method_26827().method_26866()).bases
        .mapValues { class_1324(it.value) }
    private var health = method_6063()

    fun method_5996(attribute: class_1320) = attributes[attribute]
    fun method_6063() = attributes.getValue(class_5134.field_23716).method_6201().toFloat()
    fun method_6032() = health
    fun method_6033(health: Float) { this.health = health.coerceIn(0f, method_6063()) }

    /** At 0 health it dies once: a non-player is removed, and the after-death event fires. */
    open fun method_64397(world: class_3218, damageSource: class_1282, amount: Float): Boolean {
        // Health drops by the full amount, without the armor, resistance and invulnerability ticks
        // between hits that the game applies.
        if (health <= 0f) return false
        method_6033(health - amount)
        if (health > 0f) return true
        // The entity is removed at once here, whereas the game keeps a dead mob in the world for
        // its death animation first.
        if (this !is class_1657) method_5650(class_5529.field_26999)
        ServerLivingEntityEvents.AFTER_DEATH.listeners.forEach { it.afterDeath(this, damageSource) }
        return true
    }

    open fun method_5747(fallDistance: Double, damagePerDistance: Float, damageSource: class_1282?) =
        method_64397(method_37908() as class_3218, damageSource!!, ((fallDistance - 3) * damagePerDistance).toFloat())

    override fun method_5647(view: class_11372) {
        super.method_5647(view)
        view.map["Health"] = health
    }

    override fun method_5651(view: class_11368?) {
        super.method_5651(view)
        (view!!.map["Health"] as Float?)?.let { method_6033(it) }
    }

    companion object {
        fun method_26827() = class_5132.class_5133().method_26868(class_5134.field_23716, 20.0)
            .method_26868(class_5134.field_23718, 0.0).method_26868(class_5134.field_23719, 0.7)
    }
}

/** Builds its navigation with method_5965 and, on a server world, its goals with method_5959. */
abstract class class_1308(type: class_1299<out class_1308>, world: class_1937) : class_1309(type, world) {
    val field_6201 = class_1355()
    val field_6185 = class_1355()
    var field_6207 = class_1335(this)
    val field_6189 = method_5965(world)

    init {
        if (!world.field_9236) method_5959()
    }

    open fun method_5965(world: class_1937?) = class_1408(this, world)
    open fun method_5959() {}
    open fun method_5943(world: class_5425?, difficulty: class_1266?, spawnReason: class_3730?, entityData: class_1315?) = entityData
}

abstract class class_1314(type: class_1299<out class_1314>, world: class_1937) : class_1308(type, world) {
    companion object {
        /** The game's is on class_1308; Kotlin reaches a companion only through its own class. */
        fun method_26828() = class_1309.method_26827().method_26868(class_5134.field_23717, 16.0)
    }
}

abstract class class_1588(type: class_1299<out class_1588>, world: class_1937) : class_1314(type, world)

class class_1657(world: class_1937, private val profile: GameProfile) : class_1309(class_1299.field_6097, world) {
    private val abilities = class_1656()
    var mainHand = class_1799(null, 0)

    init {
        uuid = profile.id
    }

    fun method_7334() = profile
    fun method_5477() = class_2561(profile.name)
    fun method_31549() = abilities
    fun method_5998(hand: class_1268) = mainHand
    /**
     * Prints to standard output instead of sending the message to the player's client.
     */
    fun method_7353(message: class_2561, overlay: Boolean) = println("${profile.name} ${if (overlay) "action bar" else "chat"}: ${message.getString()}")
}

class class_1656 {
    var field_7477 = false
}

enum class class_1268 { field_5808 }

class class_1299<T : class_1297>(private val factory: class_4049<T>) {
    fun interface class_4049<T : class_1297> {
        fun create(type: class_1299<T>, world: class_1937): T
    }

    class class_1300<T : class_1297>(private val factory: class_4049<T>) {
        fun method_5905(key: class_5321) = class_1299(factory)

        companion object {
            // The spawn group is dropped here, whereas the game's builder keeps it for the type it
            // builds.
            fun <T : class_1297> method_5903(factory: class_4049<T>, spawnGroup: class_1311) = class_1300(factory)
        }
    }

    fun method_5883(world: class_1937) = factory.create(this, world)

    /** Creates the entity, places it, runs its method_5943 and adds it to the world. */
    fun method_47821(world: class_3218, pos: class_2338, spawnReason: class_3730): T? = method_5883(world).also {
        // Places the entity on the block's corner, whereas the game's spawn centres it at x + 0.5
        // and z + 0.5.
        it.method_5814(pos.x.toDouble(), pos.y.toDouble(), pos.z.toDouble())
        (it as? class_1308)?.method_5943(world, null, spawnReason, null)
        world.method_8649(it)
    }

    companion object {
        val field_6097 = class_1299<class_1657> { _, _ -> error("players join") }
    }
}

enum class class_1311 { field_17715 }
enum class class_3730 { field_16471 }
class class_1266
interface class_1315
class class_2940<T>
class class_2941<T>

object class_2943 {
    val field_13326 = class_2941<String>()
    val field_13327 = class_2941<Int>()
}

/** Keeps a value per tracked-data key, starting at the defaults its builder got. */
class class_2945(private val values: MutableMap<class_2940<*>, Any?>) {
    @Suppress("UNCHECKED_CAST")
    fun <T> method_12789(key: class_2940<T>) = values[key] as T
    fun <T> method_12778(key: class_2940<T>, value: T) { values[key] = value }

    class class_9222 {
        private val values = mutableMapOf<class_2940<*>, Any?>()
        fun <T> method_56912(key: class_2940<T>, value: T) { values[key] = value }
        fun method_56914() = class_2945(values)
    }

    companion object {
        fun <T> method_12791(entityClass: Class<out class_1297>, handler: class_2941<T>) = class_2940<T>()
    }
}

class class_1320(val id: String)

object class_5134 {
    val field_23716 = class_1320("max_health")
    val field_23717 = class_1320("follow_range")
    val field_23718 = class_1320("knockback_resistance")
    val field_23719 = class_1320("movement_speed")
    val field_23720 = class_1320("flying_speed")
    val field_23721 = class_1320("attack_damage")
    val field_23722 = class_1320("attack_knockback")
}

class class_1324(private var base: Double) {
    fun method_6192(base: Double) { this.base = base }
    fun method_6201() = base
}

class class_5132(val bases: Map<class_1320, Double>) {
    class class_5133 {
        private val bases = linkedMapOf<class_1320, Double>()
        fun method_26868(attribute: class_1320, base: Double) = apply { bases[attribute] = base }
        fun method_26866() = class_5132(bases)
    }
}

/** Keeps each goal with its priority; the stand-in runs no AI. */
class class_1355 {
    val goals = mutableListOf<Pair<Int, class_1352>>()
    fun method_6277(priority: Int, goal: class_1352) { goals += priority to goal }
}

open class class_1352
class class_1366(mob: class_1314, speed: Double, pauseWhenMobIdle: Boolean) : class_1352()
class class_1394(mob: class_1314, speed: Double) : class_1352()
class class_1347(mob: class_1308) : class_1352()
class class_1361(mob: class_1308, targetType: Class<out class_1309>, range: Float) : class_1352()
class class_1376(mob: class_1308) : class_1352()
class class_1400<T : class_1309>(mob: class_1308, targetClass: Class<T>, checkVisibility: Boolean) : class_1352()
open class class_1408(mob: class_1308, world: class_1937?)

class class_1407(mob: class_1308, world: class_1937?) : class_1408(mob, world) {
    /**
     * An empty body, so the setting has no effect here, whereas the game's navigation applies it.
     */
    fun method_6354(canPathThroughDoors: Boolean) {}
}

open class class_1335(mob: class_1308)
class class_1331(mob: class_1308, maxPitchChange: Int, noGravity: Boolean) : class_1335(mob)

class class_1282(private val type: class_5321, private val source: class_1297?, private val attacker: class_1297?) {
    fun method_5526() = source
    fun method_5529() = attacker
    fun method_49708(key: class_5321) = type == key
}

object class_8111 {
    val field_42336 = class_5321("lightning_bolt")
    val field_42338 = class_5321("lava")
    val field_42342 = class_5321("drown")
    val field_42343 = class_5321("starve")
    val field_42344 = class_5321("cactus")
    val field_42345 = class_5321("fall")
    val field_42347 = class_5321("out_of_world")
    val field_42348 = class_5321("generic")
    val field_42349 = class_5321("magic")
    val field_42350 = class_5321("wither")
    val field_42351 = class_5321("dragon_breath")
    val field_42354 = class_5321("freeze")
    val field_42320 = class_5321("player_attack")
    val field_42323 = class_5321("mob_projectile")
    val field_42360 = class_5321("mob_attack")
}
