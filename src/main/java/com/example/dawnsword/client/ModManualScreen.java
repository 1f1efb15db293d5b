/*
 * Shows a paged in-game manual on a client screen, drawing one page at a time from a static list
 * of string arrays (fifteen pages of § colour-coded text). currentPage selects the page to draw.
 * Two buttons, the left/right and A/D keys, and the scroll wheel all change it, and each checks
 * the bounds first and then calls updateButtons so the buttons' f_93623_ flags match the new page.
 * m_7856_ creates and registers the buttons and has to run before any page turn, because
 * updateButtons dereferences them. m_88315_ works out the same centred layout on every frame and
 * draws the panel, border, heading, page lines and page counter.
 */
package com.example.dawnsword.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * 黎明之剑模组说明书画面
 */
public class ModManualScreen extends Screen {

    /**
     * Zero-based index into PAGES, shown to the reader as currentPage + 1. Every change is
     * guarded, so it stays between 0 and PAGES.size() - 1.
     */
    private int currentPage = 0;
    /**
     * Both buttons stay null until m_7856_ builds them, and updateButtons reads them without a
     * null check.
     */
    private Button prevButton;
    private Button nextButton;

    // 书籍尺寸
    private static final int PAGE_WIDTH = 320;
    /**
     * Used for vertical centring, for the button row 5 pixels below the panel, for the page
     * counter 14 pixels above the bottom edge, and for the line-spacing budget.
     */
    private static final int PAGE_HEIGHT = 220;
    /**
     * Upper bound only: m_88315_ lowers the spacing when a page has too many lines to fit at 11
     * pixels each.
     */
    private static final int LINE_HEIGHT = 11;
    /**
     * Left inset of the text, and also the inset on both ends of the divider line under the
     * heading.
     */
    private static final int MARGIN_X = 20;
    /**
     * Text begins 28 pixels below the panel top, which is 8 pixels under the divider drawn at
     * pageY + 19.
     */
    private static final int MARGIN_Y = 28;

