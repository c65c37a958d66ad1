package com.tordenex.spectral_pals

import com.mojang.authlib.GameProfile
import example.modStarted
import net.minecraft.class_1657
import net.minecraft.class_1937
import net.minecraft.server.MinecraftServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.util.UUID
import kotlin.io.path.createTempDirectory

/** The mod started as the example starts it, and a server on a world folder (a new one by default). */
fun newServer(dir: File = createTempDirectory().toFile()): MinecraftServer = modStarted.let { MinecraftServer(dir) }

fun MinecraftServer.overworld() = method_3847(class_1937.field_25179)!!

fun class_1937.join(name: String, x: Double = 0.0, creative: Boolean = false) =
    class_1657(this, GameProfile(UUID.randomUUID(), name)).also {
        it.method_5814(x, 64.0, 0.0)
        it.method_31549().field_7477 = creative
        method_8649(it)
    }

/** What the block prints to standard output. */
fun printed(block: () -> Unit): String {
    val old = System.out
    val out = ByteArrayOutputStream()
    System.setOut(PrintStream(out))
    try { block() } finally { System.setOut(old) }
    return out.toString()
}
