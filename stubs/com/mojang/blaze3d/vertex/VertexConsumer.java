// Stand-in for Minecraft/Forge's com.mojang.blaze3d.vertex.VertexConsumer: only what DawnSword calls, with plain real behaviour.
package com.mojang.blaze3d.vertex;

// Takes what a model draws; the stand-in passes a description of each draw to its sink.
public interface VertexConsumer {
    void draw(String model, int packedLight, int packedOverlay, float red, float green, float blue, float alpha);
}
