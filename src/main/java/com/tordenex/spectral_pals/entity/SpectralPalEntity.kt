/*
 * Defines a flying companion mob whose owner, countdown, maximum lifetime and upgrade level are
 * held in synced tracker entries rather than plain fields. On spawn, method_5943 finds an owner
 * with method_18460 and reads that player's level from PlayerUpgradeState. It then calls
 * initialize, which clamps the level, sets per-level attributes through applyUpgradeStats and
 * fills lifetime from maxLifetime. Each tick where field_9236 is false counts lifetime down, emits
 * level-dependent particles every 20 ticks and removes the entity once the count is spent.
 * method_5647 and method_5651 save and restore this state, and loading reapplies the level's
 * stats.
 */
package com.tordenex.spectral_pals.entity

import com.tordenex.spectral_pals.PlayerUpgradeState
import com.mojang.authlib.GameProfile
import java.util.Optional
import java.util.UUID
import java.util.logging.Logger
import net.minecraft.class_11368
import net.minecraft.class_11372
import net.minecraft.class_1266
import net.minecraft.class_1282
import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1314
import net.minecraft.class_1315
import net.minecraft.class_1331
import net.minecraft.class_1347
import net.minecraft.class_1361
import net.minecraft.class_1366
import net.minecraft.class_1376
import net.minecraft.class_1394
import net.minecraft.class_1400
import net.minecraft.class_1407
import net.minecraft.class_1408
import net.minecraft.class_1588
import net.minecraft.class_1657
import net.minecraft.class_1937
import net.minecraft.class_2394
import net.minecraft.class_2398
import net.minecraft.class_2940
import net.minecraft.class_2943
import net.minecraft.class_2945
import net.minecraft.class_3218
import net.minecraft.class_3730
import net.minecraft.class_5132
import net.minecraft.class_5134
import net.minecraft.class_5425

/**
 * Represents a spectral companion entity owned by a player.
 * This entity can be upgraded through different levels, each enhancing its capabilities.
 */
