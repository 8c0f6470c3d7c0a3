/* Stand-in for the host's RenderPipeline: only the members this mod calls. */
package com.mojang.blaze3d.pipeline;

/** A named drawing setup; the stand-in has no renderer, so only the name is kept. */
public class RenderPipeline {
	private final String location;

	public RenderPipeline(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}
}
