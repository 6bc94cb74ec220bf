/*
 * Tests call start() before they use the service. The first call probes the port with a socket
 * and, when nothing answers, runs the node script with PORT set and destroys that process when the
 * JVM exits.
 */
import java.io.File
import java.net.Socket
import java.net.URI

// Starts the lessons-service stand-in (stubs/) once for the tests, on the port that LESSONS_API names.
object StandIn {
    private val started: Unit by lazy {
        val port = URI(System.getenv("LESSONS_API") ?: "http://localhost:8765/").port
        if (!answers(port)) {
            val dir = File(System.getProperty("basedir") ?: ".")
            val process = ProcessBuilder("node", "stubs/lessons-service.js").directory(dir).inheritIO()
                .apply { environment()["PORT"] = port.toString() }.start()
            Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
            // Waits about five seconds at most, and does not fail if the port stays closed.
            repeat(50) { if (!answers(port)) Thread.sleep(100) }
        }
    }

    private fun answers(port: Int) = runCatching { Socket("localhost", port).close() }.isSuccess

    fun start() = started
}