    // ── 页面内容 ─────────────────────────────────────────────────────────────
    private static final List<String[]> PAGES = new ArrayList<>();
    static {
        // 第1页：封面
        PAGES.add(new String[]{
            "§6§l═══ 黎明之剑指南 ═══",
            "",
            "§r欢迎来到黎明之剑世界！",
            "",
            "本mod添加了6把独特武器、",
            "2套可升级的骑士套装、",
            "碎片充能系统等丰富内容。",
            "",
            "§7共15页，按顺序阅读。",
            "§7左/右键或滚轮翻页。",
            "§7祝你旅途愉快！"
        });

        // 第2页：武器一览1
        PAGES.add(new String[]{
            "§6§l══ 武器篇（上）══",
            "",
            "§2§l治愈之剑 §r(木剑)",
            "攻击僵尸村民启动治愈转化",
            "",
            "§b§l愈铁之剑 §r(铁剑)",
            "每2秒修复背包内所有工具",
            "1点耐久（手持生效）",
            "",
            "§9§l闪耀之剑 §r(钻石剑)",
            "永久防火+夜视效果",
            "15格内亡灵生物不攻击你",
            "普通怪物恐惧逃跑"
        });

        // 第3页：武器一览2
        PAGES.add(new String[]{
            "§6§l══ 武器篇（下）══",
            "",
            "§6§l荣耀之剑 §r(下界合金)",
            "防火+夜视+亡灵不攻击",
            "攻击10%概率回血5秒",
            "死亡消耗15%耐久满血复活",
            "",
            "§d§l黎明之剑 §r(钻石级)",
            "10点攻击+以上全部效果",
            "+恐惧光环(怪物逃跑)",
            "",
            "§4§l腐败之剑 §r(下界合金)",
            "夜视+防火+免疫中毒凋零",
            "右键召唤8怪物作战(见P13)"
        });

        // 第4页：基础套装效果
        PAGES.add(new String[]{
            "§a§l══ 基础套装效果 ══",
            "",
            "§b§l黎明套装（4件齐全）",
            "• 永久生命恢复 III",
            "• 每60秒获45秒吸收 V",
            "• 免疫摔落伤害与虚弱",
            "• 受击触发:",
            "  10%概率→10秒无敌",
            "  20%概率→5秒无敌",
            "  70%概率→触发荆棘",
            "",
            "§4§l腐败套装（4件齐全）",
            "• 10格内生物虚弱 III",
            "• 攻击造成2%~35%目标",
            "  最大生命伤害",
            "• 10%概率无视致命伤5秒"
        });

        // 第5页：Lv.10-50 被动
        PAGES.add(new String[]{
            "§e§l══ 黎明骑士·被动1 ══",
            "",
            "§e§lLv.10 §r骑士的精神",
            "血量<30%获得生命恢复V",
            "血量<60%获得生命恢复II",
            "（持续10秒自动刷新）",
            "",
            "§e§lLv.30 §r骑士的不败",
            "每60秒自动获得500点",
            "伤害吸收护盾，持续45秒",
            "",
            "§e§lLv.50 §r骑士的不屈",
            "永久获得夜视+防火",
            "+抗性提升效果"
        });

        // 第6页：Lv.70-90 被动
        PAGES.add(new String[]{
            "§e§l══ 黎明骑士·被动2 ══",
            "",
            "§e§lLv.70 §r骑士之道",
            "属性大幅提升：",
            "• +50 最大生命值",
            "• +40 护甲值",
            "• +300% 移动速度",
            "• +4 攻击速度",
            "• +45% 伤害加成",
            "",
            "§e§lLv.90 §r最后一步",
            "每5秒对25格内敌对生物",
            "造成自身最大生命0.1%伤害",
            "每30秒使范围内敌人着火"
        });

        // 第7页：Lv.20-60 主动1
        PAGES.add(new String[]{
            "§e§l══ 黎明骑士·主动1 ══",
            "",
            "§e§lLv.20 §r圣光 §7[Z键]",
            "前方锥形(~60°)区域释放",
            "圣光伤害+虚弱+缓慢",
            "CD: 20s (黎明中3s)",
            "",
            "§e§lLv.40 §r祝福 §7[X键]",
            "吸取敌人力量增强自身",
            "+HP/+ATK/+SPD/跳×3",
            "获时运III·幸运III·抢夺V",
            "持续60秒 CD:75s",
            "",
            "§e§lLv.60 §r沉默 §7[C键]",
            "召唤钻石剑打击敌对",
            "命中越多无敌越长 CD:60s"
        });

        // 第8页：Lv.80-100 主动2
        PAGES.add(new String[]{
            "§e§l══ 黎明骑士·主动2 ══",
            "",
            "§e§lLv.80 §r骑士之爱 §7[V键]",
            "15格范围持续55秒",
            "每秒治疗友方10%最大生命",
            "对敌对造成5%最大生命伤",
            "(亡灵双倍伤害)",
            "CD: 80s (黎明中3s)",
            "",
            "§e§lLv.100 §r黎明时刻 §7[B键]",
            "护甲999+韧性100！",
            "全正面buff+飞行能力",
            "设为白天正午晴天",
            "全技能CD固定为3秒",
            "持续120s 手关15s/超时300s"
        });

        // 第9页：暗黑被动1
        PAGES.add(new String[]{
            "§5§l══ 黑暗骑士·被动1 ══",
            "",
            "§5§lLv.10 §r堕落的腐败",
            "敌对生物不再主动攻击你",
            "（被标记为友军）",
            "",
            "§5§lLv.30 §r黑暗吸取",
            "每60秒吸取10格内所有",
            "生物15%最大生命",
            "回复其中一半给自己",
            "每次命中额外+5腐败度",
            "",
            "§5§lLv.50 §r黑暗的不屈",
            "永久夜视+防火效果",
            "死亡消耗100腐败度满血复活"
        });

        // 第10页：暗黑被动2
        PAGES.add(new String[]{
            "§5§l══ 黑暗骑士·被动2 ══",
            "",
            "§5§lLv.70 §r黑暗的加护",
            "属性大幅提升：",
            "• +55 最大生命值",
            "• +40 护甲值",
            "• +200% 移动速度",
            "• +45% 技能伤害加成",
            "• 击杀敌人+2腐败度",
            "",
            "§5§lLv.90 §r距离神最近的一步",
            "每120秒自动激活：",
            "获得30秒无敌+飞行",
            "（无需手动操作）"
        });

        // 第11页：暗黑主动1
        PAGES.add(new String[]{
            "§5§l══ 黑暗骑士·主动1 ══",
            "",
            "§5§lLv.20 §r腐败的侦查 §7[Z]",
            "召唤分身（消耗15腐败度）",
            "§c右键分身§r进入控制模式！",
            "飞行移动+屏幕中央准心",
            "控制60秒 每秒-1腐败度",
            "按 §7K键 §r退出控制",
            "CD: 20秒",
            "",
            "§5§lLv.40 §r腐蚀之气 §7[X]",
            "半径12格释放凋零毒雾",
            "(凋零+中毒+黑暗)",
            "持续25秒 CD:40s",
            "",
            "§5§lLv.60 §r死灵召唤 §7[C]",
            "瞬移5格+范围伤害+标记",
            "目标死亡召亡灵 CD:30s"
        });

        // 第12页：暗黑主动2
        PAGES.add(new String[]{
            "§5§l══ 黑暗骑士·主动2 ══",
            "",
            "§5§lLv.80 §r黑暗降临 §7[V]",
            "15格范围持续55秒",
            "削弱圈内所有敌人属性",
            "(虚弱+缓慢=-10%属性)",
            "自身获得生命恢复V",
            "CD: 80秒",
            "",
            "§5§lLv.100 §r黑暗时刻 §7[B]",
            "§l终极技能！",
            "+200HP/+600甲/+150韧性",
            "全正面buff+飞行能力",
            "改为黑夜+雷雨天气",
            "清除所有技能冷却！",
            "每秒+10腐败度 持续120秒",
            "手动关15s/超时300sCD"
        });

        // 第13页：碎片充能系统
        PAGES.add(new String[]{
            "§d§l══ 碎片充能系统 ══",
            "",
            "§b§l黎明碎片",
            "充能条件（需同时满足）：",
            "• 放入物品展示框中",
            "• 所在位置为白天",
            "• 天空光照等级 ≥ 10",
            "",
            "§4§l腐败碎片",
            "充能条件（需同时满足）：",
            "• 放入物品展示框中",
            "• Y坐标低于 -20",
            "• 天空光照 = 0（完全黑暗）",
            "",
            "§6充能槽：共12格",
            "每格需要2分钟",
            "手持碎片可查看进度条"
        });

        // 第14页：操作指南
        PAGES.add(new String[]{
            "§3§l══ 操作指南 ══",
            "",
            "§e黎明骑士技能键：",
            "§7[Z] §r圣光 (Lv.20)",
            "§7[X] §r祝福 (Lv.40)",
            "§7[C] §r沉默 (Lv.60)",
            "§7[V] §r骑士之爱 (Lv.80)",
            "§7[B] §r黎明时刻 (Lv.100)",
            "",
            "§5黑暗骑士技能键：",
            "§7[Z] §r腐败侦查 (Lv.20)",
            "§7[X] §r腐蚀之气 (Lv.40)",
            "§7[C] §r死灵召唤 (Lv.60)",
            "§7[V] §r黑暗降临 (Lv.80)",
            "§7[B] §r黑暗时刻 (Lv.100)",
            "§7[K] §r退出分身控制"
        });

        // 第15页：管理员指令
        PAGES.add(new String[]{
            "§6§l══ 管理员指令 ══",
            "",
            "§e以下指令需要OP权限（2级）",
            "",
            "§a§l黎明骑士升满100级：",
            "§f/dawnsword dawn_max",
            "§7（升自己到100级）",
            "",
            "§f/dawnsword dawn_max <玩家名>",
            "§7（升指定玩家到100级）",
            "",
            "§5§l黑暗骑士升满100级：",
            "§f/dawnsword dark_max",
            "§7（升自己到100级）",
            "",
            "§f/dawnsword dark_max <玩家名>",
            "§7（升指定玩家到100级）",
            "",
            "§7穿戴套装后击杀敌对生物",
            "§7获得经验来自然升级"
        });
    }

