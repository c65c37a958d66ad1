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

/** A server on a world folder, with the mod started from fabric.mod.json as the example starts it. */
fun newServer(dir: File = createTempDirectory().toFile()) = modStarted.let { MinecraftServer(dir) }

fun MinecraftServer.overworld() = method_3847(class_1937.field_25179)!!

fun class_1937.join(name: String, x: Double = 0.0) =
    class_1657(this, GameProfile(UUID.randomUUID(), name)).also { it.method_5814(x, 64.0, 0.0); method_8649(it) }

/** What the block prints. */
fun printed(block: () -> Unit): String {
    val old = System.out
    val out = ByteArrayOutputStream()
    System.setOut(PrintStream(out))
    try { block() } finally { System.setOut(old) }
    return "$out"
}
