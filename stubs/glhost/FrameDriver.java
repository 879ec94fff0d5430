package glhost;

import android.opengl.GLSurfaceView;

import java.lang.reflect.Field;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the host's GL thread: it takes the renderer that was set on a GLSurfaceView, gives
 * it a surface of the given size once, and draws a frame each time drawFrame is called.
 */
public final class FrameDriver {
	private final GLSurfaceView.Renderer renderer;
	private final GL10 gl = HostGL.create();

	public FrameDriver(GLSurfaceView view, int width, int height) {
		try {
			Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
			field.setAccessible(true);
			renderer = (GLSurfaceView.Renderer) field.get(view);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("no renderer on " + view, e);
		}
		// The EGLConfig is null here, whereas GLSurfaceView's GL thread passes a real one.
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, width, height);
	}

	public GLSurfaceView.Renderer renderer() {
		return renderer;
	}

	public void drawFrame() {
		renderer.onDrawFrame(gl);
	}
}
