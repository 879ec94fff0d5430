package glhost;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the host's OpenGL ES 1.0 context: there is no GPU or GL thread on this host, so
 * every call does nothing and answers its type's default, except glGenTextures, which hands out
 * new texture names.
 */
public final class HostGL {
	private HostGL() {
	}

	public static GL10 create() {
		InvocationHandler handler = new InvocationHandler() {
			private int lastName = 0;

			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				if (method.getName().equals("glGenTextures") && args.length == 3 && args[1] instanceof int[]) {
					int[] names = (int[]) args[1];
					int offset = (Integer) args[2];
					for (int i = 0; i < (Integer) args[0]; i++) {
						// Names start at 1 and never repeat, so 0 is never handed out, as in GL.
						names[offset + i] = ++lastName;
					}
				}
				if (method.getDeclaringClass() == Object.class) {
					return method.getName().equals("equals") ? proxy == args[0]
							: method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "HostGL";
				}
				Class<?> type = method.getReturnType();
				if (type == boolean.class) {
					return false;
				}
				if (type == int.class) {
					return 0;
				}
				if (type == float.class) {
					return 0f;
				}
				return null;
			}
		};
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, handler);
	}
}
