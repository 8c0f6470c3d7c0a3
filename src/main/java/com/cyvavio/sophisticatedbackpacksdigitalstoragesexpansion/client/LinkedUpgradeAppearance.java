/*
 * Drives the item model of linked upgrades. modelState picks a network index from the stack's
 * endpoint binding, or switches to a per-item canvas sprite while a link animation plays. During
 * the animation each Canvas loads a vertical strip image for the from-to network pair and copies
 * the current frame into the canvas sprite's place in the item atlas. Uploads happen only on the
 * render thread. Requests made elsewhere are parked in pendingFrame and drained by
 * uploadPendingFrames before each rendered frame. CANVASES is a ConcurrentHashMap shared by all
 * these paths.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.logging.LogUtils;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.EndpointBinding;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalLong;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RenderFrameEvent;

import org.slf4j.Logger;

public final class LinkedUpgradeAppearance {
	private static final Logger LOGGER = LogUtils.getLogger();
	private static final List<String> NETWORKS = List.of("ae2", "refinedstorage", "toms_storage", "scc",
			"integrateddynamics");
	private static final Identifier NETWORK_PROPERTY = id("network");
	private static final Identifier LINK_FRAME_PROPERTY = id("link_frame");

	// {start frame, end frame, start ms, duration ms, easing}
	// easing: 0 = ease-in-out cubic, 1 = ease-out cubic
	private static final int EASE_IN_OUT = 0;
	private static final int EASE_OUT = 1;
	/**
	 * The phases run back to back: frames 0 to 10 over 0 to 380 ms, 10 to 14 over 380 to 660 ms,
	 * and 14 to 24 over 720 to 1080 ms, so frame 14 holds from 660 to 720 ms.
	 */
	private static final int[][] PHASES = {
			{0, 10, 0, 380, EASE_IN_OUT},
			{10, 14, 380, 280, EASE_OUT},
			{14, 24, 720, 360, EASE_IN_OUT}
	};
	/**
	 * 720 + 360 = 1080 ms, after which frameAt reports no animation.
	 */
	private static final float DURATION = PHASES[2][2] + PHASES[2][3];
	private static final Map<Item, Canvas> CANVASES = new ConcurrentHashMap<>();

	private LinkedUpgradeAppearance() {}

	/**
	 * Registers the link animation canvas used for the given item.
	 */
	public static void register(Item item, String itemName) {
		CANVASES.put(item, new Canvas(itemName));
	}

	static float modelState(ItemStack stack) {
		// Items that were never registered get a canvas named after their registry path.
		Canvas canvas = CANVASES.computeIfAbsent(stack.getItem(),
				item -> new Canvas(BuiltInRegistries.ITEM.getKey(item).getPath()));
		// 6 selects the canvas model. Otherwise the value is the network index from 0 to 5.
		return canvas.show(stack) ? 6.0F : networkIndex(stack);
	}

	static void uploadPendingFrames(RenderFrameEvent.Pre event) {
		// Uploads write to the GPU atlas texture, so they may only run on the render thread.
		if (!RenderSystem.isOnRenderThread()) {
			return;
		}
		CANVASES.values().forEach(Canvas::uploadPendingFrame);
	}

	public static boolean isAnimating(ItemStack stack) {
		// Uses containsKey so this check never creates a canvas, unlike modelState.
		return CANVASES.containsKey(stack.getItem()) && networkIndex(stack) != 0 && frameAt(stack) >= 0;
	}

	static int networkIndex(ItemStack stack) {
		// A backend missing from NETWORKS gives indexOf -1, so plus one it becomes 0, the same as
		// unlinked.
		return EndpointBinding.read(stack).map(endpoint -> NETWORKS.indexOf(endpoint.backendId()) + 1).orElse(0);
	}

	private static int frameAt(ItemStack stack) {
		ClientLevel level = Minecraft.getInstance().level;
		OptionalLong linkedAt = EndpointBinding.linkedAt(stack);
		if (level == null || linkedAt.isEmpty()) {
			return -1;
		}
		// Game ticks are converted to milliseconds at 50 per tick, and the partial tick smooths
		// the motion. For example, 10 ticks after linking with no partial tick gives 500 ms.
		float ms = (level.getGameTime() - linkedAt.getAsLong()
				+ Minecraft.getInstance().getDeltaTracker().getGameTimeDeltaPartialTick(false)) * 50;
		if (ms < 0 || ms >= DURATION) {
			return -1;
		}
		float frame = 0;
		// Each started phase overwrites frame, so the last phase reached wins. For 500 ms, phase
		// one gives frame 10. Phase two has t = 120 / 280 ≈ 0.43 and eased ≈ 0.81, giving frame ≈
		// 13.25. Phase three has not started, and rounding gives 13.
		for (int[] phase : PHASES) {
			if (ms < phase[2]) {
				break;
			}
			float t = Math.min(1, (ms - phase[2]) / phase[3]);
			// Ease-out is 1 - (1 - t)³. Ease-in-out is 4t³ for the first half and 1 - (2 - 2t)³ /
			// 2 for the second.
			float eased = phase[4] == EASE_OUT ? 1 - cube(1 - t)
					: t < 0.5F ? 4 * t * t * t : 1 - cube(-2 * t + 2) / 2;
			frame = phase[0] + (phase[1] - phase[0]) * eased;
		}
		return Math.round(frame);
	}

	private static String stripKey(String backend) {
		// Gives the strip file name part, so a strip name looks like "unlinked_to_ae2" or
		// "id_to_scc".
		return backend.equals("integrateddynamics") ? "id" : backend;
	}

	private static float cube(float value) {
		return value * value * value;
	}

	private static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath("sophisticated_backpacks_digital_storages_expansion", path);
	}

	private static final class Canvas {
		private final String itemName;
		private final Identifier spriteId;
		private final Map<String, Optional<NativeImage>> strips = new HashMap<>();
		private final AtomicReference<FrameRequest> pendingFrame = new AtomicReference<>();
		private TextureAtlasSprite sprite;
		/**
		 * Holds the "strip#frame" key of the last upload, and the empty string until the first
		 * one.
		 */
		private String uploaded = "";

		private Canvas(String itemName) {
			this.itemName = itemName;
			spriteId = id("item/" + itemName + "_link_canvas");
		}

		boolean show(ItemStack stack) {
			int network = networkIndex(stack);
			int frame = frameAt(stack);
			if (network == 0 || frame < 0) {
				return false;
			}

			// An unknown or missing source network is shown as coming from "unlinked".
			String from = EndpointBinding.linkedFrom(stack).filter(NETWORKS::contains).orElse("unlinked");
			String strip = stripKey(from) + "_to_" + stripKey(NETWORKS.get(network - 1));
			FrameRequest request = new FrameRequest(strip, frame);
			if (RenderSystem.isOnRenderThread()) {
				// Clears any queued request so an older one cannot overwrite this frame at the
				// next drain.
				pendingFrame.set(null);
				upload(request);
			} else {
				// Off the render thread: the upload happens at the start of the next rendered frame.
				pendingFrame.set(request);
			}
			return true;
		}

		private void uploadPendingFrame() {
			FrameRequest request = pendingFrame.getAndSet(null);
			if (request != null) {
				upload(request);
			}
		}

		private void upload(FrameRequest request) {
			String key = request.strip + "#" + request.frame;
			// Repeating the same strip and frame skips the GPU write.
			if (key.equals(uploaded)) {
				return;
			}

			Optional<NativeImage> image = strip(request.strip);
			if (image.isEmpty()) {
				return;
			}

			TextureAtlas atlas = Minecraft.getInstance().getAtlasManager().getAtlasOrThrow(AtlasIds.ITEMS);
			TextureAtlasSprite current = atlas.getSprite(spriteId);
			// A different sprite object, including the first call while sprite is null, means the
			// atlas was rebuilt. Cached images are then closed, the cache is cleared and the strip
			// is loaded again.
			if (current != sprite) {
				sprite = current;
				uploaded = "";
				strips.values().forEach(value -> value.ifPresent(NativeImage::close));
				strips.clear();
				image = strip(request.strip);
				if (image.isEmpty()) {
					return;
				}
			}

			GpuTexture atlasTexture = atlas.getTexture();
			// Converts the sprite's UV corner to pixel coordinates in the atlas.
			int textureX = Math.round(sprite.getU0() * atlasTexture.getWidth(0));
			int textureY = Math.round(sprite.getV0() * atlasTexture.getHeight(0));
			// Copies a sprite-sized block from the strip, starting at column 0 and row frame * 16,
			// onto the sprite's area of the atlas.
			RenderSystem.getDevice().createCommandEncoder().writeToTexture(atlasTexture, image.get(), 0, 0, textureX,
					textureY, sprite.contents().width(), sprite.contents().height(), 0, request.frame * 16);
			uploaded = key;
		}

		private Optional<NativeImage> strip(String name) {
			// A missing or unreadable strip is cached as empty, so it is not retried until the
			// next atlas change clears the cache.
			return strips.computeIfAbsent(name, key -> {
				Identifier location = id("textures/link_animation/" + itemName + "/" + key + ".png");
				Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(location);
				if (resource.isEmpty()) {
					return Optional.empty();
				}
				try (InputStream input = resource.get().open()) {
					return Optional.of(NativeImage.read(input));
				} catch (IOException exception) {
					LOGGER.warn("Could not read link animation {}", location, exception);
					return Optional.empty();
				}
			});
		}
	}

	private record FrameRequest(String strip, int frame) {}
}
