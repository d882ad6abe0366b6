/*
 * Runs Task2 instances in two ways. submit hands a task straight to a cached thread pool, while
 * offer places it on a bounded deque that is drained one task at a time on the executor built in
 * the constructor. Each run goes through processTask: execute, notify the listener when the action
 * ID is non-empty, then call the task's own onResult. currentTask marks the queue as busy, and the
 * next queued task starts only after the current one finishes. The listener is held through a
 * SoftReference and called under the lock.
 */
package login.task;

import android.text.TextUtils;

import com.lanrilor.core.task.TaskResult;

import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

import app.loader.CharCodec;
import app.loader.ClassKey;
import app.loader.CodePointReader;
import app.loader.MethodKey;
import app.loader.StringDecoder;

import v.k1_2;

public class TaskManager
{
    /**
     * Used only by startNextTask for queued tasks.
     */
    public ExecutorService executor;
    /**
     * Tasks passed to submit run here, concurrently and outside the queue ordering.
     */
    public ExecutorService cachedExecutor;

    /**
     * The referent can be cleared by the garbage collector or by removeListener, so notifyListener
     * checks get() before calling it.
     */
    public SoftReference<TaskListener> listener;

    public BlockingDeque<Task2> queue;

    /**
     * Non-null while a queued task is scheduled or running; null means the queue is idle.
     */
    public Task2 currentTask;

    public final Object lock;

    public TaskManager()
    {
        try
        {
            // The executor is obtained from a static factory method that is resolved and invoked reflectively
            Class<?> factoryClass = Class.forName(StringDecoder.decode("",
                    (short) (ClassKey.value() ^ 0xffffbc4c), (short) (ClassKey.value() ^ 0xffff9f9b)));
            short key = (short) (MethodKey.value() ^ 0xffffc5a1);
            int[] codePoints = new int[23];
            CodePointReader reader = new CodePointReader("");
            int length = 0;
            while (reader.hasNext())
            {
                int codePoint = reader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                codePoints[length] = codec.fromIndex(key + key + length + codec.toIndex(codePoint));
                length++;
            }
            // The method name is rebuilt one code point at a time from the reader using a key, and
            // the lookup is for a method that takes no parameters.
            Method factoryMethod = factoryClass.getDeclaredMethod(new String(codePoints, 0, length), null);
            Object created;
            try
            {
                factoryMethod.setAccessible(true);
                // Invoking with a null target requires the method to be static.
                created = factoryMethod.invoke(null, null);
            }
            catch (InvocationTargetException e)
            {
                // Unwraps the reflective wrapper so that the factory's own exception propagates.
                throw e.getCause();
            }
            executor = (ExecutorService) created;

            cachedExecutor = Executors.newCachedThreadPool();

            lock = new Object();

            int queueSize = 16;
            // With capacity 16, addFirst and addLast throw IllegalStateException when the deque is
            // full, whereas offer returns false and drops the task.
            queue = new LinkedBlockingDeque<Task2>(queueSize);
        }
        catch (Throwable thrown)
        {
            // Rethrows the original throwable unchanged, including checked ones, without wrapping
            // it.
            throw sneakyThrow(thrown);
        }
    }

    public void setListener(TaskListener listener)
    {
        this.listener = new SoftReference<TaskListener>(listener);
    }

    public void removeListener(TaskListener listener)
    {
        if(null != this.listener)
        {
            // Clears whatever listener is held, regardless of the argument.
            this.listener.clear();
        }
    }

    public void notifyListener(String id, TaskResult result)
    {
        synchronized (lock)
        {
            if (null != this.listener && null != listener.get())
            {
                this.listener.get().onTaskComplete(id, result);
            }
        }
    }
    
	private void runCurrentTask()
	{
		processTask(currentTask);	
		// Chaining the next task only after processTask returns keeps queued tasks strictly
		// sequential.
		startNextTask();
	}

    public final void processTask(final Task2 task)
    {
        // Runs on the caller's thread; submit and runCurrentTask supply the worker thread.
        TaskResult result = task.execute();
		
        String action = task.getAction();
        if(!TextUtils.isEmpty(action))
        {
            this.notifyListener(action, result);
        }
		
        task.onResult(result);
    }

    public void submit(final Task2 task)
    {
        cachedExecutor.submit(new Runnable()
        {
            @Override
            public void run()
            {
                processTask(task);
            }
        });
    }

    public void addFirst(Task2 task)
    {
        if(null != task)
            queue.addFirst(task);
    }
    
    public void addLast(Task2 task)
    {
        if(null != task)
            queue.add(task);
    }

    public void offer(final Task2 task)
    {
        // If the deque is full, the task is silently discarded; a null task throws
        // NullPointerException.
        queue.offer(task);
        startNextIfIdle();
    }

    public void moveLast(Task2 task)
    {
        if(null != task)
        {
            // remove drops only the first occurrence; a task that was not queued is simply
            // appended.
            queue.remove(task);
            queue.add(task);
        }
    }

    public void moveFirst(Task2 task)
    {
        if(null != task)
        {
            queue.remove(task);
            queue.addFirst(task);
        }
    }
    
    @k1_2
    public Task2 getFirstTask()
    {
        return queue.peekFirst();
    }
    
    @k1_2
    public Task2 getLastTask()
    {
        return queue.peekLast();
    }

    public final void startNextTask()
    {
        // An empty deque sets currentTask to null, which lets the next startNextIfIdle call
        // restart processing.
        currentTask = queue.poll();
        if (null == currentTask)
        {
            return;
        }
        executor.submit(new Runnable()
        {
            @Override
            public void run()
            {
                runCurrentTask();
            }
        });
    }

    public void startNextIfIdle()
    {
        if (null == currentTask)
        {
            startNextTask();
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
