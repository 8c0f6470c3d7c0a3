/* Stand-in for the host's RegisterRangeSelectItemModelPropertyEvent: only the members this mod calls. */
package net.neoforged.neoforge.client.event;

import com.mojang.serialization.MapCodec;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;

public class RegisterRangeSelectItemModelPropertyEvent extends Event {
	private final Map<Identifier, MapCodec<? extends RangeSelectItemModelProperty>> registered = new LinkedHashMap<>();

	public void register(Identifier id, MapCodec<? extends RangeSelectItemModelProperty> codec) {
		registered.put(id, codec);
	}

	public Map<Identifier, MapCodec<? extends RangeSelectItemModelProperty>> registered() {
		return registered;
	}
}
