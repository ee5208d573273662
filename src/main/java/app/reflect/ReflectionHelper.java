/*
 * Wraps Java reflection lookups and calls so that failures come back as null instead of
 * exceptions. Each static method first asks CrashGuard whether this class is disabled, and returns
 * null at once if it is. Otherwise, unexpected throwables go to CrashGuard.handle. The methods
 * chain naturally: loadClass yields a Class, findMethod a public Method on it, and invokeMethod
 * calls that Method. The class also acts as a TaskMapper through its shared INSTANCE.
 */
package app.reflect;

import com.selmetec.internetacademy.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import checks.NullChecks;
import crash.CrashGuard;
import messaging.BroadcastProcessor;
import tasks.AsyncResult;
import tasks.TaskMapper;

public final class ReflectionHelper implements TaskMapper {
   public static final int[] COUNTER_ATTRS = {R.attr.count, R.attr.countColor, R.attr.countVisible, R.attr.text};
   public static final ReflectionHelper INSTANCE = new ReflectionHelper();

   /**
    * Ignores the task and always returns the boxed Integer 403.
    */
   @Override
   public Object apply(AsyncResult task) {
      Object lock = BroadcastProcessor.lock;
      return 403;
   }

   public static final Class loadClass(String clazzName) {
      if (CrashGuard.isDisabled(ReflectionHelper.class)) {
         return null;
      } else {
         Class result = null;

         try {
            // The one-argument Class.forName also initializes the class. A missing class quietly
            // yields null; any other throwable, such as an initializer error, goes to CrashGuard
            // and still yields null.
            result = Class.forName(clazzName);
         } catch (ClassNotFoundException e) {
         } catch (Throwable e) {
            CrashGuard.handle(e, ReflectionHelper.class);
         }

         return result;
      }
   }

   public static final Method findMethod(Class clazz, String methodName, Class... parameterTypes) {
      if (CrashGuard.isDisabled(ReflectionHelper.class)) {
         return null;
      } else {
         Method found;
         // The labeled blocks route three outcomes. A found method breaks out of resolved and is
         // returned. NoSuchMethodException breaks out of missing, so found takes fallback, which
         // is still null. Any other throwable, including a null clazz rejected by checkParameter,
         // goes to CrashGuard and null is returned.
         resolved: {
            Method fallback = null;

            missing: {
               try {
                  NullChecks.checkParameter(clazz, "clazz");

                  try {
                     // getMethod sees only public methods, inherited ones included, and receives a
                     // copy of the varargs array.
                     found = clazz.getMethod(methodName, Arrays.copyOf(parameterTypes, parameterTypes.length));
                  } catch (NoSuchMethodException e) {
                     break missing;
                  }
               } catch (Throwable e) {
                  CrashGuard.handle(e, ReflectionHelper.class);
                  return fallback;
               }

               fallback = found;
               break resolved;
            }

            found = fallback;
         }

         return found;
      }
   }

   public static final Object invokeMethod(Class clazz, Method method, Object instance, Object... parameterTypes) {
      if (CrashGuard.isDisabled(ReflectionHelper.class)) {
         return null;
      } else {
         try {
            NullChecks.checkParameter(clazz, "clazz");
            NullChecks.checkParameter(method, "method");
            // The cast throws ClassCastException when instance is not a clazz, and the outer catch
            // sends that to CrashGuard. A null instance skips the cast, which lets static methods
            // be invoked.
            if (instance != null) {
               instance = clazz.cast(instance);
            }

            try {
               // IllegalAccessException and InvocationTargetException are swallowed without
               // reaching CrashGuard, so an exception thrown by the target method returns null,
               // just as a void method does.
               return method.invoke(instance, Arrays.copyOf(parameterTypes, parameterTypes.length));
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
         } catch (Throwable e) {
            CrashGuard.handle(e, ReflectionHelper.class);
         }

         return null;
      }
   }
}
