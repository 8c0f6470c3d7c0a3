/* Stand-in for the host's RefillUpgradeWrapper: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.upgrades.refill;

import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;

public class RefillUpgradeWrapper {
	public enum TargetSlot implements StringRepresentable {
		ANY("any"), MAIN_HAND("main_hand"), OFF_HAND("off_hand"),
		TOOLBAR_1("toolbar_1"), TOOLBAR_2("toolbar_2"), TOOLBAR_3("toolbar_3"), TOOLBAR_4("toolbar_4"), TOOLBAR_5("toolbar_5"),
		TOOLBAR_6("toolbar_6"), TOOLBAR_7("toolbar_7"), TOOLBAR_8("toolbar_8"), TOOLBAR_9("toolbar_9");

		private final String name;

		TargetSlot(String name) { this.name = name; }

		@Override
		public String getSerializedName() { return name; }

		public TargetSlot next() { return values()[(ordinal() + 1) % values().length]; }

		public TargetSlot previous() { return values()[(ordinal() + values().length - 1) % values().length]; }

		/** Short label drawn on a filter slot. */
		public Component getAcronym() {
			return Component.translatable("gui.sophisticatedbackpacks.upgrades.refill.target_slot." + name + ".acronym");
		}

		public Component getDescription() {
			return Component.translatable("gui.sophisticatedbackpacks.upgrades.refill.target_slot." + name);
		}

		public static TargetSlot fromName(String name) {
			for (TargetSlot t : values()) if (t.name.equals(name)) return t;
			return ANY;
		}
	}
}
