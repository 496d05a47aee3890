package com.fenrinor.player.video.transparent

import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import android.view.Surface

import com.fenrinor.player.utils.LogUtil

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.util.concurrent.atomic.AtomicBoolean

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Draws video frames that carry their own transparency: each decoded frame holds two halves side
 * by side, the left half is the alpha mask (its red channel is used) and the right half the
 * colour picture. The output is one half wide, with premultiplied alpha, so a non-opaque view
 * shows through where the mask is dark.
 *
 * When the GL surface is created, the renderer makes a Surface for the decoder and hands it to the
 * [OnSurfacePrepareListener] on the GL thread; each new frame the decoder writes there is picked
 * up on the next onDrawFrame.
 */
class MxRenderer : GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    interface OnSurfacePrepareListener {
        fun onSurfacePrepared(surface: Surface)
    }

    private var surfacePrepareListener: OnSurfacePrepareListener? = null

    private val vertices: FloatBuffer = ByteBuffer.allocateDirect(QUAD.size * FLOAT_BYTES)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
        .apply {
            put(QUAD)
            position(0)
        }

    private val stMatrix = FloatArray(16).also { Matrix.setIdentityM(it, 0) }
    private val frameAvailable = AtomicBoolean(false)

    private var program = 0
    private var textureId = 0
    private var positionHandle = 0
    private var textureCoordHandle = 0
    private var stMatrixHandle = 0
    private var surfaceTexture: SurfaceTexture? = null

    fun setSurfacePrepareListener(listener: OnSurfacePrepareListener) {
        surfacePrepareListener = listener
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        program = createProgram()
        if (program == 0) return
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition")
        textureCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord")
        stMatrixHandle = GLES20.glGetUniformLocation(program, "uSTMatrix")

        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        textureId = textures[0]
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)

        // A new GL context means a new texture, so any texture of an earlier context is let go.
        surfaceTexture?.release()
        frameAvailable.set(false)
        val texture = SurfaceTexture(textureId)
        texture.setOnFrameAvailableListener(this)
        surfaceTexture = texture
        surfacePrepareListener?.onSurfacePrepared(Surface(texture))
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        val texture = surfaceTexture
        if (texture != null && frameAvailable.getAndSet(false)) {
            texture.updateTexImage()
            texture.getTransformMatrix(stMatrix)
        }
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        if (program == 0 || texture == null) return

        GLES20.glUseProgram(program)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)

        vertices.position(0)
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, STRIDE_BYTES, vertices)
        GLES20.glEnableVertexAttribArray(positionHandle)
        vertices.position(2)
        GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, STRIDE_BYTES, vertices)
        GLES20.glEnableVertexAttribArray(textureCoordHandle)

        GLES20.glUniformMatrix4fv(stMatrixHandle, 1, false, stMatrix, 0)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        GLES20.glDisableVertexAttribArray(positionHandle)
        GLES20.glDisableVertexAttribArray(textureCoordHandle)
    }

    /** Called on the decoder's thread; the frame is taken on the GL thread in onDrawFrame. */
    override fun onFrameAvailable(surfaceTexture: SurfaceTexture?) {
        frameAvailable.set(true)
    }

    private fun createProgram(): Int {
        val vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER)
        val fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER)
        if (vertexShader == 0 || fragmentShader == 0) return 0
        val program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, vertexShader)
        GLES20.glAttachShader(program, fragmentShader)
        GLES20.glLinkProgram(program)
        val status = IntArray(1)
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
        if (status[0] != GLES20.GL_TRUE) {
            LogUtil.log("MxRenderer link failed: " + GLES20.glGetProgramInfoLog(program))
            GLES20.glDeleteProgram(program)
            return 0
        }
        return program
    }

    private fun loadShader(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        val status = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
        if (status[0] == 0) {
            LogUtil.log("MxRenderer shader failed: " + GLES20.glGetShaderInfoLog(shader))
            GLES20.glDeleteShader(shader)
            return 0
        }
        return shader
    }

    private companion object {
        const val FLOAT_BYTES = 4
        const val STRIDE_BYTES = 4 * FLOAT_BYTES

        /** Triangle strip over the whole viewport: x, y, then texture s, t per corner. */
        val QUAD = floatArrayOf(
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f
        )

        const val VERTEX_SHADER = """
            attribute vec4 aPosition;
            attribute vec4 aTextureCoord;
            uniform mat4 uSTMatrix;
            varying vec2 vAlphaCoord;
            varying vec2 vColorCoord;
            void main() {
                gl_Position = aPosition;
                vAlphaCoord = (uSTMatrix * vec4(aTextureCoord.x * 0.5, aTextureCoord.y, 0.0, 1.0)).xy;
                vColorCoord = (uSTMatrix * vec4(aTextureCoord.x * 0.5 + 0.5, aTextureCoord.y, 0.0, 1.0)).xy;
            }
        """

        const val FRAGMENT_SHADER = """
            #extension GL_OES_EGL_image_external : require
            precision mediump float;
            varying vec2 vAlphaCoord;
            varying vec2 vColorCoord;
            uniform samplerExternalOES sTexture;
            void main() {
                vec3 color = texture2D(sTexture, vColorCoord).rgb;
                float alpha = texture2D(sTexture, vAlphaCoord).r;
                gl_FragColor = vec4(color * alpha, alpha);
            }
        """
    }
}
