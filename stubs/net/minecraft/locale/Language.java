/* Stand-in for the host's Language: only the members this mod calls. */
package net.minecraft.locale;

public class Language {
}
