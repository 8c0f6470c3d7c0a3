/* Stand-in for the host's ModFluids: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.init;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;

public class ModFluids {
	/** Fluids holding experience, whichever mod adds them. */
	public static final TagKey<Fluid> EXPERIENCE_TAG = TagKey.create(Registries.FLUID, Identifier.fromNamespaceAndPath("c", "experience"));

	private static final Fluid XP = Registry.register(BuiltInRegistries.FLUID,
			Identifier.fromNamespaceAndPath("sophisticatedcore", "xp_still"), new Fluid().addTag(EXPERIENCE_TAG));

	/** The still experience fluid. */
	public static final Supplier<Fluid> XP_STILL = () -> XP;
}
