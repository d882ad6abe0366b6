/*
 * Holds the SDK's lifecycle state and running state, and fans out changes and published actions to
 * three sets of listeners. Each set's own monitor guards both the set and its related state field.
 * The update methods notify only when the value really changes. Notification copies the listener
 * set and wraps each callback in a Runnable, which is given to uiHandler through a reflectively
 * looked-up method. The handler is built in the constructor from a Looper that is also obtained by
 * reflection. Any Throwable from these steps, checked or not, leaves through rethrow unchanged.
 */
package com.lanrilor.sdk.context;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;

import com.lanrilor.sdk.context.state.SDKRunningState;

import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.loader.CY;
import app.loader.EY;
import app.loader.Qe;
import app.loader.Rz;
import app.loader.XE;
import app.loader.XG;
import app.loader.YG;
import app.loader.iG;
import app.loader.jG;
import app.loader.mz_2;
import app.loader.rY;
import app.loader.sj;
import app.loader.uE;
import app.loader.xG;
import app.loader.yz;

import com.lanrilor.sdk.context.state.SDKActionListener;

import annotation2.NonNull;
import annotation2.Nullable;

@Keep
public class SDKStateManager {
   private SDKContext.State state;
   private SDKRunningState runningState;
   private final Set<SDKRunningState.RunningStateListener> runningStateListeners;
   private final Set<SDKActionListener> actionListeners;
   private final Set<SDKContext.State.StateListener> sdkStateListeners;
   private final Handler uiHandler;

