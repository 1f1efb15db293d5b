// Stand-in for Minecraft/Forge's net.minecraft.client.renderer.MultiBufferSource: only what DawnSword calls, with plain real behaviour.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    // host-facing: a buffer source that records every model drawn into it
    class Recorder implements MultiBufferSource {
        public record Draw(String model, RenderType type, int packedLight, int packedOverlay) {}

        public final List<Draw> draws = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return (model, light, overlay, r, g, b, a) -> draws.add(new Draw(model, type, light, overlay));
        }
    }
}
