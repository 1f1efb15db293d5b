// Stand-in for Minecraft/Forge's com.mojang.blaze3d.vertex.PoseStack: only what DawnSword calls, with plain real behaviour.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class PoseStack {
    // one pose: p' = scale * p + offset
    private static final class Pose {
        /**
         * A pose here holds only per-axis scale and offset, unlike Minecraft's PoseStack, whose
         * entries keep a 4x4 pose matrix and a normal matrix, so no rotation can be represented.
         */
        double sx = 1, sy = 1, sz = 1, tx, ty, tz;

        Pose copy() {
            Pose p = new Pose();
            p.sx = sx; p.sy = sy; p.sz = sz; p.tx = tx; p.ty = ty; p.tz = tz;
            return p;
        }
    }

    private final Deque<Pose> stack = new ArrayDeque<>();
    // host-facing: every operation, in order
    public final List<String> ops = new ArrayList<>();

    public PoseStack() {
        stack.push(new Pose());
    }

    public void push() {
        ops.add("push");
        stack.push(stack.peek().copy());
    }

    public void pop() {
        ops.add("pop");
        if (stack.size() == 1) throw new IllegalStateException("pop on an empty pose stack");
        stack.pop();
    }

    public void translate(double x, double y, double z) {
        ops.add("translate " + x + " " + y + " " + z);
        Pose p = stack.peek();
        p.tx += p.sx * x;
        p.ty += p.sy * y;
        p.tz += p.sz * z;
    }

    public void m_85841_(float x, float y, float z) {
        ops.add("scale " + x + " " + y + " " + z);
        Pose p = stack.peek();
        p.sx *= x;
        p.sy *= y;
        p.sz *= z;
    }

    // where a point drawn now lands
    public int x(int x) {
        Pose p = stack.peek();
        return (int) Math.round(p.sx * x + p.tx);
    }

    public int y(int y) {
        Pose p = stack.peek();
        return (int) Math.round(p.sy * y + p.ty);
    }
}
