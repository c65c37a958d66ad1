package com.tordenex.spectral_pals

import net.minecraft.class_1282
import net.minecraft.class_1308
import net.minecraft.class_8111

/**
 * Represents the categorized cause of death.
 */
enum class DeathCause {
    PLAYER,     // Any cause not attributed to the environment or a mob
    MOB,        // Killed by mobs or mob-caused damage types
    ENVIRONMENT; // Killed by void, fall, drowning, lava, cactus, starvation, freezing or lightning

    companion object {
        /**
         * Categorizes a damage source into Player, Mob, or Environment.
         */
        fun fromDamageSource(damageSource: class_1282): DeathCause {
            val attacker = damageSource.method_5529()
            val sourceEntity = damageSource.method_5526()

            // Environmental damage types (checked first since they might have mob attackers)
            val environmentTypes = listOf(
                class_8111.field_42347,
                class_8111.field_42345,
                class_8111.field_42342,
                class_8111.field_42338,
                class_8111.field_42344,
                class_8111.field_42343,
                class_8111.field_42354,
                class_8111.field_42336
            )

            // Environment types are checked before mob types and attackers, so an environmental
            // damage type returns ENVIRONMENT even when a mob caused it.
            if (environmentTypes.any { damageSource.method_49708(it) }) return ENVIRONMENT

            // Direct mob damage types
            val mobTypes = listOf(
                class_8111.field_42360,
                class_8111.field_42323,
                class_8111.field_42349,
                class_8111.field_42350,
                class_8111.field_42351
            )

            if (mobTypes.any { damageSource.method_49708(it) }) return MOB

            // Check attacker type
            if (attacker is class_1308) return MOB
            // Either the attacker or the source entity being a class_1308 counts as a mob kill.
            if (sourceEntity is class_1308) return MOB

            // Anything unmatched, including damage with no attacker or source entity, falls
            // through to PLAYER.
            return PLAYER
        }
    }
}
