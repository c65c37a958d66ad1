/*
 * Consumes one upgrade item to raise the using player's Spectral Pal level by one, a level that is
 * stored per UUID in the server's PlayerUpgradeState. The client side returns at once. The server
 * reads the current level, refuses at or above SpectralPalEntity.MAX_UPGRADE_LEVEL, and otherwise
 * asks the state to upgrade. Only a successful upgrade spends the item, plays a sound and reports
 * the new level. A missing server, the level cap and a refused upgrade all return the same result.
 */
package com.tordenex.spectral_pals.items

import com.tordenex.spectral_pals.PlayerUpgradeState
import com.tordenex.spectral_pals.entity.SpectralPalEntity
import java.util.UUID
import net.minecraft.class_124
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1657
import net.minecraft.class_1792
import net.minecraft.class_1937
import net.minecraft.class_2561
import net.minecraft.class_3417
import net.minecraft.class_3419
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger

class SpectralUpgradeItem(settings: class_1792.class_1793) : class_1792(settings) {
    val logger: Logger = LogManager.getLogger(SpectralUpgradeItem::class.java)
    override fun method_7836(world: class_1937, user: class_1657, hand: class_1268): class_1269 {
        val stack = user.method_5998(hand)
        if (world.field_9236) {
            // Upgrades are only applied on the server
            return class_1269.field_5811
        }

        // Without a server handle the saved state cannot be loaded, so the use ends as a failed
        // upgrade.
        val server = world.method_8503() ?: return class_1269.field_5814

        val state = PlayerUpgradeState.getServerState(server)
        val playerUUID: UUID = user.method_5667()
        // This level is read before upgrading, and the later message computes the new level as
        // currentLevel + 1 instead of rereading the state, so a stored 2 is announced as 3.
        val currentLevel: Int = state.getPlayerLevel(playerUUID)

        logger.info("Current Spectral Pal level for player " + user.method_5477().getString() + " is " + currentLevel)

        // Check if maximum level reached
        if (currentLevel >= SpectralPalEntity.MAX_UPGRADE_LEVEL) {
            user.method_7353(
                class_2561.method_43470("Your Spectral Pals are already at maximum level!").method_27692(class_124.field_1065),
                true
            )
            // This return comes before the stack is shrunk, so at the cap the item is kept.
            return class_1269.field_5814
        }

        // Upgrade the player
        val success = state.upgradePlayer(playerUUID)

        // When upgradePlayer returns false, the stack is untouched and no sound or message
        // follows.
        if (success) {
            // Remove the item (unless in creative mode)
            if (!user.method_31549().field_7477) {
                // Takes exactly one item from the stack in the hand that was used.
                stack.method_7934(1)
            }

            // Play sound effect
            world.method_8396(
                null,
                user.method_24515(),
                class_3417.field_14709,
                class_3419.field_15248,
                1.0f,
                1.0f
            )

            // Message to player
            user.method_7353(
                class_2561.method_43470("Your Spectral Pal power has increased to level " + (currentLevel + 1) + "!")
                    .method_27692(class_124.field_1076), true
            )

            return class_1269.field_5812
        }

        return class_1269.field_5814
    }
}
