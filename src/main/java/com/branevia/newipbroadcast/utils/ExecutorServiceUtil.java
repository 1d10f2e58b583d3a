/*
 * Holds one static executor for each kind of background job. The UDP heartbeat gets a one-thread
 * scheduled pool, and terminal choice, search, selection, ripple, group selection, channel
 * interrupt and playback control each get a single-thread executor. The heartbeat pool is created
 * once and reused until it is closed. Each of the other getters shuts down the executor it last
 * handed out and returns a new one, so a new request for a kind stops the previous executor from
 * accepting tasks. Every close method calls shutdown and clears the field, so the next getter
 * builds a fresh executor.
 */
package com.branevia.newipbroadcast.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ExecutorServiceUtil {
    /**
     * Created only by its getter and cleared only by closeUdpHeartbeatExecutorService; with one
     * thread, scheduled heartbeat runs never overlap.
     */
    private static ScheduledExecutorService udpKeepHeartbeatExecutorService;
    private static ExecutorService chooseTerminalExecutorService;
    private static ExecutorService  searchTerminalExecutorService;
    private static ExecutorService  selectTerminalExecutorService;
    private static ExecutorService  waveExecutorService;
    private static ExecutorService  updateGroupSelectExecutorService;
    private static ExecutorService  channelInterruptExecutorService;
    private static ExecutorService  playTaskControlExecutorService;

    //开启定时发送心跳包
    public static ScheduledExecutorService getUdpKeepHeartbeatExecutorService() {
        // Reused while non-null, so every scheduleAtFixedRate call made before closing runs on
        // this one thread.
        if (udpKeepHeartbeatExecutorService == null) {
            udpKeepHeartbeatExecutorService = Executors.newScheduledThreadPool(1);
        }
        return udpKeepHeartbeatExecutorService;
    }

    /**
     * 选择终端
     */
    public static ExecutorService getChooseTerminalExecutorService() {
        // The old executor is shut down first; shutdown lets queued and running tasks finish, so
        // an earlier task may still be working while the new executor starts.
        closeChooseTerminalExecutorService();
        chooseTerminalExecutorService = Executors.newSingleThreadExecutor();
        return chooseTerminalExecutorService;
    }

    /**
     * 搜索终端
     */
    public static ExecutorService getSearchTerminalExecutorService() {
        closeSearchTerminalExecutorService();
        searchTerminalExecutorService = Executors.newSingleThreadExecutor();
        return searchTerminalExecutorService;
    }

    /**
     * 选择终端
     */
    public static ExecutorService getSelectTerminalExecutorService() {
        closeSelectTerminalExecutorService();
        selectTerminalExecutorService = Executors.newSingleThreadExecutor();
        return selectTerminalExecutorService;
    }

    /**
     * 选择波纹
     */
    public static ExecutorService getSelectWaveExecutorService() {
        // Called at each ripple start; closing it later does not cancel messages its task has
        // already posted to a Handler.
        closeWaveExecutorService();
        waveExecutorService = Executors.newSingleThreadExecutor();
        return waveExecutorService;
    }

    /**
     * 选中所有终端
     */
    public static ExecutorService getUpdateGroupSelectExecutorService() {
        closeUpdateGroupSelectExecutorService();
        updateGroupSelectExecutorService = Executors.newSingleThreadExecutor();
        return updateGroupSelectExecutorService;
    }

    /**
     * 终端中断
     */
    public static ExecutorService getChannelInterruptExecutorService() {
        closeChannelInterruptExecutorService();
        channelInterruptExecutorService = Executors.newSingleThreadExecutor();
        return channelInterruptExecutorService;
    }

    /**
     * 播放器状态控制
     */
    public static ExecutorService getPlayTaskControlExecutorService() {
        closePlayTaskControlExecutorService();
        playTaskControlExecutorService = Executors.newSingleThreadExecutor();
        return playTaskControlExecutorService;
    }

    /**
     * 关闭定时发送心跳包
     */
    public static void closeUdpHeartbeatExecutorService() {
        // shutdown also ends the fixed-rate heartbeat, because periodic tasks do not continue
        // after shutdown by default; clearing the field lets the getter build a new pool.
        if (udpKeepHeartbeatExecutorService != null && !udpKeepHeartbeatExecutorService.isShutdown()) {
            udpKeepHeartbeatExecutorService.shutdown();
            udpKeepHeartbeatExecutorService = null;
        }
    }

    /**
     * 关闭选择终端线程池
     */
    public static void closeChooseTerminalExecutorService() {
        if (chooseTerminalExecutorService != null) {
            // shutdown, not shutdownNow: tasks already queued still run, and a running task is not
            // interrupted.
            chooseTerminalExecutorService.shutdown();
            chooseTerminalExecutorService = null;
        }
    }

    /**
     * 关闭搜索终端线程池
     */
    public static void closeSearchTerminalExecutorService() {
        if (searchTerminalExecutorService != null) {
            searchTerminalExecutorService.shutdown();
            searchTerminalExecutorService = null;
        }
    }

    /**
     * 关闭选择终端线程池
     */
    public static void closeSelectTerminalExecutorService() {
        if (selectTerminalExecutorService != null) {
            selectTerminalExecutorService.shutdown();
            selectTerminalExecutorService = null;
        }
    }

    /**
     * 关闭选中所有终端线程池
     */
    public static void closeUpdateGroupSelectExecutorService() {
        if (updateGroupSelectExecutorService != null) {
            updateGroupSelectExecutorService.shutdown();
            updateGroupSelectExecutorService = null;
        }
    }

    /**
     * 关闭选择波纹线程池
     */
    public static void closeWaveExecutorService() {
        if (waveExecutorService != null) {
            waveExecutorService.shutdown();
            waveExecutorService = null;
        }
    }

    /**
     * 关闭终端中断线程池
     */
    public static void closeChannelInterruptExecutorService() {
        if (channelInterruptExecutorService != null) {
            channelInterruptExecutorService.shutdown();
            channelInterruptExecutorService = null;
        }
    }

    /**
     * 关闭播放器线程池
     */
    public static void closePlayTaskControlExecutorService() {
        if (playTaskControlExecutorService != null) {
            playTaskControlExecutorService.shutdown();
            playTaskControlExecutorService = null;
        }
    }
}
