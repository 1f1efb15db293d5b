// Stand-in for Minecraft/Forge's net.minecraft.world.phys.Vec3: only what DawnSword calls, with plain real behaviour.
package net.minecraft.world.phys;

/**
 * Offers only the basic vector arithmetic of the game's class.
 */
public class Vec3 {
    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
    }

    public Vec3 m_82520_(double x, double y, double z) {
        return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z);
    }

    public Vec3 m_82549_(Vec3 v) {
        return m_82520_(v.f_82479_, v.f_82480_, v.f_82481_);
    }

    public Vec3 m_82546_(Vec3 v) {
        return m_82520_(-v.f_82479_, -v.f_82480_, -v.f_82481_);
    }

    public Vec3 m_82490_(double factor) {
        return new Vec3(f_82479_ * factor, f_82480_ * factor, f_82481_ * factor);
    }

    public double m_82526_(Vec3 v) {
        return f_82479_ * v.f_82479_ + f_82480_ * v.f_82480_ + f_82481_ * v.f_82481_;
    }

    public Vec3 m_82541_() {
        double length = Math.sqrt(m_82526_(this));
        return length < 1.0E-4 ? new Vec3(0, 0, 0) : new Vec3(f_82479_ / length, f_82480_ / length, f_82481_ / length);
    }

    public double m_82557_(Vec3 v) {
        double dx = v.f_82479_ - f_82479_, dy = v.f_82480_ - f_82480_, dz = v.f_82481_ - f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3 v && Double.compare(v.f_82479_, f_82479_) == 0
                && Double.compare(v.f_82480_, f_82480_) == 0 && Double.compare(v.f_82481_, f_82481_) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(f_82479_) * 961 + Double.hashCode(f_82480_) * 31 + Double.hashCode(f_82481_);
    }

    @Override
    public String toString() {
        return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")";
    }
}
