package com.example.dawnsword.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 分身操控状态管理
 * 客户端静态类，管理当前玩家是否正在操控暗骑士分身
 */
@OnlyIn(Dist.CLIENT)
public class CloneControlState {

    /** 是否正在操控某个暗骑士分身 */
    public static boolean isControllingClone = false;

}
