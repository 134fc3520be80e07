/*
 * Drives the task library on one thread. A TaskCompletionSource or TaskImpl completes once.
 * Listeners on DIRECT run inside the call that completes or registers them, while those on
 * MAIN_THREAD wait for the main looper. A ContinuationRelay passes a finished task's outcome on to
 * another task. The shared calls list records each listener run in order, so each test checks both
 * which listeners fired and when.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import app.feature.ContinuationFunction;

/**
 * The task API through its public entries: completion sources, listeners on executors, continuations.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskApiTest {

    /**
     * JUnit creates a new instance for each test method, so each test starts with an empty list.
     */
    final List<String> calls = new ArrayList<>();

    /**
     * Registers one listener of each kind on DIRECT, so whichever matches the outcome adds its
     * entry synchronously during completion.
     */
    void listenAll(Task<String> task) {
        task.addOnSuccessListener(TaskExecutors.DIRECT, r -> calls.add("success " + r));
        task.addOnFailureListener(TaskExecutors.DIRECT, e -> calls.add("failure " + e.getMessage()));
        task.addOnCanceledListener(TaskExecutors.DIRECT, () -> calls.add("canceled"));
    }

    @Test
    public void resultReachesListenersOnceAlsoWhenAddedAfterCompletion() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        listenAll(source.task);

        // The first result wins: the second trySetResult returns false and the result stays "a".
        assertTrue(source.trySetResult("a"));
        assertFalse(source.trySetResult("b"));
        assertEquals("a", source.task.getResult());

        // a listener added after completion runs once, on the main thread executor
        source.task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, t -> calls.add("complete " + t.getResult()));
        // A DIRECT listener added to a finished task runs during this call, so "late a" comes
        // before the main-thread entry even though that listener was added first.
        source.task.addOnSuccessListener(TaskExecutors.DIRECT, r -> calls.add("late " + r));
        // Runs the queued main-looper work. Without it, "complete a" would be missing from the
        // list.
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("success a", "late a", "complete a"), calls);
    }

    @Test
    public void exceptionAndCancelReachOnlyTheirListeners() {
        TaskImpl<String> failed = new TaskImpl<>();
        listenAll(failed);
        // Unlike the try methods, setException throws IllegalStateException on a second completion
        // instead of returning false.
        failed.setException(new IllegalStateException("boom"));
        try {
            failed.setException(new RuntimeException("again"));
            fail("completed twice");
        } catch (IllegalStateException expected) {
        }
        // On a failed task, getResult throws TaskRuntimeException with the stored exception as its
        // cause.
        try {
            failed.getResult();
            fail("no result expected");
        } catch (TaskRuntimeException expected) {
            assertEquals("boom", expected.getCause().getMessage());
        }

        TaskImpl<String> canceled = new TaskImpl<>();
        listenAll(canceled);
        // Cancelling follows the try rule: true the first time, false after that.
        assertTrue(canceled.trySetCanceled());
        assertFalse(canceled.trySetCanceled());
        assertFalse(canceled.isSuccessful());
        try {
            // A canceled task's getResult throws CancellationException, not the runtime wrapper.
            canceled.getResult();
            fail("no result expected");
        } catch (CancellationException expected) {
        }

        // Only two entries: the failure listener of failed and the cancel listener of canceled. No
        // success listener ran.
        assertEquals(List.of("failure boom", "canceled"), calls);
    }

    @Test
    public void continuationTurnsTaskIntoTheNextOne() {
        final TaskCompletionSource<String> next = new TaskCompletionSource<>();
        // The step completes next before returning it, so its result is already set when the relay
        // looks at it.
        ContinuationFunction<String, Task<String>> step = task -> {
            next.trySetResult(task.getResult() + " then B");
            return next.task;
        };
        TaskImpl<String> input = new TaskImpl<>();
        TaskImpl<String> output = new TaskImpl<>();
        // Putting the relay in input's listener list makes completing input run it on DIRECT.
        input.listeners.add(new ContinuationRelay<>(TaskExecutors.DIRECT, step, output));

        // Completing input with "A" runs step, and output takes the returned task's result: "A"
        // becomes "A then B".
        input.setResult("A");

        assertEquals("A then B", output.getResult());

        // a continuation that throws fails the next task with its exception
        final Exception error = new Exception("step failed");
        TaskImpl<String> input2 = new TaskImpl<>();
        TaskImpl<String> output2 = new TaskImpl<>();
        ContinuationFunction<String, Task<String>> failing = task -> {
            throw error;
        };
        input2.listeners.add(new ContinuationRelay<>(TaskExecutors.DIRECT, failing, output2));
        input2.setResult("A");
        // assertSame: output2 holds the exact exception the step threw, with no wrapper.
        assertSame(error, output2.getException());
    }
}
