/*
 * Stand-in for the maker's native video codec (libJniNativeCodec and the libraries NativeCodec loads
 * before it), which cannot be had. It implements NativeCodec's native methods and does the real work
 * the client asks of it: converting raw planar YUV 4:2:0 frames (IYUV / I420) into 24-bit BGR.
 * Built with the JDK's JNI headers by stubs/build-native.sh.
 */
#include <jni.h>

#define IYUV 0x56555949L
#define I420 0x30323449L
#define NATIVE(name) JNICALL Java_pelmefen_clients_gateway_webclient_video_NativeCodec_##name

JNIEXPORT jint NATIVE(init)(JNIEnv *env, jclass cls, jboolean secure) { return 1; }
JNIEXPORT void NATIVE(cleanup)(JNIEnv *env, jclass cls, jint handle) { }
JNIEXPORT jint NATIVE(initializeLibrary)(JNIEnv *env, jclass cls) { return 1; }
JNIEXPORT jint NATIVE(uninitializeLibrary)(JNIEnv *env, jclass cls) { return 1; }
JNIEXPORT jint NATIVE(initializeThread)(JNIEnv *env, jclass cls, jint decoderThread) { return 1; }
JNIEXPORT jint NATIVE(uninitializeThread)(JNIEnv *env, jclass cls) { return 1; }
JNIEXPORT void NATIVE(setMemoryMaximum)(JNIEnv *env, jclass cls, jint megabytes) { }

/* Size of a 24-bit BGR frame */
JNIEXPORT jint NATIVE(getDestinationSize)(JNIEnv *env, jclass cls, jint width, jint height, jlong targetFourcc)
{
    return width * height * 3;
}

static unsigned char clamp(int value) { return value < 0 ? 0 : value > 255 ? 255 : value; }

/*
 * NativeCodec.convertFrame passes, in order: the handle, width, height, the payload size, the frame's FourCC,
 * the frame, width and height again, the target FourCC, the output array and two zeros.
 * Returns the bytes written, or -1 for a frame it cannot convert.
 */
JNIEXPORT jint NATIVE(convertImage)(JNIEnv *env, jclass cls, jint handle, jint width, jint height, jint size, jlong fourcc,
        jbyteArray frame, jint frameWidth, jint frameHeight, jlong targetFourcc, jbyteArray output, jint zero1, jint zero2)
{
    if ((fourcc != IYUV && fourcc != I420) || size < width * height * 3 / 2 || (*env)->GetArrayLength(env, output) < width * height * 3)
        return -1;
    unsigned char *in = (unsigned char *) (*env)->GetPrimitiveArrayCritical(env, frame, NULL);
    unsigned char *out = (unsigned char *) (*env)->GetPrimitiveArrayCritical(env, output, NULL);
    const unsigned char *u = in + width * height, *v = u + width * height / 4;
    for (int row = 0; row < height; row++)
        for (int col = 0; col < width; col++) {
            int y = 298 * (in[row * width + col] - 16), cb = u[row / 2 * (width / 2) + col / 2] - 128, cr = v[row / 2 * (width / 2) + col / 2] - 128;
            unsigned char *bgr = out + (row * width + col) * 3;
            bgr[0] = clamp((y + 516 * cb + 128) >> 8);
            bgr[1] = clamp((y - 100 * cb - 208 * cr + 128) >> 8);
            bgr[2] = clamp((y + 409 * cr + 128) >> 8);
        }
    (*env)->ReleasePrimitiveArrayCritical(env, output, out, 0);
    (*env)->ReleasePrimitiveArrayCritical(env, frame, in, JNI_ABORT);
    return width * height * 3;
}
