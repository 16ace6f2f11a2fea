/*
 * Runs delayed server work and grants rewards for three jujutsucraft advancements. Tasks sit in a
 * shared list guarded by its own lock: queueTask appends to it, and the end-of-tick handler counts
 * each task down, running and dropping it when it reaches zero. The advancement handler queues the
 * reward commands for the two grade advancements with a 60-tick delay and runs those for the
 * finger advancement at once.
 */
package com.obsavio.jjkxepicfight.handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 处理延时任务、特定进度成就奖励等逻辑
 */
public class GradeUpHandler {

    // 待执行的服务端延时任务
    private static final List<PendingTask> PENDING_TASKS = new ArrayList<>();

    private static class PendingTask {
        int ticksRemaining;
        Runnable runnable;

        PendingTask(int ticksRemaining, Runnable runnable) {
            this.ticksRemaining = ticksRemaining;
            this.runnable = runnable;
        }
    }

    public static void queueTask(int delayTicks, Runnable runnable) {
        synchronized (PENDING_TASKS) {
            PENDING_TASKS.add(new PendingTask(delayTicks, runnable));
        }
    }

    // 服务端Tick事件，延时任务
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        synchronized (PENDING_TASKS) {
            Iterator<PendingTask> iterator = PENDING_TASKS.iterator();
            while (iterator.hasNext()) {
                PendingTask task = iterator.next();
                // The decrement comes first, so a delay of 60 runs at the end of the 60th server
                // tick and a delay of 0 or less runs on the next one.
                task.ticksRemaining--;
                if (task.ticksRemaining <= 0) {
                    try {
                        // Exceptions from a task are swallowed, and the task is removed either
                        // way, so it never runs twice.
                        task.runnable.run();
                    } catch (Exception e) {
                    }
                    iterator.remove();
                }
            }
        }
    }

    // 特定进度成就处理
    @SubscribeEvent
    public void onAdvancement(AdvancementEvent.AdvancementEarnEvent event) {
        Player player = event.getEntity();
        // Client copies of the event are ignored, so commands run only on the server.
        if (player.m_9236_().m_5776_()) return;

        String advancementId = event.getAdvancement().m_138327_().toString();

        if (advancementId.equals("jujutsucraft:sorcerer_grade_1")) {
            queueTask(60, () -> {
                runCommand(player, "give @s effs:hand_combat 1");
                runCommand(player, "playsound ui.toast.challenge_complete master @s");
            });
        } else if (advancementId.equals("jujutsucraft:sorcerer_grade_special")) {
            queueTask(60, () -> {
                runCommand(player, "give @s effs:hand_combat 1");
                runCommand(player, "playsound entity.generic.explode master @s");
            });
        } else if (advancementId.equals("jujutsucraft:sukuna_finger_15")) {
            runCommand(player, "give @s effs:hand_combat 1");
            runCommand(player, "playsound jujutsucraft:piano_horror master @s");
        }
    }

    // 服务器指令执行
    private void runCommand(Player player, String command) {
        if (player.m_20194_() != null) {
            // The command source is built from the player with permission level 4 and suppressed
            // output, so @s targets that player; nothing runs without a server.
            player.m_20194_().m_129892_().m_230957_(
                    player.m_20203_().m_81325_(4).m_81324_(),
                    command
            );
        }
    }
}
