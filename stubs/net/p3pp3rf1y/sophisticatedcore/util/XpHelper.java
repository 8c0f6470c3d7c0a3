/* Stand-in for the host's XpHelper: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.util;

import net.minecraft.world.entity.player.Player;

/** Experience to XP liquid at 20 mB per point, and a player's total points. */
public class XpHelper {
	private static final int LIQUID_PER_POINT = 20;

	private XpHelper() {}

	public static int experienceToLiquid(float experience) {
		return (int) (experience * LIQUID_PER_POINT);
	}

	public static float liquidToExperience(int liquid) {
		return (float) liquid / LIQUID_PER_POINT;
	}

	/** Points needed to go from level 0 to the start of the given level. */
	private static int getExperienceForLevel(int level) {
		if (level <= 0) return 0;
		if (level <= 16) return level * level + 6 * level;
		if (level <= 31) return (int) (2.5 * level * level - 40.5 * level + 360);
		return (int) (4.5 * level * level - 162.5 * level + 2220);
	}

	/** Points of the player's whole levels plus the points of the current level's progress. */
	public static int getPlayerTotalExperience(Player player) {
		return getExperienceForLevel(player.experienceLevel) + Math.round(player.experienceProgress * player.getXpNeededForNextLevel());
	}
}