   /**
    * Starts in IDLE and NORMAL with empty listener sets. The set sizes passed in are only initial
    * capacities.
    */
   public SDKStateManager() {
      try {
         this.state = SDKContext.State.IDLE;
         this.runningState = SDKRunningState.NORMAL;
         this.runningStateListeners = new HashSet<>(2);
         this.actionListeners = new HashSet<>(4);
         this.sdkStateListeners = new HashSet<>(1);
         // Assembles a class name in classChars, then invokes a static no-argument method of that
         // class. Its result must be a Looper, or the cast fails with ClassCastException.
         // uiHandler is bound to that Looper and carries every listener callback.
         short classKey = (short) (rY.Vh() ^ 0xffffd22b);
         short classStep = (short) (rY.Vh() ^ 0xffffd61e);
         int[] classChars = new int[17];
         uE classCursor = new uE("");
         int classLength = 0;
         while (classCursor.uE()) {
            int codePoint = classCursor.QE();
            sj codec = sj.ih(codePoint);
            int decoded = codec.XE(codePoint);
            short[] table = Rz.Vh;
            classChars[classLength] = codec.ZE((table[classLength % table.length] ^ classKey + classKey + classLength * classStep) + decoded);
            classLength++;
         }
         Method declaredMethod = Class.forName(new String(classChars, 0, classLength))
               .getDeclaredMethod(iG.Yh("", (short) (XE.Vh() ^ 0xfffff138)), null);
         Object result;
         try {
            declaredMethod.setAccessible(true);
            result = declaredMethod.invoke(null, null);
         } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so that callers see the invoked method's own
            // exception.
            throw e.getCause();
         }
         Looper looper = (Looper) result;
         this.uiHandler = new Handler(looper);
      } catch (Throwable thrown) {
         // A failure here leaves the object unconstructed. Checked exceptions escape even though
         // the constructor declares none.
         throw rethrow(thrown);
      }
   }

   /**
    * runningState is read under the runningStateListeners monitor, the same lock
    * updateSdkRunningState writes under, so a reader never sees a half-finished update.
    */
   public SDKRunningState getSdkRunningState() {
      synchronized(this.runningStateListeners) {
         return this.runningState;
      }
   }

   /**
    * Setting the current value again, for example NORMAL while already NORMAL, sends no callbacks.
    * Notification runs while the lock is held, and the listeners themselves run later through
    * uiHandler, outside the lock.
    */
   public void updateSdkRunningState(SDKRunningState newState) {
      synchronized(this.runningStateListeners) {
         SDKRunningState oldState = this.runningState;
         this.runningState = newState;
         if (oldState != newState) {
            this.notifyListeners(oldState, newState);
         }
      }
   }

   /**
    * Same pattern as updateSdkRunningState, under the sdkStateListeners monitor. Only a real
    * change reaches StateListeners, with the new state only.
    */
   public void updateSdkState(SDKContext.State newState) {
      synchronized(this.sdkStateListeners) {
         SDKContext.State oldState = this.state;
         this.state = newState;
         if (oldState != newState) {
            this.notifyListeners(newState);
         }
      }
   }

   public void publishAction(@NonNull SDKAction action) {
      this.publishAction(action, null);
   }

   /**
    * Logs a debug line, then gives every registered SDKActionListener its own Runnable carrying
    * action and data, which may be null. With three listeners, three Runnables are handed to
    * uiHandler, and the reflective lookup is repeated for each one. Any failure midway stops the
    * loop, so later listeners receive nothing.
    */
   public void publishAction(@NonNull SDKAction action, @Nullable Map<String, Object> data) {
      try {
         short tagKey = (short) (Qe.Vh() ^ 0xffffd1d6);
         short tagOffset = (short) (Qe.Vh() ^ 0xffffd5b2);
         int[] tagChars = new int[8];
         uE tagCursor = new uE("");
         int tagLength = 0;
         while (tagCursor.uE()) {
            int codePoint = tagCursor.QE();
            sj codec = sj.ih(codePoint);
            tagChars[tagLength] = codec.ZE(tagKey + tagLength + codec.XE(codePoint) + tagOffset);
            tagLength++;
         }
         String tag = new String(tagChars, 0, tagLength);
         short messageKey = (short) (mz_2.Vh() ^ 0x791e);
         int[] messageChars = new int[18];
         uE messageCursor = new uE("");
         int messageLength = 0;
         while (messageCursor.uE()) {
            int codePoint = messageCursor.QE();
            sj codec = sj.ih(codePoint);
            messageChars[messageLength] = codec.ZE((messageKey ^ messageLength) + codec.XE(codePoint));
            messageLength++;
         }
         Logger2.debug(tag, new String(messageChars, 0, messageLength));
         List<SDKActionListener> listeners;

         // The set is copied under its lock and iterated outside it. A listener registered or
         // removed during dispatch therefore causes no ConcurrentModificationException and does
         // not change who receives this action.
         synchronized(this.actionListeners) {
            listeners = new ArrayList<>(this.actionListeners);
         }

         Iterator<SDKActionListener> iterator = listeners.iterator();

         while(iterator.hasNext()) {
            final SDKActionListener listener = iterator.next();
            Handler handler = this.uiHandler;
            Runnable runnable = () -> {
               listener.onSdkAction(action, data);
            };
            // Looks up a one-argument method on the handler's class whose parameter type is named
            // by typeChars, and invokes it with the Runnable. This is how each callback reaches
            // uiHandler.
            Class<?> targetClass = Class.forName(jG.qh("", (short) (XE.Vh() ^ 0xffff988c)));
            short typeKey = (short) (EY.Vh() ^ 0xffffca15);
            short typeStep = (short) (EY.Vh() ^ 0xffffd304);
            int[] typeChars = new int[18];
            uE typeCursor = new uE("");
            int typeLength = 0;
            while (typeCursor.uE()) {
               int codePoint = typeCursor.QE();
               sj codec = sj.ih(codePoint);
               typeChars[typeLength] = codec.ZE((typeLength * typeStep ^ typeKey) + codec.XE(codePoint));
               typeLength++;
            }
            Class<?>[] parameterTypes = {Class.forName(new String(typeChars, 0, typeLength))};
            Object[] arguments = {runnable};
            Method method = targetClass.getMethod(Rz.Vh("", (short) (CY.Vh() ^ 0xffff8848)), parameterTypes);
            try {
               method.setAccessible(true);
               method.invoke(handler, arguments);
            } catch (InvocationTargetException e) {
               throw e.getCause();
            }
         }

      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * A HashSet holds the listeners, so registering the same listener twice keeps one entry and it
    * is called once. Removing a listener that was never added does nothing.
    */
   public void registerListener(SDKRunningState.RunningStateListener listener) {
      synchronized(this.runningStateListeners) {
         this.runningStateListeners.add(listener);
      }
   }

   public void unRegisterListener(SDKRunningState.RunningStateListener listener) {
      synchronized(this.runningStateListeners) {
         this.runningStateListeners.remove(listener);
      }
   }

   public void registerListener(SDKActionListener listener) {
      synchronized(this.actionListeners) {
         this.actionListeners.add(listener);
      }
   }

   public void unRegisterListener(SDKActionListener listener) {
      synchronized(this.actionListeners) {
         this.actionListeners.remove(listener);
      }
   }

   /**
    * Registration touches only sdkStateListeners. A listener added after a change misses that
    * change's notification.
    */
   public void registerListener(SDKContext.State.StateListener listener) {
      synchronized(this.sdkStateListeners) {
         this.sdkStateListeners.add(listener);
      }
   }

   public void unRegisterListener(SDKContext.State.StateListener listener) {
      // Takes the instance monitor, reentrantly, before the set's monitor. Removal itself still
      // happens under the sdkStateListeners lock, as in registerListener.
      synchronized(this) {
         synchronized(this) {
            synchronized(this.sdkStateListeners) {
               this.sdkStateListeners.remove(listener);
            }
         }
      }
   }

   /**
    * Called only from updateSdkRunningState while the runningStateListeners lock is held, which is
    * why copying the set here needs no extra locking.
    */
   private void notifyListeners(final SDKRunningState oldStat, final SDKRunningState newState) {
      try {
         Object[] formatArgs = {oldStat, newState};
         short formatKey = (short) (Qe.Vh() ^ 0xffffbde6);
         short formatOffset = (short) (Qe.Vh() ^ 0xffff9d33);
         int[] formatChars = new int[59];
         uE formatCursor = new uE("");
         int formatLength = 0;
         while (formatCursor.uE()) {
            int codePoint = formatCursor.QE();
            sj codec = sj.ih(codePoint);
            formatChars[formatLength] = codec.ZE(codec.XE(codePoint) - (formatKey + formatLength) - formatOffset);
            formatLength++;
         }
         // The debug message is formatted with the old and new running states, in that order.
         String message = String.format(new String(formatChars, 0, formatLength), formatArgs);
         short tagKey = (short) (Qe.Vh() ^ 0xffffd126);
         int[] tagChars = new int[8];
         uE tagCursor = new uE("");
         int tagLength = 0;
         while (tagCursor.uE()) {
            int codePoint = tagCursor.QE();
            sj codec = sj.ih(codePoint);
            tagChars[tagLength] = codec.ZE(codec.XE(codePoint) - (tagKey + tagKey + tagLength));
            tagLength++;
         }
         Logger2.debug(new String(tagChars, 0, tagLength), message);

         Iterator<SDKRunningState.RunningStateListener> iterator = new ArrayList<>(this.runningStateListeners).iterator();

         while(iterator.hasNext()) {
            Object[] arguments = new Object[1];
            final SDKRunningState.RunningStateListener listener = iterator.next();
            Handler handler = this.uiHandler;
            // Each listener gets its own Runnable, so every one receives both the old and the new
            // running state.
            arguments[0] = (Runnable) () -> {
               listener.onRunningStateChanged(oldStat, newState);
            };
            Class<?> targetClass = Class.forName(XG.Xh("", (short) (mz_2.Vh() ^ 0x1c64)));
            Class<?>[] parameterTypes = {Class.forName(Rz.zh("", (short) (CY.Vh() ^ 0xffffc381)))};
            short nameKey = (short) (yz.Vh() ^ 0xfffff303);
            short nameStep = (short) (yz.Vh() ^ 0xffffbd8d);
            int[] nameChars = new int[4];
            uE nameCursor = new uE("");
            int nameLength = 0;
            while (nameCursor.uE()) {
               int codePoint = nameCursor.QE();
               sj codec = sj.ih(codePoint);
               int decoded = codec.XE(codePoint);
               short[] table = Rz.Vh;
               nameChars[nameLength] = codec.ZE(decoded - (table[nameLength % table.length] ^ nameLength * nameStep + nameKey));
               nameLength++;
            }
            Method method = targetClass.getMethod(new String(nameChars, 0, nameLength), parameterTypes);
            try {
               method.setAccessible(true);
               method.invoke(handler, arguments);
            } catch (InvocationTargetException e) {
               throw e.getCause();
            }
         }

      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Called only from updateSdkState while the sdkStateListeners lock is held. It formats and logs
    * a debug message, then gives each StateListener a Runnable through uiHandler.
    */
   private void notifyListeners(final SDKContext.State newState) {
      try {
         Object[] formatArgs = {newState};
         short formatKey = (short) (Qe.Vh() ^ 0xffff8a16);
         short formatOffset = (short) (Qe.Vh() ^ 0xffff982d);
         int[] formatChars = new int[52];
         uE formatCursor = new uE("");
         int formatLength = 0;
         while (formatCursor.uE()) {
            int codePoint = formatCursor.QE();
            sj codec = sj.ih(codePoint);
            formatChars[formatLength] = codec.ZE(codec.XE(codePoint) - (formatKey + formatLength) + formatOffset);
            formatLength++;
         }
         String message = String.format(new String(formatChars, 0, formatLength), formatArgs);
         short tagKey = (short) (yz.Vh() ^ 0xffffe199);
         int[] tagChars = new int[8];
         uE tagCursor = new uE("");
         int tagLength = 0;
         while (tagCursor.uE()) {
            int codePoint = tagCursor.QE();
            sj codec = sj.ih(codePoint);
            tagChars[tagLength] = codec.ZE(tagKey + tagKey + tagKey + tagLength + codec.XE(codePoint));
            tagLength++;
         }
         Logger2.debug(new String(tagChars, 0, tagLength), message);

         // Copied while the caller holds the set's lock. Listeners added after this point are not
         // called for this change.
         Iterator<SDKContext.State.StateListener> iterator = new ArrayList<>(this.sdkStateListeners).iterator();

         while(iterator.hasNext()) {
            final SDKContext.State.StateListener listener = iterator.next();
            Handler handler = this.uiHandler;
            Runnable runnable = () -> {
               listener.onStateChanged(newState);
            };
            Class<?> targetClass = Class.forName(xG.jh("", (short) (EY.Vh() ^ 0xffffbd94)));
            short typeKey = (short) (XE.Vh() ^ 0xffff9aa7);
            short typeOffset = (short) (XE.Vh() ^ 0xffffb535);
            int[] typeChars = new int[18];
            uE typeCursor = new uE("");
            int typeLength = 0;
            while (typeCursor.uE()) {
               int codePoint = typeCursor.QE();
               sj codec = sj.ih(codePoint);
               typeChars[typeLength] = codec.ZE(typeKey + typeLength + codec.XE(codePoint) - typeOffset);
               typeLength++;
            }
            Class<?>[] parameterTypes = {Class.forName(new String(typeChars, 0, typeLength))};
            Object[] arguments = {runnable};
            // The method is resolved reflectively on every loop pass and invoked on uiHandler with
            // the single Runnable argument.
            Method method = targetClass.getMethod(YG.Jh("", (short) (CY.Vh() ^ 0xffffeac1)), parameterTypes);
            try {
               method.setAccessible(true);
               method.invoke(handler, arguments);
            } catch (InvocationTargetException e) {
               throw e.getCause();
            }
         }

      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable, checked or not, without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
