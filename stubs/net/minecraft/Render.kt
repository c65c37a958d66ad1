// Stand-in for Minecraft's entity rendering: drawing binds the layer's texture and keeps a line.
package net.minecraft

fun interface class_5617<T : class_1297> {
    fun create(context: class_5618): class_897<T, *>

    class class_5618 {
        fun method_32167(layer: class_5601) = class_630(layer)
    }
}

class class_5601(val id: String)

object class_5602 {
    val field_38455 = class_5601("allay")
}

class class_630(val layer: class_5601)
open class class_583<in S>(val root: class_630)
class class_7308(root: class_630) : class_583<class_9996>(root)
open class class_10042
class class_9996 : class_10042()

class class_1921(val texture: class_2960) {
    override fun toString() = "entity_translucent_emissive($texture)"

    companion object {
        fun method_42600(texture: class_2960) = class_1921(texture)
    }
}

class class_4587 {
    private val scales = mutableListOf(1f)
    val scale get() = scales.last()
    val depth get() = scales.size

    fun method_22903() { scales += scale }
    fun method_22909() { scales.removeAt(scales.lastIndex) }
    fun method_22905(x: Float, y: Float, z: Float) { scales[scales.lastIndex] = scale * x }
}

/** Vertex consumers: binding a layer loads its texture from the classpath, so a missing one fails. */
class class_4597 {
    val drawn = mutableListOf<String>()

    fun draw(model: class_583<*>, layer: class_1921, matrices: class_4587) {
        val texture = javaClass.getResourceAsStream("/assets/${layer.texture.namespace}/${layer.texture.path}")!!.use { it.readBytes() }
        drawn += "loaded ${layer.texture} (${texture.size} bytes), drew the ${model.root.layer.id} model with $layer at scale ${matrices.scale}"
    }
}

abstract class class_897<T : class_1297, S>(context: class_5617.class_5618) {
    abstract fun method_55269(): S
    open fun method_62355(entity: T, state: S, tickDelta: Float) {}
    open fun method_4054(state: S, matrices: class_4587, vertexConsumers: class_4597, light: Int) {}

    /** The render dispatcher's part: a new state for the entity, filled, then drawn. */
    fun render(entity: T, matrices: class_4587, vertexConsumers: class_4597) {
        val state = method_55269()
        method_62355(entity, state, 1f)
        method_4054(state, matrices, vertexConsumers, 0xF000F0)
    }
}

/** Mob renderer: draws its model with the layer that method_24302 gives. */
abstract class class_927<T : class_1308, S : class_10042, M : class_583<S>>(
    context: class_5617.class_5618, val model: M, val shadowRadius: Float
) : class_897<T, S>(context) {
    abstract fun method_3885(state: S): class_2960
    abstract fun method_24302(state: S, showBody: Boolean, translucent: Boolean, showOutline: Boolean): class_1921?

    override fun method_4054(state: S, matrices: class_4587, vertexConsumers: class_4597, light: Int) {
        method_24302(state, true, false, false)?.let { vertexConsumers.draw(model, it, matrices) }
    }
}
