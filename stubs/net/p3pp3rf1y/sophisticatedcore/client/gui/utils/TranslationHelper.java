/* Stand-in for the host's TranslationHelper: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.client.gui.utils;

/** Builds translation keys under the core library's "gui.sophisticatedcore.upgrades." prefix. */
public class TranslationHelper {
	public static final TranslationHelper INSTANCE = new TranslationHelper("sophisticatedcore");

	private final String modId;

	public TranslationHelper(String modId) {
		this.modId = modId;
	}

	private String translUpgradesGui(String key) {
		return "gui." + modId + ".upgrades." + key;
	}

	public String translUpgradeButton(String buttonName) {
		return translUpgradesGui("buttons." + buttonName);
	}

	public String translUpgradeControl(String controlName) {
		return translUpgradesGui("controls." + controlName);
	}
}