class SpectralPalEntity(
    entityType: class_1299<out SpectralPalEntity>,
    world: class_1937
) : class_1314(entityType, world) {

    companion object {
        const val MAX_UPGRADE_LEVEL = 5 // Maximum possible upgrade level

        // Base stats (at level 0)
        private const val BASE_HEALTH = 20
        private const val BASE_LIFETIME = 600 // 30 seconds
        private const val BASE_SPEED = 0.25
        private const val BASE_ATTACK_DAMAGE = 2.0
        private const val BASE_KNOCKBACK = 0.5
        private const val BASE_KNOCKBACK_RESISTANCE = 0.6
        private const val BASE_FLYING_SPEED = 2.0

        // Level scaling factors
        private const val UPGRADE_HEALTH = 5 // Additional health per upgrade
        /**
         * At level 5 maxLifetime is 600 + 5 * 120 = 1200 ticks.
         */
        private const val UPGRADE_LIFETIME = 120 // Additional ticks per upgrade
        private const val UPGRADE_SPEED = 0.05 // Additional speed per upgrade
        private const val UPGRADE_ATTACK_DAMAGE = 1.0 // Additional damage per upgrade
        private const val UPGRADE_KNOCKBACK = 0.1 // Additional knockback per upgrade
        /**
         * Because this is negative, resistance falls as the level rises: 0.6 at level 0 and about
         * 0.1 at level 5.
         */
        private const val UPGRADE_KNOCKBACK_RESISTANCE = -0.1 // Knockback resistance change per upgrade
        private const val UPGRADE_FLYING_SPEED = 0.2 // Additional flying speed per upgrade

        // Entity synced data parameters
        private val OWNER_UUID: class_2940<String> = class_2945.method_12791(SpectralPalEntity::class.java, class_2943.field_13326)
        private val LIFETIME: class_2940<Int> = class_2945.method_12791(SpectralPalEntity::class.java, class_2943.field_13327)
        private val logger = Logger.getLogger("SpectralPalEntity")
        private val MAX_LIFETIME: class_2940<Int> = class_2945.method_12791(
            SpectralPalEntity::class.java, class_2943.field_13327
        )
        private val UPGRADE_LEVEL: class_2940<Int> = class_2945.method_12791(
            SpectralPalEntity::class.java, class_2943.field_13327
        )

        fun getLogger(): Logger {
            return logger
        }

        /**
         * Creates the attribute builder for this entity type
         */
        fun mobAttributes(): class_5132.class_5133 {
            // These are type-wide starting values: field_23716 is 30.0, field_23717 is 16.0, and
            // the other attributes use their level-0 constants. applyUpgradeStats later overwrites
            // the base values for each instance.
            return class_1314.method_26828()
                .method_26868(class_5134.field_23716, 30.0)
                .method_26868(class_5134.field_23719, BASE_SPEED)
                .method_26868(class_5134.field_23717, 16.0)
                .method_26868(class_5134.field_23721, BASE_ATTACK_DAMAGE)
                .method_26868(class_5134.field_23722, BASE_KNOCKBACK)
                .method_26868(class_5134.field_23720, BASE_FLYING_SPEED)
        }
    }

    var playerProfile: GameProfile? = null
    var lifetime: Int
        get() = field_6011.method_12789(LIFETIME)
        set(value) = field_6011.method_12778(LIFETIME, value)

    var maxLifetime: Int
        get() = field_6011.method_12789(MAX_LIFETIME)
        set(value) = field_6011.method_12778(MAX_LIFETIME, value)

    /**
     * This is read-only, and only initialize and method_5651 write UPGRADE_LEVEL, directly through
     * field_6011.
     */
    val currentUpgradeLevel: Int
        get() = field_6011.method_12789(UPGRADE_LEVEL)

    init {
        method_5875(true)
        field_6207 = class_1331(this, 20, true)
    }

    /**
     * Initialize the entity with the given player and upgrade level
     */
    fun initialize(owner: class_1657, level: Int) {
        setOwner(owner)
        field_6011.method_12778(UPGRADE_LEVEL, level.coerceIn(0, MAX_UPGRADE_LEVEL))
        // This must come before the copy below, because applyUpgradeStats sets maxLifetime; at
        // level 2, lifetime becomes 600 + 2 * 120 = 840.
        applyUpgradeStats(this.currentUpgradeLevel)
        this.lifetime = this.maxLifetime
        this.method_6033(this.method_6063())
    }

    override fun method_5943(
        world: class_5425?,
        difficulty: class_1266?,
        spawnReason: class_3730?,
        entityData: class_1315?
    ): class_1315? {
        // world!! throws on null. When method_18460 yields null, the entity keeps its tracker
        // defaults (level 0, 600 ticks, no owner) and entityData comes back without calling super.
        val owner = world!!.method_18460(this, 20.0) ?: return entityData

        // The cast to class_3218 that getServerState needs only happens when method_8608() is
        // false.
        if (!world.method_8608()) {
            val level = PlayerUpgradeState.getServerState((world as class_3218).method_8503()).getPlayerLevel(owner.method_5667())
            initialize(owner, level)
        }


        logger.info(field_6011.method_12789(UPGRADE_LEVEL).toString())
        return super.method_5943(world, difficulty, spawnReason, entityData)
    }


    override fun method_5693(builder: class_2945.class_9222) {
        super.method_5693(builder)
        builder.method_56912(OWNER_UUID, "") // Default to empty string for no owner
        // Both lifetimes start at BASE_LIFETIME, so an entity that is never initialized still
        // counts down from 600.
        builder.method_56912(LIFETIME, BASE_LIFETIME)
        builder.method_56912(MAX_LIFETIME, BASE_LIFETIME)
        builder.method_56912(UPGRADE_LEVEL, 0)
    }

    /**
     * Applies stat modifications based on the current upgrade level
     */
    private fun applyUpgradeStats(level: Int) {
        // Each attribute is set only when method_5996 returns one. At level 3 the results are
        // health 35, speed 0.40, flying speed 2.6, damage 5.0, knockback 0.8 and knockback
        // resistance 0.3.
        method_5996(class_5134.field_23716)?.let {
            it.method_6192(BASE_HEALTH + (level * UPGRADE_HEALTH).toDouble())
        }

        method_5996(class_5134.field_23719)?.let {
            it.method_6192((BASE_SPEED + (level * UPGRADE_SPEED)).coerceAtMost(1.0))
        }

        method_5996(class_5134.field_23720)?.let {
            // Level 5 gives 2.0 + 1.0 = 3.0, below the 4.0 cap.
            it.method_6192((BASE_FLYING_SPEED + (level * UPGRADE_FLYING_SPEED)).coerceAtMost(4.0))
        }

        method_5996(class_5134.field_23721)?.let {
            it.method_6192((BASE_ATTACK_DAMAGE + (level * UPGRADE_ATTACK_DAMAGE)).coerceAtMost(20.0))
        }

        method_5996(class_5134.field_23722)?.let {
            it.method_6192((BASE_KNOCKBACK + (level * UPGRADE_KNOCKBACK)).coerceAtMost(5.0))
        }

        method_5996(class_5134.field_23718)?.let {
            // coerceIn keeps the value within 0..1, so levels above 6 bottom out at 0.0.
            it.method_6192((BASE_KNOCKBACK_RESISTANCE + (level * UPGRADE_KNOCKBACK_RESISTANCE)).coerceIn(0.0, 1.0))
        }

        // Only maxLifetime changes here, and callers decide whether lifetime is reset to it; at
        // level 3 it is 600 + 360 = 960.
        maxLifetime = BASE_LIFETIME + (level * UPGRADE_LIFETIME)
    }

    override fun method_5965(world: class_1937?): class_1408 {
        val birdNavigation = class_1407(this, world)
        birdNavigation.method_6354(true)
        return birdNavigation
    }

    override fun method_5959() {
        super.method_5959()
        // Priorities 1 to 5 go to field_6201, and field_6185 receives a single class_1400 goal
        // parameterised with class_1588.
        this.field_6201.method_6277(1, class_1366(this, 1.0, false))
        this.field_6201.method_6277(2, class_1394(this, 0.8))
        this.field_6201.method_6277(3, class_1347(this))
        this.field_6201.method_6277(4, class_1361(this, class_1657::class.java, 8.0f))
        this.field_6201.method_6277(5, class_1376(this))
        this.field_6185.method_6277(1, class_1400(this, class_1588::class.java, true))
    }

    override fun method_5773() {
        super.method_5773()
        // When field_9236 is set, the entity neither counts down nor spawns particles, so removal
        // is driven only from the other side.
        if (!this.method_37908().field_9236) {
            val currentLifetime = lifetime

            // Any level outside 0..4, including 5 and unclamped loaded values, takes the else
            // branch.
            val particleType = when (currentUpgradeLevel) {
                0 -> class_2398.field_23114 // Soul
                1 -> class_2398.field_22246 // Soul fire flame
                2 -> class_2398.field_11215 // Enchant
                3 -> class_2398.field_11214 // Portal
                4 -> class_2398.field_11207 // End rod
                else -> class_2398.field_11220 // Totem of undying
            }

            // Starting from 600, this fires at 600, 580, and so on down to 20 and then 0, giving
            // 31 bursts over a full level-0 lifetime.
            if (currentLifetime % 20 == 0) {
                spawnParticles(particleType)
            }

            lifetime = currentLifetime - 1
            // The test uses the value read before the decrement, so a lifetime of 600 is removed
            // on the 601st tick, after lifetime has been written as -1.
            if (currentLifetime <= 0) {
                this.method_5650(class_1297.class_5529.field_26999)
            }
        }
    }

    fun spawnParticles(particleType: class_2394) {
        // Nothing happens unless the world is a class_3218. Each burst sends 10 particles from 0.5
        // above method_23318, with 0.2 on each axis and 0.01 as the final argument.
        if (this.method_37908() is class_3218) {
            (this.method_37908() as class_3218).method_65096(particleType,
                this.method_23317(),
                this.method_23318() + 0.5,
                this.method_23321(),
                10,
                0.2, 0.2, 0.2,
                0.01)
        }
    }

    /**
     * This always returns false, whatever the distance, multiplier or source.
     */
    override fun method_5747(fallDistance: Double, damagePerDistance: Float, damageSource: class_1282?): Boolean {
        return false
    }

    fun setOwner(player: class_1657) {
        // The value of method_5845() is stored as given, and getOwnerUuid only recovers it if it
        // parses as a UUID.
        field_6011.method_12778(OWNER_UUID, player.method_5845())
    }

    fun getOwnerUuid(): Optional<UUID> {
        val uuidString = field_6011.method_12789(OWNER_UUID)

        // A malformed string makes UUID.fromString throw IllegalArgumentException, which becomes
        // Optional.empty.
        return try {
            Optional.of(UUID.fromString(uuidString))
        } catch (e: IllegalArgumentException) {
            Optional.empty<UUID>()
        }
    }

    override fun method_64397(world: class_3218, damageSource: class_1282, amount: Float): Boolean {
        // Every hit is cut to 60% before the parent sees it, so 10.0 becomes 6.0.
        val reducedAmount = (amount * 0.6).toFloat()
        return super.method_64397(world, damageSource, reducedAmount)
    }

    override fun method_5647(view: class_11372) {
        super.method_5647(view)

        // The owner is written only when it parses, so an entity without an owner saves no
        // OwnerUUID key.
        getOwnerUuid().ifPresent { uuid ->
            view.method_71469("OwnerUUID", uuid.toString())
        }
        view.method_71465("Lifetime", lifetime)
        view.method_71465("MaxLifetime", maxLifetime)

        playerProfile?.let { profile ->
            view.method_71469("PlayerProfile", profile.id.toString() + "|" + profile.name)
        }

        view.method_71465("SpawnedLevel", this.currentUpgradeLevel)
    }

    override fun method_5651(view: class_11368?) {
        super.method_5651(view)

        view?.let {
            if (it.contains("OwnerUUID")) {
                // Parsing first means only well-formed UUIDs reach the tracker; otherwise the
                // previous owner string stays.
                val ownerUuidString = it.method_71428("OwnerUUID", "")
                try {
                    val ownerUuid = UUID.fromString(ownerUuidString)
                    field_6011.method_12778(OWNER_UUID, ownerUuid.toString())
                } catch (e: IllegalArgumentException) {
                    // Invalid UUID format, do nothing
                }
            }

            if (it.contains("Lifetime")) {
                lifetime = it.method_71424("Lifetime", BASE_LIFETIME)
            }

            if (it.contains("MaxLifetime")) {
                // This value does not last, because applyUpgradeStats below recomputes maxLifetime
                // from the loaded level.
                maxLifetime = it.method_71424("MaxLifetime", BASE_LIFETIME)
            }

            if (it.contains("PlayerProfile")) {
                val profileString = it.method_71428("PlayerProfile", "")
                try {
                    val parts = profileString.split("|")
                    // A name containing | yields more than two parts and clears playerProfile,
                    // while a bad UUID throws and leaves it unchanged.
                    if (parts.size == 2) {
                        val uuid = UUID.fromString(parts[0])
                        val name = parts[1]
                        playerProfile = GameProfile(uuid, name)
                    } else playerProfile = null
                } catch (e: Exception) {
                    // Invalid profile format, do nothing
                }
            }

            // This is read without a contains check, so a save lacking SpawnedLevel loads as level
            // 0, and the value is not clamped into 0..MAX_UPGRADE_LEVEL.
            val level = it.method_71424("SpawnedLevel", 0)
            logger.info { "Spawned level: $level" }
            field_6011.method_12778(UPGRADE_LEVEL, level)

            // This reapplies attributes and maxLifetime for the loaded level, while lifetime keeps
            // the count read from Lifetime.
            applyUpgradeStats(level)
        }
    }
}

/** The read view has no contains: a key is there when its string or int getter finds a value. */
private fun class_11368.contains(key: String): Boolean = method_71441(key).isPresent || method_71439(key).isPresent
