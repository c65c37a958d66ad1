// Example for the stand-in host: plays the Fabric loader, a dedicated server and its console.
package example

import com.mojang.authlib.GameProfile
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry
import net.minecraft.*
import net.minecraft.server.MinecraftServer
import java.io.File
import java.util.UUID

/** Plays the loader, once: calls each main, then each client entrypoint that fabric.mod.json names. */
val modStarted: Unit by lazy {
    val json = ModInitializer::class.java.getResource("/fabric.mod.json")!!.readText()
    // Reads only plain quoted class names and builds each one with its no-argument constructor;
    // Fabric Loader also accepts entries written as objects with an adapter and a value.
    fun entrypoints(kind: String) = Regex("\"$kind\"\\s*:\\s*\\[([^]]*)]").find(json)!!.groupValues[1]
        .split(',').map { Class.forName(it.trim().trim('"')).getDeclaredConstructor().newInstance() }
    entrypoints("main").forEach { (it as ModInitializer).onInitialize() }
    // Main and client entrypoints both run in this one process, whereas Fabric Loader calls client
    // entrypoints only on a client, never on a dedicated server.
    entrypoints("client").forEach { (it as ClientModInitializer).onInitializeClient() }
}

fun main(args: Array<String>) {
    modStarted
    val server = MinecraftServer(File(args.getOrElse(0) { "run" }))
    val world = server.method_3847(class_1937.field_25179)!!
    val players = mutableMapOf<String, class_1657>()
    val palType = class_7923.field_41177.entries.getValue(class_2960("spectral_pals", "spectral_pal"))
    fun entity(ref: String) = players[ref] ?: world.entities.first { "${it.number}" == ref }

    // These console commands belong to this example only; they are not the game's server commands.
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
                val item = class_7923.field_41178.entries.getValue(class_2960("spectral_pals", "spectral_upgrade"))
                players.getValue(a[1]).mainHand = class_1799(item, a[2].toInt())
                println("${a[1]} holds ${a[2]} spectral_pals:spectral_upgrade")
            }
            "use" -> {
                val player = players.getValue(a[1])
                val stack = player.method_5998(class_1268.field_5808)
                val result = stack.item?.method_7836(world, player, class_1268.field_5808) ?: class_1269.field_5811
                println("$result, ${stack.count} left in hand")
            }
            "summon" -> {
                val pal = palType.method_47821(world, class_2338(a[1].toInt(), a[2].toInt(), a[3].toInt()), class_3730.field_16471)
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
            "tick" -> repeat(a[1].toInt()) { world.tick() }.also { println("ticked ${a[1]}") }
            "list" -> for (e in world.entities.map { it as class_1309 }) {
                val type = class_7923.field_41177.method_10221(e.type) ?: "minecraft:player"
                val attributes = e.attributes.entries.joinToString { "${it.key.id}=${it.value.method_6201()}" }
                val data = class_11372().also { e.method_5647(it) }.map
                println("#${e.number} $type at (${e.x}, ${e.y}, ${e.z}) health ${e.method_6032()}/${e.method_6063()} [$attributes] $data")
            }
            "render" -> for (e in world.entities.filter { it.type == palType }) {
                @Suppress("UNCHECKED_CAST")
                val factory = EntityRendererRegistry.factories.getValue(palType) as class_5617<class_1297>
                val matrices = class_4587()
                val vertexConsumers = class_4597()
                factory.create(class_5617.class_5618()).render(e, matrices, vertexConsumers)
                vertexConsumers.drawn.forEach { println("#${e.number}: $it") }
                println("#${e.number}: matrix stack back at depth ${matrices.depth}, scale ${matrices.scale}")
            }
            "save-all", "stop" -> {
                server.save()
                println("saved")
                if (a[0] == "stop") return
            }
            "" -> {}
            else -> println("unknown command: ${a[0]}")
        }
    }
}
