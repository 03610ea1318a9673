/*
 * Checks that the stream from Flows.create delivers to a collector the events and states emitted
 * after the collector subscribes.
 */
package flow

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FlowsTest {
    @Test
    fun streamDeliversToItsCollectorWhatIsEmittedWhileItCollects() = runBlocking {
        val stream = Flows.create()
        assertTrue(stream.tryEmit(EventHolder(null))) // nobody collects yet: dropped
        // UNDISPATCHED runs the collector up to its first suspension at once, so it subscribes
        // before the next emits rather than after them.
        val got = async(start = CoroutineStart.UNDISPATCHED) { stream.flow.take(2).toList() }
        val event = EventHolder(object : Event {})
        val state = StateHolder(object : State {})
        assertTrue(stream.tryEmit(event))
        stream.emit(state)
        assertEquals(listOf(event, state), got.await())
    }
}
