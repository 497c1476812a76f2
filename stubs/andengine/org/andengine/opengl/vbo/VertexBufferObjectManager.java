// Stand-in for AndEngine: plain Java, nothing is drawn.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
