/*
 * Keeps the WebSocket connection alive as an unbound Android service. Starting it opens a
 * connection to the cached hostIp. A single-thread scheduler then runs a heartbeat every 3 seconds
 * that connects when no client exists, reconnects a closed one, or pings an open one and closes it
 * when pongs stop. State is held in this companion and in MyWebSocketClient's companion, and
 * onDestroy tears down both the client and the scheduler.
 */
package com.branevia.newipbroadcast.channels.websocket

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.branevia.newipbroadcast.cache.AppDataCache
import com.branevia.newipbroadcast.event.ConnectionStatusEvent
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

class WebSocketService : Service() {



    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Runs the connect runnable directly on the thread delivering onStartCommand, not on the
        // scheduler.
        startWebSocketRunnable.run()


        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("==onDestroy==", "webSocket服务器关闭")
        WebSocketTool.closeWebSocketClient()
        MyWebSocketClient.connectionSuccessStatus = 1
        // Shutting down and then nulling the executor lets a later startHeartbeat build a new one,
        // since a shut-down executor rejects new tasks.
        mScheduledExecutorService?.shutdownNow()
        mScheduledExecutorService = null
    }



    companion object {
        private var url:String?=null
        private var time = 1000 * 8

        //定时器线程池对象
        private var mScheduledExecutorService: ScheduledExecutorService? = null
        //多少毫秒之内没收到Pong
        private var allHeartbeatTime = 6000L
        //心跳包的间隔时间 秒
        private var heartbeatTime : Long = 3
        //定时器运行对象
        private var heartbeatRunnable: Runnable = Runnable {
            if(WebSocketTool.getMWebSocketClient() == null) {
                startWebSocketRunnable.run()
                Log.i("MyWebSocketClient", "重新连接11")
            } else {
                val isOpen = WebSocketTool.getMWebSocketClient()?.isOpen
                if (isOpen!!) {
                    WebSocketTool.getMWebSocketClient()?.sendPing()
                    testingHeartbeatTime()
                } else {
                    Log.i("MyWebSocketClient", "重新连接22")
                    WebSocketTool.getMWebSocketClient()?.reconnect()
                }
            }
        }
        /**
         * Each call schedules another repeating task on the shared executor; it runs first with no
         * delay, then 3 seconds after each run ends.
         */
        fun startHeartbeat(){
            if(mScheduledExecutorService == null)
                mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
            mScheduledExecutorService?.scheduleWithFixedDelay(heartbeatRunnable,0L,heartbeatTime,TimeUnit.SECONDS)
        }

        internal fun testingHeartbeatTime():Boolean{
            var isClose = false
            val pongBackHeartbeatTime = MyWebSocketClient.pongBackHeartbeatTime
            // A zero timestamp means no pong has arrived on this connection, so the check is
            // skipped. Example: a last pong at 10,000 ms and a tick at 16,000 ms gives 6,000,
            // which is at least 6000, so the channel is closed and the posted event carries true.
            if(pongBackHeartbeatTime > 0){
               if((System.currentTimeMillis() - pongBackHeartbeatTime) >= allHeartbeatTime){
                   MyWebSocketClient.connectionSuccessStatus = 1
                   EventBus.getDefault().post(ConnectionStatusEvent(1,true))
                   WebSocketTool.closeWebSocketClient()
                   isClose = true
                   Log.i("MyWebSocketClient", "主动关闭通道")
               }
            }
            return isClose
        }

        private var startWebSocketRunnable: Runnable = Runnable {
            WebSocketTool.instance.connection("ws://" + AppDataCache.getInstance().getString("hostIp") + "/",null,time)
        }

    }
}
