// Stand-in for the consent SDK's background runner (io.didomi.sdk, not served by any registry):
// runs the SDK's tasks (file refreshes, vendor updates) one after the other off the calling
// thread. b() is the shared runner, a() queues a task.
package io.didomi.sdk

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class n0_2 private constructor() {

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun a(task: Runnable) {
        executor.execute(task)
    }

    companion object {
        private val shared by lazy { n0_2() }

        @JvmStatic
        fun b(): n0_2 = shared
    }
}
