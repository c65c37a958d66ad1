// Example for the stand-in host: plays the Fabric loader, a dedicated server and its console.
// Commands, one a line on standard input: join, give, use, summon, damage, tick, list, render, save-all, stop.
package example

import com.mojang.authlib.GameProfile
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry
import net.minecraft.*
import net.minecraft.server.MinecraftServer
import java.io.File
import java.util.UUID

/** Plays the loader, once: calls each main and client entrypoint that fabric.mod.json names. */
val modStarted: Unit by lazy {
    val json = ModInitializer::class.java.getResource("/fabric.mod.json")!!.readText()
    fun entrypoints(kind: String) = Regex("\"$kind\"\\s*:\\s*\\[([^]]*)]").find(json)!!.groupValues[1]
        .split(',').map { it.trim().trim('"') }.filter { it.isNotEmpty() }
        .map { Class.forName(it).getDeclaredConstructor().newInstance() }
    entrypoints("main").forEach { (it as ModInitializer).onInitialize() }
    entrypoints("client").forEach { (it as ClientModInitializer).onInitializeClient() }
}

fun main(args: Array<String>) {
    modStarted
    val server = MinecraftServer(File(args.getOrElse(0) { "run" }))
    val world = server.method_3847(class_1937.field_25179)!!
    val players = mutableMapOf<String, class_1657>()
    fun entity(ref: String) = players[ref] ?: world.entities.first { it.number.toString() == ref }
    fun id(path: String) = class_2960.method_60655("spectral_pals", path)
    fun typeName(entity: class_1297) = class_7923.field_41177.entries.entries.firstOrNull { it.value == entity.type }?.key ?: "minecraft:player"

    for (line in generateSequence(::readLine)) {
        val a = line.trim().split(Regex("\\s+"))
        when (a[0]) {
            "join" -> {
                val player = class_1657(world, GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:${a[1]}".toByteArray()), a[1]))
                player.method_5814(a[2].toDouble(), a[3].toDouble(), a[4].toDouble())
                player.method_31549().field_7477 = a.getOrNull(5) == "creative"
                world.method_8649(player)
                players[a[1]] = player
                println("${a[1]} joined as #${player.number}")
            }
            "give" -> {
                players.getValue(a[1]).mainHand = class_1799(class_7923.field_41178.entries[id("spectral_upgrade")], a[2].toInt())
                println("gave ${a[1]} ${a[2]} spectral_pals:spectral_upgrade")
            }
            "use" -> {
                val player = players.getValue(a[1])
                val stack = player.method_5998(class_1268.field_5808)
                val result = stack.item?.method_7836(world, player, class_1268.field_5808) ?: class_1269.field_5811
                println("$result, ${stack.count} left in hand")
            }
            "summon" -> {
                val pal = class_7923.field_41177.entries.getValue(id("spectral_pal"))
                    .method_47821(world, class_2338(a[1].toInt(), a[2].toInt(), a[3].toInt()), class_3730.field_16471)
                println("summoned #${pal?.number}")
            }
            "damage" -> {
                val target = entity(a[1]) as class_1309
                val type = class_8111::class.java.declaredFields.filter { it.type == class_5321::class.java }
                    .map { it.isAccessible = true; it.get(null) as class_5321 }.first { it.id == a[3] }
                val attacker = a.getOrNull(4)?.let(::entity)
                val before = target.method_6032()
                target.method_64397(world, class_1282(type, attacker, attacker), a[2].toFloat())
                println("${a[1]} took ${before - target.method_6032()}, health ${target.method_6032()}")
            }
            "tick" -> {
                repeat(a[1].toInt()) { world.tick() }
                println("ticked ${a[1]}")
            }
            "list" -> for (e in world.entities) {
                val data = class_11372().also { e.method_5647(it) }.map
                val living = e as class_1309
                val attributes = living.attributes.entries.joinToString { "${it.key.id}=${it.value.method_6201()}" }
                println("#${e.number} ${typeName(e)} at (${e.x}, ${e.y}, ${e.z}) health ${living.method_6032()}/${living.method_6063()} [$attributes] $data")
            }
            "render" -> for (e in world.entities.filter { it.type == class_7923.field_41177.entries[id("spectral_pal")] }) {
                @Suppress("UNCHECKED_CAST")
                val factory = EntityRendererRegistry.factories.getValue(e.type) as class_5617<class_1297>
                val matrices = class_4587()
                val vertexConsumers = class_4597()
                factory.create(class_5617.class_5618()).render(e, matrices, vertexConsumers)
                vertexConsumers.drawn.forEach { println("#${e.number}: $it") }
                println("#${e.number}: matrix stack back at depth ${matrices.depth}, scale ${matrices.scale}")
            }
            "save-all" -> {
                server.save()
                println("saved")
            }
            "stop" -> {
                server.save()
                println("saved and stopped")
                return
            }
            "" -> {}
            else -> println("unknown command: ${a[0]}")
        }
    }
}
