/* Stand-in for the host's RenderSystem: only the members this mod calls. */
package com.mojang.blaze3d.systems;

public class RenderSystem {
}
