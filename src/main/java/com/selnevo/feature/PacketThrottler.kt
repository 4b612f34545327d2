/*
 * Limits how many outgoing game packets a connection sends per tick. shouldThrottle counts
 * qualifying packets against the configured budget and reports when a packet is over it. enqueue
 * holds such packets, keeping only the latest class_2828 and a bounded queue of the rest. tick
 * resets the count and sends held packets, up to the budget, on the connection last seen.
 * isFlushing is raised while tick or flushAll send, so shouldThrottle lets those packets through
 * uncounted.
 */
package com.selnevo.feature

import com.selnevo.config.SelneVoConfig
import java.lang.ref.WeakReference
import java.lang.reflect.ParameterizedType
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import net.minecraft.class_2535
import net.minecraft.class_2596
import net.minecraft.class_2792
import net.minecraft.class_2828

object PacketThrottler {
    private val queue = ConcurrentLinkedQueue<class_2596<*>>()
    private val packetsThisTick = AtomicInteger(0)

    @Volatile
    private var latestMovePacket: class_2596<*>? = null

    @Volatile
    private var isFlushing = false

    @Volatile
    private var connectionRef: WeakReference<class_2535>? = null

    private const val MAX_QUEUE_SIZE = 200
    private val throttleableCache = ConcurrentHashMap<Class<*>, Boolean>()

    @JvmStatic
    fun shouldThrottle(packet: class_2596<*>, connection: class_2535): Boolean {
        if (isFlushing) return false
        val config = SelneVoConfig.get()
        if (!config.modEnabled || !config.packetThrottleEnabled) return false
        if (!isThrottleable(packet)) return false

        connectionRef = WeakReference(connection)
        // With a budget of 20, the 21st qualifying packet in a tick and every one after it get
        // true.
        return packetsThisTick.incrementAndGet() > config.maxPacketsPerTick
    }

    @JvmStatic
    fun enqueue(packet: class_2596<*>) {
        if (packet is class_2828) {
            latestMovePacket = packet
        } else {
            queue.offer(packet)
            // Drops the oldest packets once more than 200 are waiting, so a long burst keeps only
            // the newest 200.
            while (queue.size > MAX_QUEUE_SIZE) {
                queue.poll()
            }
        }
    }

    @JvmStatic
    fun tick() {
        packetsThisTick.set(0)

        val conn = connectionRef?.get()
        // A collected reference, or a connection for which method_10758 is false, drops everything
        // held instead of sending it.
        if (conn == null || !conn.method_10758()) {
            queue.clear()
            latestMovePacket = null
            return
        }

        val config = SelneVoConfig.get()
        if (!config.modEnabled || !config.packetThrottleEnabled) {
            flushAll(conn)
            return
        }

        isFlushing = true
        try {
            val budget = config.maxPacketsPerTick

            var sent = 0

            // The held move packet goes first and uses one slot. With a budget of 5 and 10 queued,
            // it and 4 others go out and 6 wait for the next tick.
            latestMovePacket?.let {
                conn.method_10743(it)
                latestMovePacket = null
                sent++
            }

            while (sent < budget) {
                val next = queue.poll() ?: break
                conn.method_10743(next)
                sent++
            }
        } finally {
            isFlushing = false
        }
    }

    /**
     * Sends everything held, ignoring the budget, when throttling is switched off while packets
     * are still waiting.
     */
    private fun flushAll(conn: class_2535) {
        isFlushing = true
        try {
            latestMovePacket?.let {
                conn.method_10743(it)
                latestMovePacket = null
            }
            while (true) {
                val next = queue.poll() ?: break
                conn.method_10743(next)
            }
        } finally {
            isFlushing = false
        }
    }

    private fun isThrottleable(packet: class_2596<*>): Boolean {
        // Decided once per packet class and cached. Under intermediary names, a game packet for the
        // server is a packet of its game listener, class_2792.
        return throttleableCache.computeIfAbsent(packet.javaClass) { clazz ->
            clazz.simpleName.startsWith("Serverbound") && clazz.packageName.endsWith(".game") ||
                generateSequence<Class<*>>(clazz) { it.superclass }.flatMap { it.genericInterfaces.asSequence() }
                    .any { (it as? ParameterizedType)?.actualTypeArguments?.first() == class_2792::class.java }
        }
    }
}
