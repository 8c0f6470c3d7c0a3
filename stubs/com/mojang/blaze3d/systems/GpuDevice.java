/* Stand-in for the host's GpuDevice: only the members this mod calls. */
package com.mojang.blaze3d.systems;

public class GpuDevice {
    public CommandEncoder createCommandEncoder() { return new CommandEncoder(); }
}