    /**
     * The page index starts at 0, so each new instance opens on the cover page.
     */
    public ModManualScreen() {
        super(Component.m_237113_("黎明之剑指南"));
    }

    @Override
    protected void m_7856_() {
        // The panel is centred and then lifted 10 pixels to make room for the buttons. For an
        // f_96544_ of 480, (480 - 220) / 2 - 10 = 120, which puts the buttons at 120 + 220 + 5 =
        // 345. This formula is repeated in m_88315_ and both copies must stay the same.
        int pageY = (this.f_96544_ - PAGE_HEIGHT) / 2 - 10;
        int btnY = pageY + PAGE_HEIGHT + 5;

        // 95 pixels wide starting at centre - 105, so it ends 10 pixels left of centre. The next
        // button starts 10 pixels right of centre, leaving a 20-pixel gap that is symmetric about
        // the middle.
        prevButton = Button.m_253074_(Component.m_237113_("◀ 上一页"), btn -> {
            if (currentPage > 0) { currentPage--; updateButtons(); }
        }).m_252987_(this.f_96543_ / 2 - 105, btnY, 95, 20).m_253136_();

        // The guard uses PAGES.size(), so adding or removing pages needs no change here.
        nextButton = Button.m_253074_(Component.m_237113_("下一页 ▶"), btn -> {
            if (currentPage < PAGES.size() - 1) { currentPage++; updateButtons(); }
        }).m_252987_(this.f_96543_ / 2 + 10, btnY, 95, 20).m_253136_();

        // The buttons are only added here, so they exist only on this screen after m_7856_ runs.
        this.m_142416_(prevButton);
        this.m_142416_(nextButton);
        // Sets the starting flags; on page 0 only the forward button gets true.
        updateButtons();
    }

