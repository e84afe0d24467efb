/* Stand-in for the photofilters library's native pixel loop, called by NativeImageProcessor.java. */
#include <jni.h>

static int clamp(int v) { return v < 0 ? 0 : v > 255 ? 255 : v; }

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_applyFilter(
        JNIEnv *env, jclass cls, jintArray array, jint kind) {
    jsize n = (*env)->GetArrayLength(env, array);
    jint *p = (*env)->GetIntArrayElements(env, array, NULL);
    for (jsize i = 0; i < n; i++) {
        unsigned int c = (unsigned int) p[i];
        int r = c >> 16 & 255, g = c >> 8 & 255, b = c & 255, y = (r * 77 + g * 150 + b * 29) >> 8;
        switch (kind) {
            case 0: r = g = b = y; break;
            case 1: r = clamp(y + 40); g = clamp(y + 20); b = clamp(y - 20); break;
            case 2: r = 255 - r; g = 255 - g; b = 255 - b; break;
            default: r = clamp(r + 40); b = clamp(b - 40); break;
        }
        p[i] = (jint) ((c & 0xFF000000u) | (unsigned int) r << 16 | (unsigned int) g << 8 | (unsigned int) b);
    }
    (*env)->ReleaseIntArrayElements(env, array, p, 0);
}