    private void updateButtons() {
        // Each flag is true when a page exists in that direction. On the first page prev gets
        // false, and on the last page next gets false.
        prevButton.f_93623_ = currentPage > 0;
        nextButton.f_93623_ = currentPage < PAGES.size() - 1;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Runs before any panel drawing, so everything drawn below is layered above what it
        // produces.
        this.m_280273_(graphics);
        // Same centring as m_7856_. If the two formulas differ, the buttons no longer sit under
        // the panel.
        int pageX = (this.f_96543_ - PAGE_WIDTH) / 2;
        int pageY = (this.f_96544_ - PAGE_HEIGHT) / 2 - 10;

        // 绘制书籍背景（深灰色）
        graphics.m_280509_(pageX, pageY, pageX + PAGE_WIDTH, pageY + PAGE_HEIGHT, 0xFF2A2A2A);
        // 外边框（灰色）
        int border = 0xFF666666;
        // The four one-pixel strips lie inside the panel rectangle along its top, bottom, left and
        // right edges, so the border never widens the 320 by 220 area.
        graphics.m_280509_(pageX, pageY, pageX + PAGE_WIDTH, pageY + 1, border);
        graphics.m_280509_(pageX, pageY + PAGE_HEIGHT - 1, pageX + PAGE_WIDTH, pageY + PAGE_HEIGHT, border);
        graphics.m_280509_(pageX, pageY, pageX + 1, pageY + PAGE_HEIGHT, border);
        graphics.m_280509_(pageX + PAGE_WIDTH - 1, pageY, pageX + PAGE_WIDTH, pageY + PAGE_HEIGHT, border);
        // 装饰标题线
        graphics.m_280653_(this.f_96547_, Component.m_237113_("§6§l黎明之剑指南"),
            this.f_96543_ / 2, pageY + 7, 0xFFFFFFFF);
        // The divider is inset by MARGIN_X on both ends, so it matches the width of the text
        // column.
        graphics.m_280509_(pageX + MARGIN_X, pageY + 19, pageX + PAGE_WIDTH - MARGIN_X, pageY + 20, border);

        // 绘制页面内容
        String[] lines = PAGES.get(currentPage);
        // Spacing comes from a budget of 220 - 14 - 28 = 178 pixels. An 11-line page gets 178 / 11
        // = 16, which is capped to 11. A 17-line page gets 10, and the 20-line command page gets
        // 8, so its last line starts at 28 + 19 × 8 = 180, above the counter at 206.
        int y = pageY + MARGIN_Y;
        // 行数多的页面压缩行距，使内容停在页码上方
        int lineHeight = Math.min(LINE_HEIGHT, (PAGE_HEIGHT - 14 - MARGIN_Y) / lines.length);
        for (String line : lines) {
            // Each string is drawn whole, with no wrapping, so long lines need to fit within 280
            // pixels (320 minus both margins) on their own.
            graphics.m_280430_(this.f_96547_, Component.m_237113_(line),
                pageX + MARGIN_X, y, 0xFFFFFFFF);
            y += lineHeight;
        }

        // 页码
        graphics.m_280653_(this.f_96547_,
            Component.m_237113_("§7" + (currentPage + 1) + " / " + PAGES.size()),
            this.f_96543_ / 2, pageY + PAGE_HEIGHT - 14, 0xFFFFFFFF);
        // The superclass call comes after the page is drawn, so whatever it paints is layered over
        // the panel and text.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Left arrow or A moves back one page. On the first page nothing changes, but the key is
        // still consumed.
        if (keyCode == GLFW.GLFW_KEY_LEFT || keyCode == GLFW.GLFW_KEY_A) {
            if (currentPage > 0) { currentPage--; updateButtons(); }
            // Returning true even at a boundary keeps these keys from reaching the superclass
            // handler.
            return true;
        }
        // Right arrow or D moves forward one page, limited to the last page in the same way.
        if (keyCode == GLFW.GLFW_KEY_RIGHT || keyCode == GLFW.GLFW_KEY_D) {
            if (currentPage < PAGES.size() - 1) { currentPage++; updateButtons(); }
            return true;
        }
        // Every other key is passed through unchanged.
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // A positive delta turns back and a negative delta turns forward. A delta of exactly zero
        // does nothing.
        if (delta > 0 && currentPage > 0) { currentPage--; updateButtons(); }
        else if (delta < 0 && currentPage < PAGES.size() - 1) { currentPage++; updateButtons(); }
        // Returns true whether or not the page changed, so scroll input is consumed at the first
        // and last pages too.
        return true;
    }

    @Override
    public boolean m_7043_() { return false; }
}
